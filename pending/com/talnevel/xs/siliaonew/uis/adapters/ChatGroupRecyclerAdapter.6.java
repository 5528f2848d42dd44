package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.activities.ImagePagerActivity;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds group chat rows for own text, own image, own dice and other members' dice. Each row's time
 * header depends on the row before it.
 */
public class ChatGroupRecyclerAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    private Context context;
    public Handler handler;
    private Animation an;
    /**
     * Index equals adapter position; a row reads the entry before it to decide on its time header.
     */
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * Images the pager can browse. A tapped image opens only if its content or file path is one of
     * these entries.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    SendErrorListener sendErrorListener;

    public onLongClickMsgListenler onlongclicklistenler;


    /**
     * Dice row from another member, with views bound by ButterKnife.
     */
    class FromshaiziViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.name)
        TextView name;


        FromshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
    /**
     * Dice row sent by the current user, with views bound by ButterKnife.
     */
    static class ToshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
         ImageView tbMyUserIcon;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.name)
        TextView name;


        ToshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Own text row. Its send-state image doubles as a spinner while sending and as a resend button
     * after a failure.
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserMsgViewHolder(View itemView) {
            super(itemView);
            this.headicon = itemView.findViewById(R.id.tb_my_user_icon);
            this.chat_time = itemView.findViewById(R.id.mychat_time);
            this.content = itemView.findViewById(R.id.mycontent);
            this.sendFailImg = itemView.findViewById(R.id.mysend_fail_img);
            this.name = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Own image row, with the same send-state image as the text row.
     */
    class ToUserImgViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_Msg;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private TextView name;

        public ToUserImgViewHolder(View itemView) {
            super(itemView);
            this.headicon = itemView.findViewById(R.id.tb_my_user_icon);
            this.chat_time = itemView.findViewById(R.id.mychat_time);
            this.sendFailImg = itemView.findViewById(R.id.mysend_fail_img);
            this.image_group = itemView.findViewById(R.id.image_grop);
            this.image_Msg = (ImageView)itemView.findViewById(R.id.image_message);
            this.name = itemView.findViewById(R.id.name);

        }
    }


    /**
     * Binds an own text row: send state, time header, then the text with spans through
     * GifTextView.
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder toUserMsgViewHolder, ImMessage tbub, final int position) {
        // Own rows always show the current user's avatar and nick, not data from the message.
        GlideUtils.loadHeadCircularImage(context,ToolsUtils.getUser().getHeadUrl(), toUserMsgViewHolder.headicon);
        toUserMsgViewHolder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        int sendState = tbub.getSendState();
        // 0：发送中，1：发送成功，2：发送失败
        switch (sendState) {
            case 1:
                // Clearing is needed because a recycled holder may still be spinning from an
                // earlier bind in state 0.
                toUserMsgViewHolder.sendFailImg.clearAnimation();
                toUserMsgViewHolder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                toUserMsgViewHolder.sendFailImg.clearAnimation();
                toUserMsgViewHolder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                toUserMsgViewHolder.sendFailImg.setVisibility(View.VISIBLE);
                // The retry click reports the position captured at bind time. It does nothing
                // while no SendErrorListener is set.
                toUserMsgViewHolder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 0:
                // A new rotating animation is loaded on every bind with state 0 and stored in the
                // shared field, so the field holds only the latest one. It repeats without end
                // until a later bind with state 1 or 2 clears it.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                toUserMsgViewHolder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                toUserMsgViewHolder.sendFailImg.startAnimation(an);
                an.startNow();
                toUserMsgViewHolder.sendFailImg.setVisibility(View.VISIBLE);
                break;
        }

        // The time header is always shown on the first row. On later rows, getTime compares this
        // send time with the previous row's, and a null result hides the header. This relies on
        // userList being ordered like the adapter positions.
        if (position != 0) {
            String timeString = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                toUserMsgViewHolder.chat_time.setVisibility(View.VISIBLE);
                toUserMsgViewHolder.chat_time.setText(timeString);
            } else {
                toUserMsgViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString1 = getTime("" + tbub.getSendTime(), null);
            toUserMsgViewHolder.chat_time.setVisibility(View.VISIBLE);
            toUserMsgViewHolder.chat_time.setText(timeString1);
        }

        toUserMsgViewHolder.content.setVisibility(View.VISIBLE);
        toUserMsgViewHolder.content.setSpanText(handler, tbub.getContent(), false);
        // onlongclicklistenler must be set before any long press, since it is called without a
        // null check. Text rows report type 1.
        toUserMsgViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(toUserMsgViewHolder.content, position, 1);
                return true;
            }
        });
    }

    /**
     * Binds another member's dice row. The face is shown at once, or after a 3 s roll while the
     * read flag is still true.
     */
    private void fromshaizi(final FromshaiziViewHolder fromshaiziViewHolder, final ImMessage tbub, final int position) {
        // Rows from other members take the avatar URL and name from the message itself.
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(), fromshaiziViewHolder.tbOtherUserIcon);
        setHeaderLongclick(fromshaiziViewHolder.tbOtherUserIcon, position);
        fromshaiziViewHolder.name.setText(tbub.getFromname());
        fromshaiziViewHolder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String timeString = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                fromshaiziViewHolder.chatTime.setVisibility(View.VISIBLE);
                fromshaiziViewHolder.chatTime.setText(timeString);
            } else {
                fromshaiziViewHolder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String timeString1 = getTime("" + tbub.getSendTime(), null);
            fromshaiziViewHolder.chatTime.setVisibility(View.VISIBLE);
            fromshaiziViewHolder.chatTime.setText(timeString1);
        }
        // A false flag means the roll was already played, so the final face is shown without
        // animation.
        if (!tbub.isRead()) {
            try {
            // The content holds the face value as text, from "1" to "6". Other numbers match no
            // case and leave whatever image the view already had. Non-numeric or null content
            // throws, is logged below, and also leaves the image unchanged.
            switch (Integer.parseInt(tbub.getContent())) {
                case 1:
                    fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_1);
                    break;
                case 2:
                    fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_2);
                    break;
                case 3:
                    fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_3);
                    break;
                case 4:
                    fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_4);
                    break;
                case 5:
                    fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_5);
                    break;
                case 6:
                    fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_6);
                    break;
            }
            }catch (Exception e){
                Log.i(TAG, "toUsershaiziLayout: ",e);
            }
        } else {
            fromshaiziViewHolder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            // The cast holds only while shaizi_play_send is an animation-list drawable. Any other
            // drawable type throws ClassCastException here, before the roll starts.
            AnimationDrawable drawable = (AnimationDrawable) fromshaiziViewHolder.imgShaizi.getDrawable();
            drawable.start();
            // A true isRead flag means the roll still has to be played. The animation runs for
            // 3000 ms, then stops, and the rolled face replaces it.
            fromshaiziViewHolder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    try {
                        switch (Integer.parseInt(tbub.getContent())) {
                            case 1:
                                fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_1);
                                break;
                            case 2:
                                fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_2);
                                break;
                            case 3:
                                fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_3);
                                break;
                            case 4:
                                fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_4);
                                break;
                            case 5:
                                fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_5);
                                break;
                            case 6:
                                fromshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_6);
                                break;
                        }
                         // Clearing the flag marks the roll as played, so a later bind of this
                         // message shows the face at once. In this method the change is kept in
                         // memory only.
                         tbub.setRead(false);


                    }catch (Exception e){
                        Log.i(TAG, "toUsershaiziLayout: ",e);
                    }
                }
            }, 3000);
        }
        // The icon carries the message's destid under R.id.imageId, and the adapter itself handles
        // the click.
        fromshaiziViewHolder.tbOtherUserIcon.setTag(R.id.imageId, tbub.getDestid());
        fromshaiziViewHolder.tbOtherUserIcon.setOnClickListener(this);
    }


    /**
     * Binds an own image row: send state, time header, image thumbnail, tap to open the pager, and
     * long press.
     */
    private void toImgUserLayout(final ToUserImgViewHolder toUserMsgViewHolder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context,ToolsUtils.getUser().getHeadUrl(), toUserMsgViewHolder.headicon);
        toUserMsgViewHolder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        int sendState = tbub.getSendState();
        switch (sendState) {
            case 1:
                toUserMsgViewHolder.sendFailImg.clearAnimation();
                toUserMsgViewHolder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                toUserMsgViewHolder.sendFailImg.clearAnimation();
                toUserMsgViewHolder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                toUserMsgViewHolder.sendFailImg.setVisibility(View.VISIBLE);
                toUserMsgViewHolder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                toUserMsgViewHolder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                toUserMsgViewHolder.sendFailImg.startAnimation(an);
                an.startNow();
                toUserMsgViewHolder.sendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (position != 0) {
            String timeString = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                toUserMsgViewHolder.chat_time.setVisibility(View.VISIBLE);
                toUserMsgViewHolder.chat_time.setText(timeString);
            } else {
                toUserMsgViewHolder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timeString1 = getTime("" + tbub.getSendTime(), null);
            toUserMsgViewHolder.chat_time.setVisibility(View.VISIBLE);
            toUserMsgViewHolder.chat_time.setText(timeString1);
        }
        toUserMsgViewHolder.image_group.setVisibility(View.VISIBLE);
        String imgpath = null;
        // Image source order: a non-empty local file path, then the file URL, then the content. An
        // empty file URL is not skipped and is used as it is.
        if (tbub.getFilePath() != null && (!tbub.getFilePath().equals(""))) {
            imgpath = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            imgpath = tbub.getFileUrl();
        } else {
            imgpath = tbub.getContent();
        }

        // Every own image is drawn as an 80 dp square, centre-cropped; at density 3 that is 240 x
        // 240 px. The error drawable is shown when loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.img_backgroud)
                .priority(com.bumptech.glide.Priority.HIGH)
                .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                .centerCrop();
        // thumbnail(0.1f) first shows a copy at 10 % of the target size. Both callbacks return
        // false, so Glide still sets the result or the error drawable on the view itself.
        Glide.with(context).load(imgpath).thumbnail(0.1f).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(requestOptions).into(toUserMsgViewHolder.image_Msg);
        toUserMsgViewHolder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // The tapped view's measured size is handed to the pager as the starting image
                // size.
                ImagePagerActivity.ImageSize size = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                // The pager opens at the first imageList entry equal to this message's content or
                // file path. If nothing matches, the tap does nothing. An exception while matching
                // is logged, and the loop goes on with the next entry.
                for (int i = 0; i < imageList.size(); i++) {
                    try {
                        if (tbub.getContent().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, size);
                            break;
                        } else if (tbub.getFilePath() != null && tbub.getFilePath().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, size);
                            break;
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "onClick: e:", e);
                    }
                }
            }
        });

        // Image rows report type 3 to the same long-click listener.
        toUserMsgViewHolder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 3);
                return true;
            }
        });
    }

    // 图片可显示的最大边长：屏幕宽度的 0.515625 倍
    public static int getImageMaxEdge() {
        int mImageMaxEdge = (int) (0.515625 * ScreenUtil.getScreenWidth(App.getInstance().getApplicationContext()));
        return mImageMaxEdge;

    }

    /**
     * Binds an own dice row, with the same send-state handling as the other own rows and the same
     * roll logic as other members' dice.
     */
    private void tousershaizi(final ToshaiziViewHolder toshaiziViewHolder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), toshaiziViewHolder.tbMyUserIcon);
        toshaiziViewHolder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        int sendState = tbub.getSendState();
        switch (sendState) {
            case 1:
                toshaiziViewHolder.mysendFailImg.clearAnimation();
                toshaiziViewHolder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                toshaiziViewHolder.mysendFailImg.clearAnimation();
                toshaiziViewHolder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                toshaiziViewHolder.mysendFailImg.setVisibility(View.VISIBLE);
                toshaiziViewHolder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                toshaiziViewHolder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                toshaiziViewHolder.mysendFailImg.startAnimation(an);
                an.startNow();
                toshaiziViewHolder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
        }
        if (position != 0) {
            String timeString = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (timeString != null) {
                toshaiziViewHolder.mychatTime.setVisibility(View.VISIBLE);
                toshaiziViewHolder.mychatTime.setText(timeString);
            } else {
                toshaiziViewHolder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String timeString1 = getTime("" + tbub.getSendTime(), null);
            toshaiziViewHolder.mychatTime.setVisibility(View.VISIBLE);
            toshaiziViewHolder.mychatTime.setText(timeString1);
        }
        toshaiziViewHolder.imageGrop.setVisibility(View.VISIBLE);

        // The read label is hidden on every own dice row. The text set below does not make it
        // visible.
        toshaiziViewHolder.tvRead.setVisibility(View.GONE);

        if (!tbub.isRead()) {
            toshaiziViewHolder.tvRead.setText("已读");
            try {
                switch (Integer.parseInt(tbub.getContent())) {
                    case 1:
                        toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_1);
                        break;
                    case 2:
                        toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_2);
                        break;
                    case 3:
                        toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_3);
                        break;
                    case 4:
                        toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_4);
                        break;
                    case 5:
                        toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_5);
                        break;
                    case 6:
                        toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_6);
                        break;
                }
            }catch (Exception e){
                Log.i(TAG, "toUsershaiziLayout: ",e);
            }
        } else {
            // The same cast rule as for other members' dice applies here.
            toshaiziViewHolder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            AnimationDrawable drawable = (AnimationDrawable) toshaiziViewHolder.imgShaizi.getDrawable();
            drawable.start();
            toshaiziViewHolder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    try {
                        switch (Integer.parseInt(tbub.getContent())) {
                            case 1:
                                toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_1);
                                break;
                            case 2:
                                toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_2);
                                break;
                            case 3:
                                toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_3);
                                break;
                            case 4:
                                toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_4);
                                break;
                            case 5:
                                toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_5);
                                break;
                            case 6:
                                toshaiziViewHolder.imgShaizi.setImageResource(R.mipmap.dice_6);
                                break;
                        }
                        // Same as the other-member branch, but here the cleared flag is also
                        // written with save(). The returned row id is only logged.
                        tbub.setRead(false);
                        long save = tbub.save();
                        Log.i(TAG, "run: " + save);
                    }catch (Exception e){
                        Log.i(TAG, "toUsershaiziLayout: ",e);
                    }
                }
            }, 3000);
        }
    }

}
