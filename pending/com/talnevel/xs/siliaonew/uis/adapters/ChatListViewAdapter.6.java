package com.talnevel.xs.siliaonew.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.siliaonew.entities.FileMsgEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.PathEntivity;
import com.talnevel.xs.siliaonew.entities.VedioEntity;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.uis.widgets.MediaManager;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the chat list. Each bind method fills a reused view holder for one message kind, and
 * each row's time label depends on the message before it in userList.
 */
public class ChatListViewAdapter extends BaseAdapter {


    /**
     * msgID and progressint describe the single file message whose progress is shown.
     */
    private String msgID;

    private int progressint;
    private Context context;

    private List<ImMessage> userList = new ArrayList<>();
    public List<String> unReadPosition = new ArrayList<>();
    private String myheadurl;
    private OnreadMsgListenler onreadmsgListenler;
    /**
     * Stays -1 until the first unread incoming video row is bound.
     */
    private long timefirst = -1;

    /**
     * Position of the voice message now playing, or -1 when none is.
     */
    private int voicePlayPosition = -1;

    private OnclickDownloadListenler onclickDownloadListenler;
    private OnitemLongClickListener onitemLongClickListener;
    private HeadUserOnClick headUserOnClick;
    private Animation an;
    private VoiceIsRead voiceIsRead;
    SendErrorListener sendErrorListener;

    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        int sendstate = tbub.getSendState();

        // State 0 shows a spinning loading image and 1 hides the indicator. State 2 shows the fail
        // icon with tap-to-resend, and 3 shows the same icon without a resend handler. Any other
        // value leaves the indicator as it was.
        switch (sendstate) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(an);  //开始动画
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 3:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (tbub.isRead()) {
            holder.tvread.setText("已读");
        } else {
            holder.tvread.setText("未读");
        }
        // The read text is kept current, but the label is always hidden here.
        holder.tvread.setVisibility(View.GONE);
        // Rows after the first compare with the previous message to decide on a time label. The
        // first row always shows one.
        if (position != 0) {
            String timesttamp = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesttamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesttamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timesttamp = getTime(tbub.getSendTime() + "", null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesttamp);

        }

