package com.talnevel.xs.siliaonew.uis.adapters;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.FileMsgEntivity;
import com.talnevel.xs.siliaonew.entities.IdBean;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.PathEntivity;
import com.talnevel.xs.siliaonew.entities.VedioEntity;
import com.talnevel.xs.siliaonew.uis.activities.FriendDetailActivity;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息布局适配器
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Backing list of messages in display order; each bind compares an item with the one before
     * it, so the order here decides where time labels appear.
     */
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    /**
     * Download or upload progress applies to only one message at a time: the one whose id equals
     * msgID. progressstr is the percentage text and progressint is the number from 0 to 100.
     */
    private String progressstr;
    private int progressint;
    private String msgID;
    /**
     * Holds only the animation from the most recent bind in the sending state; each new bind in
     * that state replaces it.
     */
    private Animation an;
    private OnclickDownloadListenler onclickDownloadListenler;
    public onLongClickMsgListenler onlongclicklistenler;
    SendErrorListener sendErrorListener;

    /**
     * Views are bound with ButterKnife, so every id listed here must exist in the inflated layout
     * or binding fails.
     */
    static class FromidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;

        FromidViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_Msg;
        private TextView tv_videotime;
        private TextView name;

        /**
         * Views are looked up by id, so a layout without one of these ids leaves that field null.
         */
        public FromuserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (ImageView) view.findViewById(R.id.image_message);
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Binds a video message from another user. The content must be valid VedioEntity JSON: there
     * is no try here, so null or malformed content fails the bind.
     */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        // The sender id travels as a tag on the avatar, and the adapter's own onClick receives
        // that view.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        // The first row always shows its time. A later row shows a time only when getTime returns
        // one for it and its predecessor, and the label is hidden otherwise. This depends on
        // position - 1 still being a valid index in userList.
        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        String filePath = tbub.getContent();
        Gson gson = new Gson();
        final VedioEntity vedioEntity = gson.fromJson(filePath, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();

        // format(Object) takes the int as milliseconds since the epoch, so 65000 becomes "01:05".
        // Only minutes and seconds are printed, so lengths of an hour or more wrap around.
        SimpleDateFormat outputFormat = new SimpleDateFormat("mm:ss");
        String outputText = outputFormat.format(vedioSize);
        holder.tv_videotime.setText(outputText);

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .dontAnimate();
        String url = vedioEntity.getGetVedioBitmapUrl();
        // thumbnail(0.1f) shows a copy at one tenth of the size while the full image loads.
        // RESOURCE caches only the decoded, cropped result.
        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopPlayVoice();
                // Click and long click both pass the same code, 28, for this layout.
                onclickDownloadListenler.clickDown(position, 28);
            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_Msg, position, 28);
                // Returning true consumes the long press, so the plain click does not also fire.
                return true;
            }
        });
    }

    /**
     * Binds a video message sent by the current user. The avatar comes from the logged-in user
     * rather than from the message.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser()
                .getHeadUrl(), holder.headicon);
        int progress = tbub.getSendState();
        // Send state 0 shows a spinning loading icon, 1 hides it, and 2 shows the resend icon. Any
        // other value leaves the icon as the recycled holder last had it.
        switch (progress) {
            case 0:
                an = AnimationUtils.
                        loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // INFINITE keeps the icon spinning until a later bind clears it with
                // clearAnimation.
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                // A recycled holder may still be spinning from an earlier message, so the
                // animation is cleared before the icon is hidden.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                //发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The resend listener reports only the position, and it does nothing when no
                // SendErrorListener is set.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        String filePath = tbub.getContent();
        Gson gson = new Gson();
        VedioEntity vedioEntity = gson.fromJson(filePath, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();

        SimpleDateFormat outputFormat = new SimpleDateFormat("mm:ss");
        String outputText = outputFormat.format(vedioSize);
        holder.tv_videotime.setText(outputText);

        // A local thumbnail is preferred. The network thumbnail URL is used when filePath is
        // empty, when the local file is gone, or when parsing or building the File throws, for
        // example new File(null) when imgPath is missing.
        String path = "";
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            String eventFilepath = tbub.getFilePath();
            Gson gsons = new Gson();
            PathEntivity path1 = gsons.fromJson(eventFilepath, PathEntivity.class);
            try {
                File file = new File(path1.getImgPath());
                if (file.exists()) {
                    path = path1.getImgPath();
                } else {
                    // 本地缩略图不存在时使用网络地址
                    path = vedioEntity.getGetVedioBitmapUrl();
                }
            } catch (Exception e) {
                path = vedioEntity.getGetVedioBitmapUrl();
            }
        } else {
            path = vedioEntity.getGetVedioBitmapUrl();
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .dontAnimate();
        Glide.with(context).load(path).thumbnail(0.1f).apply(options).into(holder.image_Msg);


        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // This layout uses code 27 for both click and long click.
                onclickDownloadListenler.clickDown(position, 27);
            }
        });


        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_Msg, position, 27);
                return true;
            }
        });

    }


    /**
     * 自己发送的ID消息
     */
    private void touserIDLayout(final ToidViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser()
                .getHeadUrl(), holder.tbMyUserIcon);

        //1为无需等待，0为发送中

        int progress = tbub.getSendState();
        // Same send-state handling as the video layout, applied to this holder's icon.
        switch (progress) {
            case 0:
                an = AnimationUtils.
                        loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                //发送失败
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(time);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(time);
        }

        String filePath = tbub.getContent();
        // A content parse failure is swallowed, which leaves the card text and click listener from
        // whatever message the holder showed before.
        try {
            Gson gson = new Gson();
            final IdBean idBean = gson.fromJson(filePath, IdBean.class);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.userid.setText("ID:" + idBean.getId());
            holder.imageGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    // FriendDetailActivity receives the id as a Long extra together with type 0.
                    intent.putExtra("id", Long.valueOf(idBean.getId()));
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
        // The visibility and the long click sit outside the try, so both are set even when the
        // content does not parse.
        holder.imageGroup.setVisibility(View.VISIBLE);
        holder.imageGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.imageGroup, position, 44);
                return true;
            }
        });
    }

    /**
     * Binds a file message from another user. It combines the live progress for msgID with the
     * finished flag stored in the message content.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        String filePath = tbub.getContent();
        try {
            Gson gson = new Gson();
            final FileMsgEntivity fileMsgEntivity = gson.fromJson(filePath, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            final String fileSize = fileMsgEntivity.getFileSize();
            boolean filished = fileMsgEntivity.isFilished();
            // Progress is drawn only for the message currently being transferred. A value of 0
            // hides the bar, and 100 switches the text to downloaded.
            if (msgID != null && tbub.getMsgId().equals(msgID)) {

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
            // This check runs after the progress block, so a finished file always ends up showing
            // downloaded with the bar hidden.
            if (filished) {
                Log.i("info", "filished==" + filished);
                holder.tvFileState.setText("已下载");
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.tvFileState.setText("未下载");
            }

            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    String filePath = tbub.getFilePath();
                    // The finished flag is read from the object parsed at bind time, not reparsed
                    // at click time. A finished file whose filePath is null does nothing on click.
                    if (fileMsgEntivity.isFilished()) {
                        if (filePath != null) {
                            Intent intent = ToolsUtils.openFile(filePath);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                // openFile returned no intent, so the user gets a toast instead of
                                // a crash.
                                Toast.makeText(context, "文件损坏或路径被更改", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        onclickDownloadListenler.clickDown(position, 26);
                    }
                }
            });

            holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onlongclicklistenler.longClick(holder.filelayout, position, 26);
                    return true;
                }
            });
        } catch (Exception e) {
            // If parsing fails, the method returns before any listener is set, so the holder keeps
            // the listeners from its previous binding.
            return;
        }
    }

    private void fromuserIdLayout(final FromidViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        setHeaderLongclick(holder.tbOtherUserIcon, position);
        holder.tbOtherUserIcon.setTag(R.id.imageId, tbub.getDestid());
        holder.tbOtherUserIcon.setOnClickListener(this);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }

        String filePath = tbub.getContent();
        try {
            Gson gson = new Gson();
            final IdBean idBean = gson.fromJson(filePath, IdBean.class);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.userid.setText("ID:" + idBean.getId());
            // Unlike the sender's version, the long click here is set inside the try, so it is
            // skipped when the content does not parse.
            holder.relativeFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("id", Long.valueOf(idBean.getId()));
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            });
            holder.relativeFile.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Incoming ID cards use code 45, while the outgoing ones use 44.
                    onlongclicklistenler.longClick(holder.relativeFile, position, 45);
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Binds a file message sent by the current user. It marks the file as sent once finished and
     * overlays the live upload progress.
     */
    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser()
                .getHeadUrl(), holder.headicon);
        //1为无需等待，0为发送中

        int progress = tbub.getSendState();
        switch (progress) {
            case 0:
                an = AnimationUtils.
                        loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                //发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (position != 0) {
            String time = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        String filePath = tbub.getContent();
        try {


            Gson gson = new Gson();
            FileMsgEntivity fileMsgEntivity = gson.fromJson(filePath, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            // Only the finished case changes the status text here. An unfinished file keeps
            // whatever text the holder already had until progress writes over it below.
            if (fileMsgEntivity.isFilished()) {
                holder.tvFileState.setText("已发送");
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(fileName);

            holder.tvFilesize.setText(fileSize);
        } catch (Exception e) {
        }
        // This runs after the try, so a percentage in progress replaces "已发送" for the active
        // message, and it still runs when the content fails to parse.
        if (msgID != null && tbub.getMsgId().equals(msgID)) {
            if (progressint == 0) {
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.tvFileState.setText(progressint + "%");
                holder.progressBar.setProgress(progressint);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopPlayVoice();
                // Code 25 goes to the download listener even for outgoing files, and the same code
                // is used for the long click.
                onclickDownloadListenler.clickDown(position, 25);

            }
        });
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_group, position, 25);
                return true;
            }
        });
    }

}
