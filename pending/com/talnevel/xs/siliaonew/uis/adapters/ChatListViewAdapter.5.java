package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.activities.ImagePagerActivity;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.utils.FileSaveUtil;
import com.talnevel.xs.siliaonew.utils.LayoutWrapContentUpdater;
import com.talnevel.xs.siliaonew.view.MsgThumbImageView;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for the chat list. Each layout helper shown here binds a message sent by this user, so
 * the head image always comes from myheadurl. Each one also sets the send-state icon and a time
 * header worked out from the previous message.
 */
public class ChatListViewAdapter extends BaseAdapter {

    private Context context;
    private List<ImMessage> userList = new ArrayList<>();
    private OnitemLongClickListener onitemLongClickListener;
    private ArrayList<String> imageList = new ArrayList<>();
    private String myheadurl;
    /**
     * May stay null. Every resend click checks it before calling, so a missing listener just
     * ignores the tap.
     */
    SendErrorListener sendErrorListener;
    /**
     * When false, the image and sticker helpers skip their visibility, loading and click wiring. A
     * recycled row then keeps whatever those views held from its last bind.
     */
    public boolean isPicRefresh = true;

    //图片来回发的布局
    public class ToUserImgViewHolder {
        public ImageView headicon;
        public LinearLayout image_group;
        public BubbleImageView bubbleImageView;
        public TextView chat_time;
        public ImageView sendFailImg;
        public MsgThumbImageView msgImg;
        public ImageView image_Msg;
        public TextView tvRead;
    }

    static class BqViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;

        BqViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by every row. Each bind in the sending state loads a new Animation and overwrites
     * this, so it only refers to the most recent one.
     */
    private Animation an;


