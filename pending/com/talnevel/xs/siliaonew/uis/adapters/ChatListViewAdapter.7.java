package com.talnevel.xs.siliaonew.uis.adapters;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.FileMsgEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.RedPacketEntivity;
import com.talnevel.xs.siliaonew.entities.TransferEntivity;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

/**
 * 私聊的适配器
 */


public class ChatListViewAdapter extends BaseAdapter {

    private HeadUserOnClick headUserOnClick;
    private RedPacketOnClick mRedPacketOnClick;
    /**
     * Id of the one file message that progressint and progressstr describe.
     */
    private String msgID;
    private OnTouchUplistener onTouchUplistener;
    private OnclickDownloadListenler onclickDownloadListenler;
    private OnitemLongClickListener onitemLongClickListener;
    private OnreadMsgListenler onreadmsgListenler;
    private int progressint;
    private String progressstr;
    /**
     * Rows are compared with the entry just before them in this list, so it must be kept in
     * display order.
     */
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * -1 means not yet set. It is set once, on the first unread row bound, and is not reset here.
     */
    private long timefirst = -1;
    private Context context;
    private String myheadurl;

    /**
     * Binds a received file message. It marks the message as read, then shows download state: live
     * progress if this row's message id equals msgID, otherwise the finished flag parsed from the
     * content.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        Log.i("info", "收到文件===" + tbub.toString());
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        //显示时间
        {
            // The first row always shows its time. Later rows show it only when getTime returns
            // non-null for this and the previous message's send time. Both branches set visibility
            // because rows are reused and must not keep the previous row's state.
            if (position != 0) {
                String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
                if (time != null) {
                    holder.chat_time.setVisibility(View.VISIBLE);
                    holder.chat_time.setText(time);
                } else {
                    holder.chat_time.setVisibility(View.GONE);
                }
            } else {
                String time = getTime("" + tbub.getSendTime(), null);
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            }
        }
        // The read flag is saved both on the stored record and on the in-memory item, so binding
        // this row again does not repeat the work. No read receipt leaves from here: the id list
        // is built and cleared without being passed on.
        if (tbub.isRead() == false) {

            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage tb = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tb != null) {
                tb.setRead(true);
                tb.save();
            }
            tbub.setRead(true);

            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timesecond = System.currentTimeMillis();
            List<String> msgId = new ArrayList<>();
            msgId.add(tbub.getMsgId());
            msgId.clear();
        }


        String content = tbub.getContent();
        try {
            FileMsgEntivity fm = new Gson().fromJson(content, FileMsgEntivity.class);
            String filename = fm.getFileName();
            String filesize = fm.getFileSize();
            boolean isfilished = fm.isFilished();
            // Only the single message whose id equals msgID shows progress from progressint and
            // progressstr. Every other row shows only the state parsed from its content.
            if (msgID != null) {
                //这里判断一下id
                if (tbub.getMsgId().equals(msgID)) {
                    //进度

                    if (progressint == 0) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        Log.i("info", "显示进度progressstr=" + progressstr);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(progressint);


                        holder.tvFileState.setText(progressstr + "%");
                        if (progressint == 100) {
                            holder.tvFileState.setText("已下载");
                            holder.progressBar.setVisibility(View.GONE);
                        }

                    }

                }
            }
            // This runs after the progress block. Content that reports finished always shows
            // downloaded and hides the bar, whatever was set above.
            if (isfilished == true) {
                Log.i("info", "filished==" + isfilished);
                holder.tvFileState.setText("已下载");
                holder.progressBar.setVisibility(View.GONE);
                //显示已下
            } else {
                holder.tvFileState.setText("未下载");
            }
            holder.tvFilename.setText(filename);
            holder.tvFilesize.setText(filesize);

            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断 如果已经下载 就直接打开 就打开文件，,未下载 就下载
                    stopPlayVoice();

                    // The content is parsed again at click time rather than using the value
                    // captured at bind time, so the choice between open and download follows the
                    // content as it is then.
                    String content = tbub.getContent();
                    FileMsgEntivity fm = new Gson().fromJson(content, FileMsgEntivity.class);
                    String path = tbub.getFilePath();

                    boolean isfile = fm.isFilished();
                    // A finished file with a null path does nothing. A path that ToolsUtils cannot
                    // turn into an intent shows the damaged-or-moved toast.
                    if (isfile) {
                        if (path != null) {
                            Intent intent = ToolsUtils.openFile(path);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "文件损坏或路径被更改", Toast.LENGTH_SHORT).show();

                            }
                        }
                    } else {
                        onclickDownloadListenler.clickDown(position, 26);
                    }


                }
            });

        } catch (Exception e) {
            // Any failure while parsing or binding the content ends here, including the null Gson
            // returns for empty content. In that case the click listener is not set on this pass.
            ToolsUtils.showToast(context, context.getString(R.string.wenjianjiexicuowu));
        }


        // This is set outside the try, so a long press still reaches the listener when the content
        // fails to parse.
        holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, 26, holder.filelayout);
                return true;
            }
        });
    }





    /**
     * Binds our own red packet. It uses myheadurl as the avatar and sets no avatar click. The
     * send-fail icon is hidden and its animation cleared because the holder may come from a row
     * that was still sending.
     */
    private void toRedPacketUserLayout(final TouserRedPacketViewHolder holder, final ImMessage tbub, int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument differs per layout (0 to 3) and is all the listener gets to
                // tell which layout was tapped, so the values must stay distinct as they are.
                mRedPacketOnClick.redOnClick(tbub.getContent(), 1);
            }
        });
        // This parse is not guarded, so malformed content throws out of the bind.
        RedPacketEntivity redPacket = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        // Only an exactly empty note gets the default text. Any other value, including null, is
        // shown as is.
        holder.beizhu.setText("".equals(redPacket.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : redPacket.getMsg());
    }




    private void fromRedPacketUserLayout(final FromuserRedPacketViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 0);
            }
        });
        RedPacketEntivity redPacket = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(redPacket.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : redPacket.getMsg());

    }



    private void toTransferUserLayout(final TouserTranslateViewHolder holder, final ImMessage tbub, int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        // This label is fixed and does not depend on the message content.
        holder.buttom.setText("私聊转账");

        // When getTransfer returns null, the note and amount views are not touched on this pass.
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        String beizhu = null;
        if (transferEntivity != null) {
            if (!StringUtils.isEmpty(transferEntivity.getMsg())) {
                beizhu = transferEntivity.getMsg();
            } else {
                beizhu = context.getResources().getString(R.string.check_details);
            }
            holder.beizhu.setText(beizhu);
            holder.txt_money.setText(getdoubTwoMoney(transferEntivity.getAmount()));
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });
    }



    /**
     * 收到转账消息处理
     */

    private void fromTransferUserLayout(final FromuserTranferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        //显示时间
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }

        holder.buttom.setText("私聊转账");

        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            if (StringUtils.isEmpty(transferEntivity.getMsg())) {
                holder.txtBeizhu.setText(context.getResources().getString(R.string.check_details));
            } else {
                holder.txtBeizhu.setText(transferEntivity.getMsg());
            }
            holder.txtMoney.setText(getdoubTwoMoney(transferEntivity.getAmount()));

        }

        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 2);
            }
        });
    }


    /**
     * 转账 成功
     */

    private void toTransferUsergetLayout(final TouserTranferGetViewHolder holder, final ImMessage tbub, int position) {

        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        holder.mysendFailImg.clearAnimation();
        holder.mysendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(time);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(time);
        }

        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            // A transfer we received shows a fixed note instead of the sender's message, along
            // with the amount.
            holder.txtBeizhu.setText(context.getResources().getString(R.string.aleardy_receive_money));
            holder.txtMoney.setText(getdoubTwoMoney(transferEntivity.getAmount()));
        }

        holder.imageHb.setBackgroundResource(R.mipmap.shouqian);

        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 2);
            }
        });

    }

    /**
     * 接收转账 成功
     */

    private void fromTransferUsergetLayout(final FromuserTranferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);

        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        //显示时间
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }

        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());

        if (transferEntivity != null) {

            // This uses the resource-id overload of setText, so the string is loaded from
            // resources.
            holder.txtBeizhu.setText(R.string.yet_receive_money);
            holder.txtMoney.setText(getdoubTwoMoney(transferEntivity.getAmount()));

        }

        // Both transfer-received layouts replace the image with the same background.
        holder.imageHb.setBackgroundResource(R.mipmap.shouqian);

        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });

    }


    /**
     * 对方发来的阅后即焚消息
     */

    private void fromuserreaddeleteLayout(final FromuserReadandDelViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        //显示时间
        {
            if (position != 0) {
                String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
                if (time != null) {
                    holder.chatTime.setVisibility(View.VISIBLE);
                    holder.chatTime.setText(time);
                } else {
                    holder.chatTime.setVisibility(View.GONE);
                }
            } else {
                String time = getTime("" + tbub.getSendTime(), null);
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            }
        }

        //进行已读回执
        {
            // Unlike the file row, this sends a read receipt for just this message id through
            // onreadmsgListenler. That listener must be set before such a row is bound.
            if (tbub.isRead() == false) {
                ImMessage tb = ImMessage.findById(ImMessage.class, tbub.getId());
                if (tb != null) {
                    tb.setRead(true);
                    tb.save();
                }
                tbub.setRead(true);
                if (timefirst == -1) {
                    timefirst = System.currentTimeMillis();
                }
                long timesecond = System.currentTimeMillis();
                //发送已读回执
                List<String> msgId = new ArrayList<>();
                msgId.add(tbub.getMsgId());
                onreadmsgListenler.sendread(msgId);
                msgId.clear();
            }
        }



        // A press reports to the long-click listener with code 35 and the image view. Both release
        // and cancel call onTouchup, so a gesture taken over by the list still ends the same way.
        // Returning true consumes every event, so no ordinary click or long click fires on this
        // view.
        holder.imageMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        onitemLongClickListener.onitemLongclick(position, 35, holder.imageMessage);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "移动");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");

                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }

                return true;
            }
        });
    }


    static class FromuserReadandDelViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromuserReadandDelViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class FromuserTranferViewHolder {
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relativeTransfer;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.txt_beizhu)
        TextView txtBeizhu;
        @BindView(R.id.txt_money)
        TextView txtMoney;

        FromuserTranferViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * These holders use no ButterKnife binding. Their private fields are reached directly by the
     * enclosing adapter.
     */
    public class TouserTranslateViewHolder {
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private ImageView image_hb;
        private TextView txt_money;
        private TextView buttom;
        private TextView beizhu;
        private RelativeLayout relative_transfer;
    }

    public class TouserRedPacketViewHolder {
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
    }

    public class FromuserFileViewHolder {
        private TextView chat_time;
        private ImageView headicon;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private RelativeLayout filelayout;
    }

    public class FromuserRedPacketViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
    }

}
