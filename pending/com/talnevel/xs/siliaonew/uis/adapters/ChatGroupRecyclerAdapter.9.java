package com.talnevel.xs.siliaonew.uis.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 群聊消息列表的适配器，各种消息布局对应各自的 holder
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Holder for the withdraw row. It keeps only tv_withdraw, so that layout needs no avatar, time
     * or name views.
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {

        private TextView tvcontent;

        /**
         * This runs once for each inflated row. RecyclerView reuses the holder on later binds, so
         * these lookups are not repeated while scrolling.
         */
        public WithdrawViewholders(View itemView) {
            super(itemView);
            // The cast runs when the holder is built, so a tv_withdraw that is not a TextView
            // throws ClassCastException at that point. A missing id leaves the field null, and
            // that only fails later, when the row is bound.
            tvcontent = (TextView) itemView
                    .findViewById(R.id.tv_withdraw);
        }
    }

    // 语音已读的监听
    public interface VoiceIsRead {
        /**
         * Only the row position is passed, so the listener must look the voice message up in the
         * adapter's data at that index.
         */
        void voiceOnClick(int position);
    }

    //翻译结果的监听
    public interface FanYiOnClick {
        /**
         * The message id is passed along with the position, so the listener can identify the
         * message without reading the adapter's list.
         */
        void fanYiOnClick(String msgid, int isTranslate, int position);
    }

    //发送失败的回调
    public interface SendErrorListener {
        /**
         * Only the row position is passed, so the resend handler must read the failed message from
         * the adapter's data at that index.
         */
        void onClick(int position);  // 点击重新发送
    }

    //下载的点击监听
    public interface OnclickDownloadListenler {
        /**
         * currentType lets one listener tell apart the kinds of rows a download was started from.
         * position picks the row.
         */
        void clickDown(int currentType, int position);
    }

    //查看大红包的 点击事件
    public interface RedPacketOnClick {
        /**
         * The message id is passed along with the position, so the listener can identify the red
         * packet message directly.
         */
        void redOnClick(String msgid, int position);
    }

    /**
     * Sent location row. Like every sent holder, it looks up tb_my_user_icon, mychat_time and
     * mysend_fail_img, so each sent layout must define those ids. Received layouts use
     * tb_other_user_icon and chat_time instead.
     */
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private TextView tv_addr;
        private ImageView headicon;
        private ImageView sendFailImg;
        private BubbleImageView image_Msg;
        private RelativeLayout image_group;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            tv_addr = (TextView) itemView
                    .findViewById(R.id.tv_addr);
            image_Msg = (BubbleImageView) itemView
                    .findViewById(R.id.image_message);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
            // Here image_group is cast to RelativeLayout, as in the sent video and file rows. The
            // sent read-delete row casts the same id to LinearLayout, so each layout must give
            // that id the type its own holder expects.
            image_group = (RelativeLayout) itemView
                    .findViewById(R.id.image_group);
        }
    }


    /**
     * 收到的位置消息
     */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received location row. It has a name view for the sender and no send-fail icon.
         */
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;
        private TextView tv_addr;
        private BubbleImageView image_Msg;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            tv_addr = (TextView) itemView
                    .findViewById(R.id.tv_addr);
            name = (TextView) itemView
                    .findViewById(R.id.name);
            image_Msg = (BubbleImageView) itemView
                    .findViewById(R.id.image_message);
        }
    }

    /**
     * 图片的holder
     */
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent image row. Its group id is image_grop, not image_group, and the layout must use
         * that exact id or the field is null.
         */
        private TextView chat_time;
        private ImageView headicon;
        private ImageView sendFailImg;
        private ImageView image_Msg;
        private LinearLayout image_group;
        private TextView name;

        public ToUserImgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) itemView
                    .findViewById(R.id.image_grop);
            image_Msg = (ImageView) itemView
                    .findViewById(R.id.image_message);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    /**
     * Received image row. image_Msg is the GifImageView from pl.droidsonroids.gif, so
     * image_message in this layout must be that widget or the cast throws.
     */
    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;
        private GifImageView image_Msg;
        private LinearLayout image_grop;

        public FromUserImageViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            image_Msg = (GifImageView) itemView
                    .findViewById(R.id.image_message);
            name = (TextView) itemView
                    .findViewById(R.id.name);
            image_grop = (LinearLayout) itemView
                    .findViewById(R.id.image_grop);
        }
    }

    /**
     * 发出去的文本消息
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent text row. content is the custom GifTextView, so mycontent in this layout must be
         * that class.
         */
        private TextView chat_time;
        private GifTextView content;
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserMsgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            content = (GifTextView) itemView
                    .findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }


    /**
     * 别人发送给自己的文字消息
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received text row. It reads the content id, not mycontent, and adds the sender name.
         */
        private TextView chat_time;
        private TextView name;
        private GifTextView content;
        private ImageView headicon;

        public FromUserMsgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            content = (GifTextView) itemView
                    .findViewById(R.id.content);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    /**
     * 自己发出的表情文字消息
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sent emoji-text row. mycontent must be a BQMMMessageText from the BQMM SDK.
         */
        private TextView chat_time;
        private ImageView headicon;
        private ImageView sendFailImg;
        private BQMMMessageText content;

        public TouserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView
                    .findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * 别人发来的表情文字消息
     */
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received emoji-text row. Besides the BQMMMessageText it holds content_fy as a
         * GifTextView, so the layout must contain both ids with those types.
         */
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;
        private BQMMMessageText content;
        private GifTextView content_fy;

        public FromuserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView
                    .findViewById(R.id.content);
            content_fy = (GifTextView) itemView
                    .findViewById(R.id.content_fy);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    /**
     * This holder looks up the same ids and types as TouserEmojitextViewHolder, so its layout must
     * also provide mycontent as a BQMMMessageText.
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private ImageView headicon;
        private ImageView sendFailImg;
        private BQMMMessageText content;

        public TouserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView
                    .findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * This holder uses the same ids and types as FromuserEmojitextViewHolder, including content_fy
     * as a GifTextView.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private TextView name;
        private ImageView headicon;
        private BQMMMessageText content;
        private GifTextView content_fy;

        public FromuserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView
                    .findViewById(R.id.content);
            content_fy = (GifTextView) itemView
                    .findViewById(R.id.content_fy);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    /**
     * Sent video row. Unlike the sent image row, it also keeps tv_read and tv_videotime.
     */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private TextView tvread;
        private ImageView headicon;
        private ImageView sendFailImg;
        private ImageView image_Msg;
        private TextView tv_videotime;

        private RelativeLayout image_group;

        public TouserVedioViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemView
                    .findViewById(R.id.image_group);
            image_Msg = (ImageView) itemView
                    .findViewById(R.id.image_message);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
            tv_videotime = (TextView) itemView
                    .findViewById(R.id.tv_videotime);
        }
    }

    /**
     * Received video row. It has no tv_read and no send-fail view, only the sender name and
     * tv_videotime.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView tv_videotime;
        private TextView chat_time;
        private TextView name;
        private ImageView image_Msg;

        public FromuserVedioViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            image_Msg = (ImageView) itemView
                    .findViewById(R.id.image_message);
            tv_videotime = (TextView) itemView
                    .findViewById(R.id.tv_videotime);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    /**
     * Sent file row. Its file ids match FromuserFileViewHolder. Only the avatar, time, send-fail
     * and group ids differ.
     */
    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView tvFilesize;
        private ImageView fileicon;
        private RelativeLayout image_group;
        private TextView tvFilename;
        private TextView tvFileState;
        private TextView tvread;
        private ProgressBar progressBar;

        public TouserFileViewHolder(View itemview) {
            super(itemview);
            headicon = (ImageView) itemview.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemview.findViewById(R.id.mychat_time);
            fileicon = (ImageView) itemview.findViewById(R.id.file_icon);
            tvFilename = (TextView) itemview.findViewById(R.id.file_name);
            tvFilesize = (TextView) itemview.findViewById(R.id.file_size);
            tvFileState = (TextView) itemview.findViewById(R.id.file_state);
            progressBar = (ProgressBar) itemview.findViewById(R.id.progressbar);
            tvread = (TextView) itemview.findViewById(R.id.tv_read);
            sendFailImg = (ImageView) itemview
                    .findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemview
                    .findViewById(R.id.image_group);
        }
    }

    /**
     * 收到的语音消息
     */
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Received voice row. voice_anim and receiver_voice_unread are kept as plain View, so any
         * widget type can back those ids without a cast failure.
         */
        private LinearLayout voice_image;
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;
        private TextView voice_time;
        private LinearLayout voice_group;
        private View voice_anim;
        private View receiver_voice_unread;  //我收到的


        public FromUserVoiceViewHolder(View itemview) {
            super(itemview);
            headicon = (ImageView) itemview
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemview
                    .findViewById(R.id.chat_time);
            voice_image = (LinearLayout) itemview
                    .findViewById(R.id.voice_receiver_image);
            voice_anim = (View) itemview
                    .findViewById(R.id.id_receiver_recorder_anim);
            voice_group = (LinearLayout) itemview
                    .findViewById(R.id.voice_group);
            voice_time = (TextView) itemview
                    .findViewById(R.id.voice_time);
            name = (TextView) itemview
                    .findViewById(R.id.name);
            receiver_voice_unread = itemview.findViewById(R.id.receiver_voice_unread);

        }
    }

    /**
     * Received red packet row. txt_beizhu and relative_redpacket are the same ids the sent red
     * packet row reads.
     */
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private TextView beizhu;
        private TextView name;
        private ImageView sendFailImg;
        private RelativeLayout relative_redpacket;

        public FromUserRedViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            beizhu = (TextView) itemView
                    .findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) itemView
                    .findViewById(R.id.relative_redpacket);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    /**
     * Sent red packet row. It reads the shared red packet ids plus the sent-side avatar, time and
     * send-fail ids.
     */
    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private ImageView sendFailImg;
        private TextView beizhu;
        private ImageView headicon;
        private RelativeLayout relative_redpacket;
        private TextView name;

        public ToUserRedViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            relative_redpacket = (RelativeLayout) itemView
                    .findViewById(R.id.relative_redpacket);
            beizhu = (TextView) itemView
                    .findViewById(R.id.txt_beizhu);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    /**
     * Received transfer row. txt_money, txt_beizhu and relative_transfer are the same ids the sent
     * transfer row uses.
     */
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;
        private ImageView sendFailImg;
        private TextView txt_money;
        private TextView beizhu;
        private RelativeLayout relative_transfer;

        public FromUserTransferViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            txt_money = (TextView) itemView
                    .findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) itemView
                    .findViewById(R.id.relative_transfer);
            beizhu = (TextView) itemView
                    .findViewById(R.id.txt_beizhu);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    class ToUserTransferViewHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private ImageView headicon;
        private TextView txt_money;
        private ImageView sendFailImg;
        private RelativeLayout relative_transfer;
        private TextView beizhu;
        private TextView name;

        public ToUserTransferViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            relative_transfer = (RelativeLayout) itemView
                    .findViewById(R.id.relative_transfer);
            txt_money = (TextView) itemView
                    .findViewById(R.id.txt_money);
            beizhu = (TextView) itemView
                    .findViewById(R.id.txt_beizhu);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }

    }

    //别人发送的文件消息
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {

        /**
         * Received file row. filelayout comes from relative_file, while the sent file row holds
         * image_group instead.
         */
        private ImageView headicon;
        private TextView chat_time;
        private TextView tvFilesize;
        private TextView name;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFileState;
        private TextView tvread;
        private ProgressBar progressBar;
        private RelativeLayout filelayout;

        public FromuserFileViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            fileicon = (ImageView) itemView.findViewById(R.id.file_icon);
            tvFilename = (TextView) itemView.findViewById(R.id.file_name);
            tvFilesize = (TextView) itemView.findViewById(R.id.file_size);
            tvFileState = (TextView) itemView.findViewById(R.id.file_state);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
            filelayout = (RelativeLayout) itemView
                    .findViewById(R.id.relative_file);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Prompt row. It has no avatar, time or name, and only txt_red_name and image_hb are looked
     * up.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);

            txt_red_name = (TextView) itemView
                    .findViewById(R.id.txt_red_name);

            image_hb = (ImageView) itemView
                    .findViewById(R.id.image_hb);
        }
    }


    /**
     * Received read-delete row. The type behind image_message differs by layout: BubbleImageView
     * here and in the location rows, GifImageView in received images, and plain ImageView in sent
     * images and both video rows.
     */
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private TextView name;
        private BubbleImageView image_Msg;

        public FromreaddeleteHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemView
                    .findViewById(R.id.image_message);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

    /**
     * 自己发出的阅后即焚消息
     */
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {
        /**
         * Sent read-delete row. It keeps tv_read, and its image_group is a LinearLayout, unlike
         * the RelativeLayout in the location, video and file rows.
         */
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;
        private TextView name;

        public ToreaddeleteHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView
                    .findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView
                    .findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) itemView
                    .findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) itemView
                    .findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) itemView
                    .findViewById(R.id.image_message);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
            name = (TextView) itemView
                    .findViewById(R.id.name);
        }
    }

}
