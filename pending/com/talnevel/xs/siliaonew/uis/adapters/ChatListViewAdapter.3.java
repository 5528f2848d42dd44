package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.IdBean;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.activities.FriendDetailActivity;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import com.talnevel.xs.siliaonew.utils.LayoutWrapContentUpdater;
import com.yuyh.library.utils.GlideUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for chat rows. Each row kind has its own holder bound through ButterKnife, and the
 * layout methods read the previous item of userList to decide the time header.
 */
public class ChatListViewAdapter extends BaseAdapter {

    /**
     * Holds messages in display order; the positions passed to listeners index into this list.
     */
    private List<ImMessage> userList = new ArrayList<>();

    private Animation an;

    private long timefirst = -1;

    private Context context;

    /**
     * Avatar URL used for the user's own outgoing rows.
     */
    private String myheadurl;

    private HeadUserOnClick headUserOnClick;

    static class FromIdViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.viewline)
        View viewline;

        FromIdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ShaizifromViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        ShaizifromViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class MsgViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        GifTextView content;

        MsgViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ToIdViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;
        @BindView(R.id.userid)
        TextView tvuserid;
        @BindView(R.id.tv_read)
        TextView tvRead;

        ToIdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class DeleteViewHolder {
        @BindView(R.id.tv_withdraw)
        TextView tvWithdraw;
        @BindView(R.id.tv_add)
        TextView tvAdd;

        DeleteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class PromtViewHolder {
        @BindView(R.id.txt_red_name)
        TextView txtRedName;
        @BindView(R.id.image_hb)
        ImageView imageHb;

        PromtViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class CallViewHolder {
        @BindView(R.id.tv_withdraw)
        TextView tvWithdraw;

        CallViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void touserIDLayout(ToIdViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // sendState 0 spins the status icon without end, 1 hides it, 2 shows the fail icon and
        // reports this position on click, and 3 shows the fail icon without setting a click
        // handler. Other values leave the icon unchanged.
        switch (tbub.getSendState()) {
            case 0:
                // The animation field is shared, so each row in state 0 loads a fresh instance
                // into it; the field keeps only the last one.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                //动画旋转的重复次数，为无限循环
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);

                break;
            case 1:
                // Cleared before the icon is hidden or swapped, so a spinner started while this
                // view showed a state-0 row stops rotating.
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the fail icon does nothing when no listener is set.
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;

            case 3:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
        // The time header depends on the previous message, so userList order must match display
        // order. The first row always shows a header and passes null as the previous time; later
        // rows hide it when getTime returns null.
        if (position != 0) {
            // Concatenating with "" turns the send time into the String that getTime takes.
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
        String content = tbub.getContent();
        try {
            Gson gson = new Gson();
            // Content is the JSON of an IdBean. A parse failure is only logged, and the lines
            // after the catch still make the card visible and long-clickable.
            final IdBean idBean = gson.fromJson(content, IdBean.class);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.tvuserid.setText("ID: " + idBean.getId());
            holder.imageGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    Intent myuserdetailactivityIntent = new Intent(context, FriendDetailActivity.class);
                    // The detail screen receives the id as a Long, so getId must hold a decimal
                    // number; otherwise Long.valueOf throws inside the click.
                    myuserdetailactivityIntent.putExtra("id", Long.valueOf(idBean.getId()));
                    myuserdetailactivityIntent.putExtra("type", 0);
                    context.startActivity(myuserdetailactivityIntent);
                }
            });
        } catch (Exception e) {
            Log.i(LayoutWrapContentUpdater.TAG, "touserIDLayout: ", e);
        }
        holder.imageGroup.setVisibility(View.VISIBLE);
        holder.imageGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // There is no null check here, so the long-click listener must be set before rows
                // can be long-pressed. Code 25 is passed by both ID-card layouts; text rows pass
                // 22.
                onitemLongClickListener.onitemLongclick(position, 25, holder.imageGroup);
                return true;
            }
        });
    }

    private void fromuserIDLayout(FromIdViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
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
        String content = tbub.getContent();
        try {
            Gson gson = new Gson();
            final IdBean idBean = gson.fromJson(content, IdBean.class);
            Log.i(LayoutWrapContentUpdater.TAG, "fromuserIDLayout: 名片头像" + content);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.userid.setText("ID: " + idBean.getId());
            holder.relativeFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    Intent myuserdetailactivityIntent = new Intent(context, FriendDetailActivity.class);
                    myuserdetailactivityIntent.putExtra("id", Long.valueOf(idBean.getId()));
                    myuserdetailactivityIntent.putExtra("type", 0);
                    context.startActivity(myuserdetailactivityIntent);
                }
            });
        } catch (Exception e) {
            Log.i(LayoutWrapContentUpdater.TAG, "touserIDLayout: ", e);
        }
        holder.relativeFile.setVisibility(View.VISIBLE);
        holder.relativeFile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, 25, holder.relativeFile);
                return true;
            }
        });
    }

    private void fromusershaiziholder(final ShaizifromViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // headUserOnClick must be set before avatars can be tapped. The second argument is
                // always 0 from this adapter.
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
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
        if (!tbub.isRead()) {
            try {
                // Content must be the digits 1 to 6. Any other number leaves the image unchanged,
                // and non-numeric content throws and is only logged.
                int i = Integer.parseInt(tbub.getContent());
                switch (i) {
                    case 1:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                        break;
                    case 2:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                        break;
                    case 3:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                        break;
                    case 4:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                        break;
                    case 5:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                        break;
                    case 6:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.i(LayoutWrapContentUpdater.TAG, "toUsershaiziLayout: ", e);

            }

        } else {
            // A true isRead flag here means the roll is still to be played. The animated drawable
            // runs for 3000 ms, then the face is shown and the flag is set to false, so a later
            // rebind of the same message goes straight to the static face in the other branch.
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);

            // This cast holds only while shaizi_play_send is an animation-list drawable; any other
            // drawable type throws ClassCastException here.
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();

            drawable.start();
            holder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    try {
                        int i = Integer.parseInt(tbub.getContent());
                        switch (i) {
                            case 1:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                                break;
                            case 2:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                                break;
                            case 3:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                                break;
                            case 4:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                                break;
                            case 5:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                                break;
                            case 6:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                                break;
                            default:
                                break;
                        }
                        tbub.setRead(false);
                    } catch (Exception e) {
                        Log.i(LayoutWrapContentUpdater.TAG, "toUsershaiziLayout: ", e);
                    }
                }
            }, 3 * 1000);
        }
    }

    SendErrorListener sendErrorListener;
    OnAddFriendListener onaddfriendlistener;
    private OnreadMsgListenler onreadmsgListenler;
    private OnitemLongClickListener onitemLongClickListener;

    private void fromuserMsgLayoutview(final MsgViewHolder msgholder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), msgholder.tbOtherUserIcon);
        msgholder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                msgholder.chatTime.setVisibility(View.VISIBLE);
                msgholder.chatTime.setText(time);

            } else {
                msgholder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            msgholder.chatTime.setVisibility(View.VISIBLE);
            msgholder.chatTime.setText(time);
        }
        String str = tbub.getContent();
        msgholder.content.setText(str);
        msgholder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, 22, msgholder.content);
                return true;
            }
        });
        // Runs once per message. The stored record and the in-memory item are both flagged read
        // before the receipt goes out, so rebinding the row on scroll sends no second receipt. If
        // no stored record matches the id, only the in-memory flag changes.
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage messageModelUser = ImMessage.findById(ImMessage.class, tbub.getId());
            if (messageModelUser != null) {
                messageModelUser.setRead(true);
                messageModelUser.save();
            }
            tbub.setRead(true);
            // -1 means no receipt has gone out yet; the first one records the time and later ones
            // leave it alone.
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long t2 = System.currentTimeMillis();
            List<String> sendin = new ArrayList<>();
            sendin.add(tbub.getMsgId());
            onreadmsgListenler.sendread(sendin);
            // The list is emptied right after the call, so a listener that keeps it must copy it
            // first.
            sendin.clear();
        }
    }

    private void deletemessagelayout(final DeleteViewHolder holder, final ImMessage tbub) {
        holder.tvWithdraw.setText("您已不是对方好友,如继续聊天需要通过对方验证");
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap is only logged.
                if (onaddfriendlistener != null) {
                    onaddfriendlistener.onclickadd();
                }
                Log.i(LayoutWrapContentUpdater.TAG, "onClick: 请求加好友");
            }
        });
    }


    private void callmessageLayout(CallViewHolder holder, final ImMessage tbub, final int posi) {
        // For 100, 101, 104 and 105 the content chooses the text, so content must not be null for
        // those types. Values other than the ones listed leave the text unchanged.
        final int type = tbub.getType();
        switch (type) {
            case 39:
                holder.tvWithdraw.setText("您被邀请加入群");
                break;
            case 101:
                if (tbub.getContent().equals("1")) {
                    holder.tvWithdraw.setText("对方发起了视频通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tvWithdraw.setText("对方取消了视频通话请求");
                }
                break;
            case 100:
                if (tbub.getContent().equals("1")) {
                    holder.tvWithdraw.setText("您发起了视频通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tvWithdraw.setText("您取消了视频通话请求");

                }
                break;
            case 103:
            // Both types show the same text.
            case 102:
                holder.tvWithdraw.setText("视频通话结束");
                break;
            case 104:
                if (tbub.getContent().equals("1")) {
                    holder.tvWithdraw.setText("您发起了语音通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tvWithdraw.setText("您取消了语音通话请求");

                } else if (tbub.getContent().equals("2")) {
                    holder.tvWithdraw.setText("语音通话结束");
                }
                break;
            case 105:
                if (tbub.getContent().equals("1")) {
                    holder.tvWithdraw.setText("对方发起了语音通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tvWithdraw.setText("对方取消了语音通话请求");

                } else if (tbub.getContent().equals("2")) {
                    holder.tvWithdraw.setText("语音通话结束");
                }
                break;
            case 18:
                // The sender name is wrapped in quotes and placed before the withdraw text from
                // resources.
                holder.tvWithdraw.setText("\"" + tbub.getFromname() + "\"" + context.getResources().getString(R.string.withdrawamsg));
                break;
            case 37:
                holder.tvWithdraw.setText("消息已发出，但被对方拒收");
                break;
            case 17:
                holder.tvWithdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));
                break;
            default:
                break;
        }
    }

    private void setshowviewbytype(PromtViewHolder whdingholder, ImMessage tbub, int position, int type) {
        // Types other than 8, 13 and 14 leave the text unchanged.
        switch (type) {
            case 8:
                whdingholder.txtRedName.setText(R.string.yout_red_package_already_received);
                whdingholder.imageHb.setVisibility(View.VISIBLE);
                break;
            case 14:
                whdingholder.txtRedName.setText(R.string.red_package_overtime_balance_already_back);
                break;
            case 13:
                whdingholder.txtRedName.setText(R.string.transfer_overtime_money_already_back);
                break;
            default:
                break;
        }
    }

}
