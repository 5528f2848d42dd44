package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.entities.model.LocationEntivity;
import com.talnevel.xs.siliaonew.uis.activities.ImagePagerActivity;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.MediaManager;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

// 群聊消息列表的适配器
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();

    private List<ImMessage> userList = new ArrayList<>();

    /**
     * Image URLs of the conversation, in the order the image viewer pages through them.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    //未读语音消息的位置
    public List<String> unReadPosition = new ArrayList<>();

    private VoiceIsRead voiceIsRead;

    SendErrorListener sendErrorListener;

    //消息长按回调
    public onLongClickMsgListenler onlongclicklistenler;

    private Context context;

    //播放中的语音下标
    private int voicePlayPosition = -1;

    /**
     * Reloaded on each bind of a sending location message, so it refers to the most recently
     * started loading animation.
     */
    private Animation an;

    private Handler mHandler;

    /**
     * 对方发来的图片
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        setHeaderLongclick(holder.headicon, position);

        holder.name.setText(tbub.getFromname());

        holder.name.setVisibility(View.VISIBLE);

        String sendTime;
        // The first message always shows its time. Later messages show the time only when getTime,
        // comparing against the previous message, returns non-null.
        if (position != 0) {
            sendTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (sendTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(sendTime);
            } else {
                // Set to GONE explicitly because holders are recycled and may still show another
                // row's time.
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            sendTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(sendTime);
        }

        int thirdScreenWidth = DimenUtils.getScreenWidth() / 3;

        // Decodes the image at most 80dp square, fitted inside, with the same placeholder used on
        // load and on error.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.img_backgroud).error(R.drawable.img_backgroud)
                .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80)).fitCenter();

        Glide
                .with(context)
                .load(tbub.getContent())
                .thumbnail(0.1f)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide apply the error drawable or the loaded image
                        // to the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(options)
                .into(holder.image_Msg);

        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                // The viewer gets the whole imageList and the index of the first URL equal to this
                // message's content. If the URL is not in the list, nothing opens. If the same URL
                // appears twice, the first copy is the one shown.
                ArrayList urls = imageList;
                //找到当前图片在图片列表中的下标再打开大图浏览
                for (int i = 0; i < imageList.size(); i++) {
                    if (tbub.getContent().equals(imageList.get(i))) {
                        ImagePagerActivity.startImagePagerActivity(context, urls, i, imageSize);
                        break;
                    }
                }
            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The third argument is a type code telling the long-click listener which kind of
                // message was pressed.
                onlongclicklistenler.longClick(v, position, 2);
                return true;
            }
        });

        // The tag carries the sender's destid, which this adapter's own onClick handles.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * 发送出去的位置
     */
    private void toLocationUserLayout(ToUserLocationViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(),holder.headicon);

        int sendState = tbub.getSendState();
        // The send state drives the status icon: 0 spins the loading icon, 1 hides it, and 2 shows
        // a resend icon that reports the position on tap. Any other value leaves the icon as it
        // was.
        switch (sendState) {
            case 0://发送中
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // Repeats forever with a linear interpolator, so the loading icon turns at a
                // steady speed until the state changes.
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1://发送完毕
                // The animation is cleared because a recycled view may still be spinning from an
                // earlier bind.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2://发送失败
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

        String imgUrl = "";
        String sendTime;
        if (position != 0) {
            sendTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (sendTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(sendTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            sendTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(sendTime);
        }

        holder.image_group.setVisibility(View.VISIBLE);

        // A non-empty local file path takes priority over the remote file URL. Both are replaced
        // by the URL in the content JSON when that parses.
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            imgUrl = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            imgUrl = tbub.getFileUrl();
        }

        final String content = tbub.getContent();

        Log.i("info", "==content==" + content);
        Log.i("info", "==content==" + content);

        try {

            Gson gson = new Gson();

            // If parsing fails, imgUrl stays as the file path or file URL, and tv_addr keeps
            // whatever text the holder already had.
            LocationEntivity locationEntivity = gson.fromJson(content, LocationEntivity.class);

            imgUrl = locationEntivity.getUrl();

            holder.tv_addr.setText(locationEntivity.getAddr());

        } catch (Exception e) {
        }

        RequestOptions options =new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();

        Glide.with(context).load(imgUrl).thumbnail(0.1f).apply(options).into(holder.image_Msg);


        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopPlayVoice();
                if (content.contains("storage")) {

                } else {

                    Gson gson = new Gson();

                    LocationEntivity locationEntivity = gson.fromJson(content, LocationEntivity.class);

                }

            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 15);
                return true;
            }
        });

    }

    /**
     * 对方发来的位置
     */
    private void fromLocationUserLayout(FromUserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(),holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);

        holder.name.setText(tbub.getFromname());

        holder.name.setVisibility(View.VISIBLE);


        /*
        判断是不是显示时间
         */
        String sendTime;
        if (position != 0) {
            sendTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (sendTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(sendTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            sendTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(sendTime);
        }

        final String content = tbub.getContent();

        try {

            Gson gson = new Gson();

            // If the content does not parse as location JSON, the address, map image and click
            // listener are all skipped; only the long click is still attached.
            LocationEntivity locationEntivity = gson.fromJson(content, LocationEntivity.class);

            holder.tv_addr.setText(locationEntivity.getAddr());

            RequestOptions options =new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();

            Glide.with(context).load(locationEntivity.getUrl()).thumbnail(0.1f).apply(options).into(holder.image_Msg);


            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();

                }
            });


        } catch (Exception e) {
        }

        // The long click is set outside the try so it works even when the location payload fails
        // to parse.
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 16);
                return true;
            }
        });
    }

    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(),holder.headicon);

        setHeaderLongclick(holder.headicon, position);

        holder.name.setText(tbub.getFromname());

        holder.name.setVisibility(View.VISIBLE);

        final String sendTime;

        if (position != 0) {
            sendTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (sendTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(sendTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            sendTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(sendTime);
        }

        holder.voice_group.setVisibility(View.VISIBLE);

        // Hide the unread dot before checking the list, so a recycled holder never keeps a dot
        // from another row.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }

        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            // unReadPosition holds positions as strings, so the match is against "" + position,
            // for example "7" for position 7.
            for (String str : unReadPosition) {
                if (str.equals("" + position)) { //如果该条语音在未读列表中间，则显示红点，否则隐藏
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // Stores the position in the view id so the click handler can read it back later. The id
        // changes on every rebind of this holder.
        holder.voice_anim.setId(position);
        //播放中
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
            voiceAnimation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }

        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 4);
                return true;
            }
        });

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a message with what 1005 whose arg1 equals this row's position starts
                // playback here; msg.obj must be the String URL to play.
                if (msg.what == 1005) {
                    if(msg.arg1 == position){
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
                        voiceAnimation.start();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        MediaManager.playSound(context, (String) msg.obj, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //播放完毕才设置为 -1

                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, AudioManager.STREAM_MUSIC);
                    }
                }
            }
        };

        try {
            String voiceString = tbub.getContent();
            Gson gson = new Gson();
            final VoiceEntivity voiceEntivity = gson.fromJson(voiceString, VoiceEntivity.class);
            float timelen = voiceEntivity.getTime();
            // Rounds the duration to one decimal, half up. For example, 2.25 is exact in binary,
            // so it becomes 2.3 and is shown as 2.3".
            BigDecimal b = new BigDecimal(timelen);
            float time = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(time + "\"");

            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }

                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);

                    // Tapping the row that is already playing only stops playback, so a second tap
                    // acts as a toggle. Any other row stops the current voice first and then plays
                    // its own.
                    if (position == voicePlayPosition) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        // The view id was set to the bound position during binding, so this
                        // records the adapter position of the row now playing.
                        voicePlayPosition = holder.voice_anim.getId();
                        // A null URL becomes "" before it is passed to MediaManager.playSound.
                        String url = voiceEntivity.getUrl() == null ? "" : voiceEntivity.getUrl();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
                        voiceAnimation.start();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // One string event is posted when playback starts and another when it
                        // completes, so subscribers can follow the play state.
                        EventBus.getDefault().post("11101");

                        MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //播放完毕才设置为 -1
                                voicePlayPosition = -1;


                                EventBus.getDefault().post("11102");

                                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, AudioManager.STREAM_MUSIC);

                    }

                }
            });
        } catch (Exception e) {
            Log.i(TAG, "fromVoiceUserLayout: 语音格式有错", e);
        }

        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);

    }

    /**
     * 文字表情的item布局--接收
     */
    private void frombqUserLayout(FromusrbqViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(),holder.tbOtherUserIcon);

        setHeaderLongclick(holder.tbOtherUserIcon, position);

        holder.name.setText(tbub.getFromname());

        holder.name.setVisibility(View.VISIBLE);

        String sendTime;
        if (position != 0) {
            sendTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (sendTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(sendTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            // Same time rule as the other rows: the first message always shows it, and later ones
            // follow getTime.
            sendTime = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(sendTime);
        }

        RequestOptions options =new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();

        Glide
                .with(context)
                .load(tbub.getContent())
                .thumbnail(0.1f)
                .apply(options)
                .into(holder.imageMessage);

        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-click type code for received emoji messages.
                onlongclicklistenler.longClick(v, position, 41);
                return true;
            }
        });
        holder.tbOtherUserIcon.setTag(R.id.imageId, tbub.getDestid());
        holder.tbOtherUserIcon.setOnClickListener(this);

    }

    /**
     * Looks up views by id on each holder creation. Its head icon id is the same one the emoji
     * holder binds.
     */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;//地图图片
        private TextView tv_addr; //详细地址
        private TextView name ;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            name = (TextView) itemView.findViewById(R.id.name) ;
        }
    }

    /**
     * The location holder for sent messages uses the "my" variants of the icon, time and
     * send-state view ids.
     */
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private RelativeLayout image_group;
        private TextView tv_addr ;
        private ImageView sendFailImg;//发送失败


        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr) ;
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
        }
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        /**
         * A GifImageView, so received images can also display GIFs.
         */
        private GifImageView image_Msg;
        private TextView name;
        private LinearLayout image_grop;
        public FromUserImageViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg = (GifImageView) itemView.findViewById(R.id.image_message);
            name = (TextView) itemView.findViewById(R.id.name);
            image_grop = (LinearLayout) itemView.findViewById(R.id.image_grop);
        }
    }

    static class FromusrbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        FromusrbqViewHolder(View view) {
            super(view);
            // Must run before any field is used, because the fields stay null until bind fills
            // them.
            ButterKnife.bind(this, view);
        }
    }
}