        holder.voice_group.setVisibility(View.VISIBLE);

        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        // unReadPosition holds row positions as decimal strings, so the match is against position
        // + "".
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String unreadPosition : unReadPosition) {

                if (unreadPosition.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                }
            }
        }


        // The row position doubles as the animation view's id. stopPlayVoice finds the playing row
        // through it, and the click handler reads it back as the new play position.
        holder.voice_anim.setId(position);
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            // The final background must be an AnimationDrawable for the cast below, so
            // voice_play_send has to be an animation drawable. The mipmap set just before is
            // replaced at once.
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable anim = (AnimationDrawable) holder.voice_anim.getBackground();
            anim.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // onitemLongClickListener is called without a null check, so it must be set before
                // the list is shown. The second argument tells the listener which row kind was
                // pressed.
                onitemLongClickListener.onitemLongclick(position, 5, holder.voice_group);
                return true;
            }
        });
        String content = tbub.getContent();
        // If the content fails to parse as voice JSON, the exception is swallowed. The duration
        // text and play handler are then not set for this bind.
        try {
            final VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            float time = voiceEntivity.getTime();
            // The duration is float seconds rounded half-up to whole seconds, so 2.5 becomes 3 and
            // 2.4 becomes 2. It is shown with a trailing double quote.
            BigDecimal bigDecimal = new BigDecimal(time);
            BigDecimal roundOff = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            int time1 = roundOff.intValue();
            holder.voice_time.setText(time1 + "\"");

            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);

                    // Tapping the row that is playing only stops it. Tapping another row stops the
                    // current one first, so at most one voice message plays at a time.
                    if (voicePlayPosition == position) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable anim = (AnimationDrawable) holder.voice_anim.getBackground();
                        anim.start();
                        String url = voiceEntivity.getUrl() == null ? "" : voiceEntivity.getUrl();


                        if (voiceIsRead!=null){
                            voiceIsRead.voiceOnClick(position);
                        }

                        KLog.e("========播放语音:" + url);

                        MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                Log.i("info", "===播放完毕");
                                // Clearing the play position lets the row rebind in its idle
                                // state.
                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.adj);

                            }
                        },3);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public class ToUserVoiceViewHolder {
        public ImageView headicon, sendFailImg;
        public TextView chat_time, voice_time;
        public TextView tvread;
        public LinearLayout voice_group;
        public LinearLayout voice_image;
        public View voice_anim;
        public View receiver_voice_unread;
    }

    /**
     * Builds the time label for a message. sendtime is this message's time and time is the
     * previous message's, each as 13-digit epoch milliseconds or as "yyyy-MM-dd HH:mm" text.
     * Returns null when no label should show, otherwise "HH:mm", prefixed by getDay's date part
     * when the message is a day or more old.
     */
    public String getTime(String sendtime, String time) {
        // A blank, "0" or null send time falls back to the current time as "yyyy-MM-dd HH:mm:ss".
        if ("".equals(sendtime) || "0".equals(sendtime) || sendtime == null) {
            sendtime = returnTime();
        }

        String timee = null;
        // With no previous time (the first row, or a previous value of "0") there is no gap check.
        if (time != null && !time.equals("0")) {
            try {
                // A 13-character value is taken as epoch milliseconds and rewritten as "yyyy-MM-dd
                // HH:mm", so substring(11) below yields "HH:mm". A value that came from
                // returnTime() keeps its seconds and yields "HH:mm:ss".
                if (sendtime.length() == 13) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    long lcc_time = Long.parseLong(sendtime);
                    sendtime = formatter.format(new Date(lcc_time));
                }
                if (time.length() == 13) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    long lcc_time = Long.parseLong(time);
                    time = formatter.format(new Date(lcc_time));
                }


                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                Date start = df.parse(sendtime);
                //得到指定日期的毫秒数
                long start_date = start.getTime();
                Date end = df.parse(time);
                //得到指定日期的毫秒数
                long end_date = end.getTime();
                // 相隔天数
                long day = ((start_date - end_date) / (24 * 60 * 60 * 1000));
                // 相隔小时
                long hour = ((start_date - end_date) / (60 * 60 * 1000));
                // 相隔分钟
                long min = (((start_date - end_date) / (60 * 1000)) - day * 1440 - (hour - day * 24) * 60);

                // A label is built only when that leftover is at least one minute. Gaps under a
                // minute, exact whole-hour gaps and negative gaps (the previous message being
                // later) all leave timee null, and the label is hidden.
                if (min >= 1) {
                    timee = sendtime.substring(11);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else {
            // This branch reads sendtime as epoch milliseconds. A value of 11 characters or fewer
            // leaves the label null.
            if (sendtime.length() > 11) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long lcc_time = Long.parseLong(sendtime);
                sendtime = formatter.format(new Date(lcc_time));
                timee = sendtime.substring(11);
            }
        }

        // The date prefix is measured against now, not against the previous message.
        String day = getDay(sendtime);

        // A message two days old with a 5-minute gap gives "MM-dd HH:mm". One under a day old
        // gives just "HH:mm".
        if (timee != null && day != null) {

            return day + " " + timee;
        }
        return timee;
    }

    /**
     * 返回当前系统时间（yyyy-MM-dd HH:mm:ss）
     */
    public static String returnTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    /**
     * Returns null under 24 hours old, "MM-dd" from 1 to 364 days, and "yyyy-MM-dd" from 365 days
     * on. Days are whole 24-hour periods back from now, not calendar days, so last evening can
     * still return null this morning.
     */
    public String getDay(String time) {
        String timenow = returnTime();
        if (time == null || time.equals("null") || "".equals(time)) {
            time = returnTime();
        }
        String timee = null;
        try {

            if (time.length() == 13) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long lcc_time = Long.parseLong(time);
                time = formatter.format(new Date(lcc_time));
            }
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // timenow carries seconds, but DateFormat.parse(String) stops where the pattern ends.
            // The seconds are dropped and both sides compare at minute precision.
            Date start = df.parse(timenow);
            //得到指定日期的毫秒数
            long start_date = start.getTime();
            Date end = df.parse(time);
            //得到指定日期的毫秒数
            long end_date = end.getTime();
            // 相隔天数
            long day = ((start_date - end_date) / (24 * 60 * 60 * 1000));

            if (day >= 365) {
                timee = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                timee = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timee;
    }

    /**
     * Stops whichever voice message is playing and resets voicePlayPosition to -1. Does nothing
     * when nothing is playing.
     */
    public void stopPlayVoice() {
        if (voicePlayPosition != -1) {
            //找到正在播放的语音视图并恢复其背景
            View frame = ((Activity) context).findViewById(voicePlayPosition);
            if (frame != null) {
                // Rows of view type 4 get a different idle image from outgoing voice rows.
                if (getItemViewType(voicePlayPosition) == 4) {
                    frame.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    frame.setBackgroundResource(R.mipmap.adj);
                }


            }
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

    public interface OnreadMsgListenler {

        void sendread(List<String> reader);
    }


    public void setOnreadmsgListenler(OnreadMsgListenler onreadhandler) {
        this.onreadmsgListenler = onreadhandler;

    }


    public class FromuserVedioViewHolder {
        private ImageView headicon, image_Msg;
        private TextView chat_time, tv_videotime;
    }

    private void touserVedioLayout(final TouserVedioViewHolder holder, ImMessage im, final int position) {
        int width = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        int sendstate = im.getSendState();
        switch (sendstate) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(an);  //开始动画
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 3:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (im.isRead()) {
            holder.tvread.setText("已读");
        } else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        String timesttamp;
        String imagePath = "";
        if (position != 0) {
            timesttamp = getTime(im.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesttamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesttamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            timesttamp = getTime(im.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesttamp);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        String content = im.getContent();
        VedioEntity vedioEntity = null;

        vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        // vedioSize is formatted as milliseconds with only minutes and seconds, so 75000 becomes
        // "01:15" and an hour or more wraps around.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        String vedtime = formatter.format(vedioSize);
        holder.tv_videotime.setText(vedtime);
        // filePath holds PathEntivity JSON. Null or empty means there is no local copy.
        if (im.getFilePath() != null && !im.getFilePath().equals("")) {
            String filePath = im.getFilePath();
            PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);

            try {
                // The local thumbnail is used when its file exists. A missing file or any failure
                // reading the path falls back to the remote thumbnail URL.
                File image = new File(pathEntivity.getImgPath());
                if (image.exists()) {
                    imagePath = pathEntivity.getImgPath();
                } else {
                    imagePath = vedioEntity.getGetVedioBitmapUrl();
                }
            } catch (Exception e) {
                imagePath = vedioEntity.getGetVedioBitmapUrl();
            }

        } else {
            imagePath = vedioEntity.getGetVedioBitmapUrl();
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
        Glide.with(context).load(imagePath).apply(options).into(holder.image_Msg);

        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 27);

            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, 27, holder.image_Msg);
                return true;
            }
        });
    }

    public class TouserVedioViewHolder {
        private ImageView headicon, image_Msg, sendFailImg;
        private TextView chat_time, tv_videotime;
        private TextView tvread;
        private RelativeLayout image_group;
    }


    public class TouserFileViewHolder {
        private ImageView headicon, sendFailImg, fileicon;
        private TextView chat_time;
        private TextView tvFilename, tvFilesize, tvFileState;
        private TextView tvread;
        private RelativeLayout image_group;
        private ProgressBar progressBar;
    }

    private void fromuserVedioLayout(FromuserVedioViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // headUserOnClick is called without a null check and must be set.
                headUserOnClick.detailsOnClick(position,0);
            }
        });
        String timesttamp;

        if (position != 0) {
            timesttamp = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");

            if (timesttamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesttamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            timesttamp = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesttamp);

        }

        // Binding an unread incoming message marks it read in storage and in memory and reports
        // its id. A later rebind of the row therefore does not report it again.
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage tbub1 = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tbub1 != null) {
                tbub1.setRead(true);
                tbub1.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();

            }
            long timesecond = System.currentTimeMillis();

            List<String> reader = new ArrayList<>();
            reader.add(tbub.getMsgId());
            // onreadmsgListenler must be set before unread incoming rows are bound, since it is
            // called without a null check.
            onreadmsgListenler.sendread(reader);
            // The list is cleared right after the call, so the listener must copy what it needs
            // rather than keep the reference.
            reader.clear();

        }


        String content = tbub.getContent();
        VedioEntity vedioEntity = null;
        vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        String vedtime = formatter.format(vedioSize);
        holder.tv_videotime.setText(vedtime);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
        Glide.with(context).load(vedioEntity.getGetVedioBitmapUrl()).apply(options).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 28);

            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, 28, holder.image_Msg);
                return true;
            }
        });


    }

    private void touserFileLayout(final TouserFileViewHolder holder, ImMessage im, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        int sendstate = im.getSendState();
        switch (sendstate) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(an);  //开始动画
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 3:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (im.isRead()) {
            holder.tvread.setText("已读");
        } else {
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);

        String timesttamp;
        if (position != 0) {
            timesttamp = getTime(im.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (timesttamp != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timesttamp);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            timesttamp = getTime(im.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timesttamp);
        }
        String content = im.getContent();
        FileMsgEntivity fileMsgEntivity = null;

        fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
        String fileName = fileMsgEntivity.getFileName();
        String fileSize = fileMsgEntivity.getFileSize();
        boolean filished = fileMsgEntivity.isFilished();
        holder.tvFilename.setText(fileName);
        holder.tvFilesize.setText(fileSize);

        // Progress applies only to the row whose message id equals msgID. A progress of 0 hides
        // the bar and leaves the percentage text as it was. Other rows keep whatever bar state
        // their reused views already had.
        if (msgID != null) {
            if (im.getMsgId().equals(msgID)) {
                if (progressint == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.tvFileState.setText(progressint + "%");
                    holder.progressBar.setProgress(progressint);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
        // A finished file overrides any progress shown above.
        if (filished) {
            holder.tvFileState.setText("已发送");
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 25);

            }
        });
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, 25, holder.image_group);
                return true;
            }
        });

    }


}
