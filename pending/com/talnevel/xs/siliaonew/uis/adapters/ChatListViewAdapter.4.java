package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.core.utils.ext.ViewExtKt;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.JayceSpan;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.uis.activities.ImagePagerActivity;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import com.talnevel.xs.siliaonew.uis.widgets.MediaManager;
import com.talnevel.xs.siliaonew.utils.FileSaveUtil;
import com.talnevel.xs.siliaonew.utils.LayoutWrapContentUpdater;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds chat rows by kind. Text, image and voice rows share the same time header and read marking.
 */
public class ChatListViewAdapter extends BaseAdapter {

    private Context context;
    private List<ImMessage> userList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * -1 means no voice row is playing; otherwise it holds the position whose animation runs.
     */
    private int voicePlayPosition = -1;
    private Animation an;
    //是否刷新图片
    public boolean isPicRefresh=true;
    /**
     * sendErrorListener and voiceIsRead are null-checked before use, but the other listeners are
     * not.
     */
    SendErrorListener sendErrorListener;
    private String myheadurl;
    private OnreadMsgListenler onreadmsgListenler;
    private OnitemLongClickListener onitemLongClickListener;
    private HeadUserOnClick headUserOnClick;
    private VoiceIsRead voiceIsRead;

    /**
     * Bound through ButterKnife from the row view, while the other holders are plain fields.
     */
    static class BqViewHolder2 {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.name)
        TextView name;

        BqViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class ToUserMsgViewHolder {
        public BQMMMessageText content;
        public TextView chat_time;
        public ImageView headicon;
        public ImageView sendFailImg;
        public TextView tvread;
    }

    public class FromUserMsgViewHolder {
        public GifTextView content;
        public TextView chat_time;
        public ImageView headicon;
        public BQMMMessageText bqmmMessageText;
    }

    public class FromUserImageViewHolder {
        public GifImageView image_Msg;
        public TextView chat_time;
        public ImageView headicon;
        public BubbleImageView bubbleImageView;

    }

    public class FromUserVoiceViewHolder {
        public TextView voice_time;
        public TextView chat_time;
        public LinearLayout voice_group;
        public ImageView headicon;
        public View receiver_voice_unread;
        public View voice_anim;
        public LinearLayout voice_image;
    }

    /**
     * Stays -1 until the first message is marked read, then keeps that time. Nothing here resets
     * it.
     */
    private long timefirst = -1;

    private void fromMsgUserLayout(FromUserMsgViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        ViewExtKt.click(holder.headicon, new Function1<ImageView, Unit>() {
            @Override
            public Unit invoke(ImageView imageView) {
                // headUserOnClick is called without a null check, so it must be set before a head
                // icon can be tapped.
                headUserOnClick.detailsOnClick(position, 0);
                return null;
            }
        });
        // Row 0 always shows its time. Later rows compare against the previous message's send
        // time, and a null result from getTime hides the header.
        if (position != 0) {
            //有上一个item
            String time = getTime("" + message.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {//第一个item
            String time = getTime("" + message.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        String content = message.getContent();
        Gson gson = new Gson();
        // Gson returns null for null or empty content, which skips the text step. Malformed JSON
        // throws out of this method because nothing here catches it.
        MsgEntity msgEntity = gson.fromJson(content, MsgEntity.class);
        if (msgEntity != null) {
            // Only content with no msgCodes is written as plain text. Any other content leaves the
            // view's text as the last bind set it.
            if (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes())) {//单纯文本
                holder.bqmmMessageText.setText("" + msgEntity.getMsgString());
                // Stickers inside the text are drawn at 40dp.
                holder.bqmmMessageText.setStickerSize(ScreenUtil.dp2px(40));
                CharSequence text = holder.bqmmMessageText.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.bqmmMessageText.getText();

                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans removes every span, not only links, so the rebuilt text carries
                    // only the JayceSpan ranges. Offsets read from sp stay valid because the
                    // builder holds the same characters.
                    style.clearSpans();// should clear old spans
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        // Each link keeps its start and end. EXCLUSIVE_INCLUSIVE lets text
                        // inserted at the end of the range join the link.
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.bqmmMessageText.setText(style);
                }
            }
        }

        holder.bqmmMessageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press so no click follows. Each row kind passes
                // its own code (21, 22, 2, 41, 4). onitemLongClickListener is called without a
                // null check.
                onitemLongClickListener.onitemLongclick(position, 22, holder.bqmmMessageText);
                return true;
            }
        });