    static class tousershaiziViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.img_shaizi)
        ImageView imgShazi;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;

        tousershaiziViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds a dice message whose content holds the rolled face as decimal text.
     */
    private void toUsershaiziLayout(final tousershaiziViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        int sendState = tbub.getSendState();
        // Send states: 0 sending (spinning icon), 1 sent (icon hidden), 2 failed with
        // tap-to-resend by position, 3 failed with no new click handler. Any other value leaves
        // the icon as it was.
        switch (sendState) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // Repeats until a later bind in another state calls clearAnimation.
                an.setRepeatCount(Animation.INFINITE);
                // Set as the background so the view's own rotation spins the loading icon.
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        }

        // Here isRead() true means the roll animation still has to play. False shows the final
        // face at once.
        if (!tbub.isRead()) {
            holder.tvRead.setText("已读");
            try {

                String content = tbub.getContent();
                // A null or non-numeric content throws and is only logged. A number outside 1–6
                // matches no case. In both cases the image is left as it was.
                switch (Integer.parseInt(content)) {
                    case 1: {
                        holder.imgShazi.setImageResource(R.mipmap.dice_1);
                        break;
                    }
                    case 2: {
                        holder.imgShazi.setImageResource(R.mipmap.dice_2);
                        break;
                    }

                    case 3: {
                        holder.imgShazi.setImageResource(R.mipmap.dice_3);
                        break;
                    }

                    case 4: {
                        holder.imgShazi.setImageResource(R.mipmap.dice_4);
                        break;
                    }

                    case 5: {
                        holder.imgShazi.setImageResource(R.mipmap.dice_5);
                        break;
                    }

                    case 6: {
                        holder.imgShazi.setImageResource(R.mipmap.dice_6);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.i(LayoutWrapContentUpdater.TAG, "toUsershaiziLayout: ", e);
            }

        } else {


            // The cast relies on this drawable being a frame animation. It plays until the delayed
            // task below stops it.
            holder.imgShazi.setImageResource(R.drawable.shaizi_play_send);
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShazi.getDrawable();
            drawable.start();

            // Roll the dice animation, then show the result and mark it as played
            holder.imgShazi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 3 * 1000 = 3000 ms after the bind, then swaps the rolling frames for
                    // the final face.
                    drawable.stop();
                    try {

                        String content = tbub.getContent();
                        switch (Integer.parseInt(content)) {
                            case 1: {
                                holder.imgShazi.setImageResource(R.mipmap.dice_1);
                                break;
                            }
                            case 2: {
                                holder.imgShazi.setImageResource(R.mipmap.dice_2);
                                break;
                            }

                            case 3: {
                                holder.imgShazi.setImageResource(R.mipmap.dice_3);
                                break;
                            }

                            case 4: {
                                holder.imgShazi.setImageResource(R.mipmap.dice_4);
                                break;
                            }

                            case 5: {
                                holder.imgShazi.setImageResource(R.mipmap.dice_5);
                                break;
                            }

                            case 6: {
                                holder.imgShazi.setImageResource(R.mipmap.dice_6);
                                break;
                            }
                        }

                        // Saving the flipped flag makes later binds of this message, such as
                        // scrolling back, show the result without replaying the roll. save()
                        // returns a long that is only logged.
                        tbub.setRead(false);
                        long l = tbub.save();

                        Log.i(LayoutWrapContentUpdater.TAG, "run: " + l);

                    } catch (Exception e) {
                        Log.i(LayoutWrapContentUpdater.TAG, "toUsershaiziLayout: ", e);
                    }
                }
            }, 3 * 1000);

            holder.tvRead.setText("未读");
        }
        // Hidden in every branch, so the read text set above never shows.
        holder.tvRead.setVisibility(View.GONE);
        // The first row always shows its time, with no earlier message to compare against. Other
        // rows pass the previous message's time, and a null result hides the header.
        if (position != 0) {
            // Both times are turned into strings by concatenating with "".
            String postTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (postTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(postTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }

        } else {
            String postTime = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(postTime);
        }


    }

    /**
     * Binds an image message sent by this user: send state, time header and a thumbnail that opens
     * the image pager.
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        int sendState = tbub.getSendState();
        switch (sendState) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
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
        }

        if (tbub.isRead()) {
            holder.tvRead.setText("已读");
        } else {
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (position != 0) {
            String postTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (postTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(postTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String postTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(postTime);
        }

        if (isPicRefresh) {
            holder.image_group.setVisibility(View.VISIBLE);
            final String picPath, thumbPicPath;
            // Null path or content becomes "" so File and Glide never receive null.
            picPath = tbub.getFilePath() == null ? "" : tbub.getFilePath();
            thumbPicPath = tbub.getContent() == null ? "" : tbub.getContent();
            File picFile = new File(picPath);
            // The file check runs only for a non-empty path.
            if (!picPath.equals("")) {
                FileSaveUtil.isFileExists(picFile);
            }
            Log.i(LayoutWrapContentUpdater.TAG, "toImgUserLayout: " + picPath + "\n" + thumbPicPath);

            // The thumbnail is decoded at 80 dp square and center-cropped. The error drawable
            // shows if loading fails.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.img_backgroud)
                    .priority(Priority.HIGH)
                    .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                    .centerCrop();
            Glide.with(context)
                    .load(thumbPicPath).listener(new RequestListener<Drawable>() {
                // Returning false from both callbacks leaves Glide's own handling in place: it
                // still sets the error drawable or the loaded image on the target.
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            })
                    .apply(options)
                    .into(holder.image_Msg);

            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        stopPlayVoice();
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                        KLog.e("=========imageList:" + imageList.size());
                        // Finds this message in imageList, first by content and then by file path,
                        // and opens the pager at that index. With no match nothing happens. A null
                        // content throws and is logged by the catch below.
                        for (int i = 0; i < imageList.size(); i++) {
                            if (tbub.getContent().equals(imageList.get(i))) {
                                ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                                return;
                            }else if (tbub.getFilePath() != null && tbub.getFilePath().equals(imageList.get(i))) {
                                ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Log.i(LayoutWrapContentUpdater.TAG, "onClick: ==", e);
                    }
                }
            });
            holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Passes 3 as the message kind for images. Stickers pass 40.
                    onitemLongClickListener.onitemLongclick(position, 3, holder.image_Msg);
                    return true;
                }
            });


        }
    }

    /**
     * 0.515625 is 33/64 of the screen width. For example, 1080 px × 0.515625 = 556.875, which the
     * cast truncates to 556.
     */
    public static int getImageMaxEdge() {
        return (int) (ScreenUtil.getScreenWidth(App.getInstance().getApplicationContext()) * 0.515625);
    }

    /**
     * Binds a sticker message sent by this user. The content is the load source for a GIF-capable
     * view, and a tap opens the same image pager.
     */
    private void toBqUserLayout(final BqViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        int sendState = tbub.getSendState();
        switch (sendState) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        }

        if (tbub.isRead()) {
            holder.tvRead.setText("已读");
        } else {
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (position != 0) {
            String postTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (postTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(postTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }

        } else {
            String postTime = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(postTime);
        }

        if (isPicRefresh) {
            holder.imageGrop.setVisibility(View.VISIBLE);


            // RESOURCE caches only the decoded result on disk. dontAnimate turns off Glide's
            // transition when the image arrives. The background drawable serves as both
            // placeholder and error image.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.img_backgroud)
                    .error(R.drawable.img_backgroud)
                    .fitCenter()
                    .dontAnimate();
            Glide.with(context)
                    .load(tbub.getContent())
                    .apply(options)
                    .into(holder.imageMessage);

            holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        stopPlayVoice();
                        // Passes the tapped view's measured size to the pager. A view that has not
                        // been laid out yet measures 0 × 0.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                        for (int i = 0; i < imageList.size(); i++) {
                            if (tbub.getContent().equals(imageList.get(i))) {
                                ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                                return;
                            }else if (tbub.getFilePath() != null && tbub.getFilePath().equals(imageList.get(i))) {
                                ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Log.i(LayoutWrapContentUpdater.TAG, "onClick: ==", e);
                    }
                }
            });
            holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onitemLongClickListener.onitemLongclick(position, 40, holder.imageMessage);
                    return true;
                }
            });


        }
    }




}