        //如果没有读过，进行处理
        if (!message.isRead()) {
            KLog.i("tbub.isRead()==" + message.isRead());
            //将消息改成已读
            ImMessage imMessage = ImMessage.findById(ImMessage.class, message.getId());
            if (imMessage != null) {
                imMessage.setRead(true);
                imMessage.save();
            }
            message.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timenum = System.currentTimeMillis();
            //发送消息已读
            List<String> list1 = new ArrayList<>();
            list1.add(message.getMsgId());
            onreadmsgListenler.sendread(list1);
            // The list is emptied as soon as sendread returns, so a listener that keeps it for
            // later work sees it empty and must copy it.
            list1.clear();
        }
    }

    private void fromImgUserLayout(FromUserImageViewHolder holder, final ImMessage chatMessage, final int position) {
        GlideUtils.loadHeadCircularImage(context, chatMessage.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            //有上一个item
            String time = getTime("" + chatMessage.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + chatMessage.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        if (!chatMessage.isRead()) {
            //将消息改成已读
            ImMessage imMessage = ImMessage.findById(ImMessage.class, chatMessage.getId());
            if (imMessage != null) {
                imMessage.setRead(true);
                imMessage.save();
            }
            chatMessage.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timenum = System.currentTimeMillis();
            //发送消息已读
            List<String> list1 = new ArrayList<>();
            list1.add(chatMessage.getMsgId());
            onreadmsgListenler.sendread(list1);
            list1.clear();
        }
        // When false, the image, its visibility and its handlers are not touched, so the view
        // keeps whatever the last bind gave it.
        if (isPicRefresh) {
            String path = chatMessage.getFilePath() == null ? "" : chatMessage.getFilePath();

            if (chatMessage.getContent() != null) {
                chatMessage.getContent();
            }
            if (chatMessage.getImageIconUrl() != null) {
                chatMessage.getImageIconUrl();
            }
            File msgimg = new File(path);
            if (!path.equals("")) {
                FileSaveUtil.isFileExists(msgimg);
            }
            holder.image_Msg.setVisibility(View.VISIBLE);
            KLog.e("私聊 显示图片路径======" + chatMessage.getContent());


            // RESOURCE caches only the decoded, resized result. The 80dp override keeps thumbnails
            // small, and placeholder and error share one drawable.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.img_backgroud)
                    .error(R.drawable.img_backgroud)
                    .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                    .fitCenter();
            // Both callbacks return false, so Glide still sets the loaded drawable or the error
            // drawable itself.
            Glide.with(context).load(chatMessage.getContent()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).apply(options).into(holder.image_Msg);
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any playing voice is stopped before the image pager opens.
                    stopPlayVoice();
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    // The pager opens at the first imageList entry equal to this message's
                    // content. If none matches, the tap does nothing.
                    for (int i = 0; i < imageList.size(); i++) {
                        if (chatMessage.getContent().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                            break;
                        }
                    }
                }
            });
            holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onitemLongClickListener.onitemLongclick(position, 2, holder.image_Msg);
                    return true;
                }
            });

        }
    }

    private void fromImgUserLayout2(BqViewHolder2 holder, final ImMessage chatMessage, final int position) {
        GlideUtils.loadHeadCircularImage(context, chatMessage.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            //有上一个item
            String time = getTime("" + chatMessage.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + chatMessage.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }
        if (!chatMessage.isRead()) {
            //将消息改成已读
            ImMessage imMessage = ImMessage.findById(ImMessage.class, chatMessage.getId());
            if (imMessage != null) {
                imMessage.setRead(true);
                imMessage.save();
            }
            chatMessage.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timenum = System.currentTimeMillis();
            //发送消息已读
            List<String> list1 = new ArrayList<>();
            list1.add(chatMessage.getMsgId());
            onreadmsgListenler.sendread(list1);
            list1.clear();
        }
        if (isPicRefresh) {
            holder.imageMessage.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.img_backgroud)
                    .error(R.drawable.img_backgroud)
                    .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                    .fitCenter()
                    .dontAnimate();
            Glide.with(context).load(chatMessage.getContent())
                    .apply(options)
                    .into(holder.imageMessage);
            Log.e("私聊 显示图片路径", "私聊 显示图片路径======" + chatMessage.getContent());
            holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    for (int i = 0; i < imageList.size(); i++) {
                        if (chatMessage.getContent().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                            break;
                        }
                    }
                }
            });
            holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onitemLongClickListener.onitemLongclick(position, 41, holder.imageMessage);
                    return true;
                }
            });

        }
    }

    /**
     * Recycles the bitmap only when the view holds a BitmapDrawable that is not yet recycled, so
     * other drawables such as GIFs are left alone. The view still references the drawable, and
     * drawing it again afterward makes Android throw on the recycled bitmap.
     */
    public static void releaseImageViewResouce(GifImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage chatMessage, final int position) {
        GlideUtils.loadHeadCircularImage(context, chatMessage.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            //有上一个item
            String time = getTime("" + chatMessage.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + chatMessage.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.voice_group.setVisibility(View.VISIBLE);
        chatMessage.isRead();
        Log.i(LayoutWrapContentUpdater.TAG, "fromVoiceUserLayout: " + chatMessage.toString());

        holder.receiver_voice_unread.setVisibility(View.GONE);//不需要显示未读
        // The view id carries the row position so the click handler can read it back into
        // voicePlayPosition. Because views are reused, it holds the row most recently bound to
        // this holder.
        holder.voice_anim.setId(position);
        // Rebinding the playing row restarts its frame animation, while every other row shows the
        // static icon. The cast below requires voice_play_receiver to be an animation-list.
        if (position == voicePlayPosition) {
            //播放
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable animation = (AnimationDrawable) holder.voice_anim.getBackground();
            animation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, 4, holder.voice_group);
                return true;
            }
        });
        // Content that is not valid voice JSON, or that parses to null, lands in the catch. The
        // row then keeps its previous duration text and gets no click listener in this bind.
        try {
            final String content = chatMessage.getContent();
            final VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            final float time = voiceEntivity.getTime();
            // Rounds the stored duration half up to whole seconds for the label. For example, 3.5
            // becomes 4 and shows 4", while 3.4 becomes 3. BigDecimal is built from the exact
            // float value, so a float stored just under .5 rounds down.
            final int timenum = new BigDecimal(time).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            holder.voice_time.setText(timenum + "\"");
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //如果没有读过，进行处理
                    if (!chatMessage.isRead()) {
                        //将消息改成已读
                        if (timefirst == -1) {
                            timefirst = System.currentTimeMillis();
                        }
                        long timenum = System.currentTimeMillis();
                        //发送消息已读
                        List<String> list1 = new ArrayList<>();
                        list1.add(chatMessage.getMsgId());
                        ImMessage imMessage = ImMessage.findById(ImMessage.class, chatMessage.getId());
                        if (imMessage != null) {
                            Log.i(LayoutWrapContentUpdater.TAG, "fromVoiceUserLayout: " + chatMessage.toString());
                            imMessage.setRead(true);
                            imMessage.save();
                        }
                        onreadmsgListenler.sendread(list1);
                        chatMessage.setRead(true);
                        Log.i(LayoutWrapContentUpdater.TAG, "fromVoiceUserLayout: " + chatMessage.toString());
                        list1.clear();
                    }
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                    // The icon is reset and stopPlayVoice runs before voicePlayPosition moves to
                    // this row.
                    stopPlayVoice();
                    // 开始播放动画
                    voicePlayPosition = holder.voice_anim.getId();
                    holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                    AnimationDrawable animation = (AnimationDrawable) holder.voice_anim
                            .getBackground();
                    animation.start();
                    // A missing URL is passed on as an empty path.
                    String filePath = voiceEntivity.getUrl() == null ? "" : voiceEntivity.getUrl();
                    if (voiceIsRead != null) {
                        voiceIsRead.voiceOnClick(position);
                    }
                    MediaManager.playSound(context, filePath,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // On completion no row is marked playing, so a later bind
                                    // shows the static icon.
                                    voicePlayPosition = -1;
                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                }
                            }, 3);
                }
            });
        } catch (Exception e) {
            Log.i(LayoutWrapContentUpdater.TAG, "fromVoiceUserLayout: 语音格式错误", e);
        }
    }

    private void toMsgUserLayout(ToUserMsgViewHolder holder, final ImMessage message, final int position) {
        // Outgoing rows always use myheadurl, not the message's icon URL.
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        // Send state 0 shows a loader that spins without end, and 1 hides the indicator. State 2
        // shows the failure icon with a tap that reports the position, and 3 shows the failure
        // icon without setting a tap handler. Other values leave the indicator as it was.
        switch (message.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lir = new LinearInterpolator();
                an.setInterpolator(lir);
                // -1 is Animation.INFINITE.
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(an);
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
            default:
                break;
        }
        if (message.isRead()) {
            holder.tvread.setText("已读");
        } else {
            holder.tvread.setText("未读");
        }
        // The read label text is set, but the view is always hidden here.
        holder.tvread.setVisibility(View.GONE);
        if (position != 0) {
            //有上一个item
            String time = getTime("" + message.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {//第一个item
            String time = getTime("" + message.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        String content = message.getContent();
        Gson gson = new Gson();
        MsgEntity msgEntity = gson.fromJson(content, MsgEntity.class);
        if (msgEntity != null) {
            if (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes())) {//单纯文本
                KLog.e("======msgString:" + msgEntity.getMsgString());
                holder.content.setText(msgEntity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40));
            }
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, 21, holder.content);
                return true;
            }
        });

        // Unlike incoming text, the link rewrite here runs for every message, not only plain text.
        CharSequence text = holder.content.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) holder.content.getText();

            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                JayceSpan myURLSpan = new JayceSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.content.setText(style);
        }
    }

}
