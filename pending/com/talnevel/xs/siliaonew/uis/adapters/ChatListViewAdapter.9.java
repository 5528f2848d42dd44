package com.talnevel.xs.siliaonew.uis.adapters;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import com.talnevel.xs.siliaonew.view.MsgThumbImageView;
import java.lang.ref.WeakReference;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Rows use two holder styles: static classes filled by ButterKnife from the row view, and inner
 * classes whose fields are assigned by hand.
 */
public class ChatListViewAdapter extends BaseAdapter {

    /**
     * This field has the same name as the interface type below. Where an expression is expected,
     * the name means this field, so the interface can only be named this way where a type is
     * expected.
     */
    private onStartplayVoice onStartplayVoice;

    static class ToIdViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.userid)
        TextView tvuserid;

        ToIdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //划拳from
    static class ShaizifromViewHolder {
        /**
         * The id here is image_grop, not image_group. Both spellings occur in this file and name
         * different ids, so a row layout must use exactly the spelling its holder binds.
         */
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;

        ShaizifromViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //划拳to
    static class tousershaiziViewHolder {
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.img_shaizi)
        ImageView imgShazi;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;

        tousershaiziViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    //表情 from
    static class BqViewHolder2 {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        /**
         * image_message is a GifImageView here but a BubbleImageView in the location and
         * read-and-delete holders. A layout written for one of these holders therefore cannot be
         * bound by another.
         */
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        BqViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //表情 to
    static class BqViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.name)
        TextView name;

        BqViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * R.id.content is bound as a GifTextView here but as a BQMMMessageText in
     * FromuserEmojiViewHolder, so the view at that id decides which holder a layout fits.
     */
    static class MsgViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        GifTextView content;

        MsgViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //撤回
    static class DeleteViewHolder {
        @BindView(R.id.tv_withdraw)
        TextView tvWithdraw;
        @BindView(R.id.tv_add)
        TextView tvAdd;

        DeleteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //通话
    static class CallViewHolder {
        @BindView(R.id.tv_withdraw)
        TextView tvWithdraw;

        CallViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class FromuserEmojiViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.content_fy)
        GifTextView contentFy;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        BQMMMessageText content;


        FromuserEmojiViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //表情相关
    static class TouserEmojiViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mycontent)
        BQMMMessageText mycontent;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;

        TouserEmojiViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //from地址
    static class FromuserLocationViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.tv_build_name)
        TextView tvBuildName;
        @BindView(R.id.tv_addr)
        TextView tvAddr;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;

        FromuserLocationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //to地址
    static class TouserLocationViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.tv_build_name)
        TextView tvBuildName;
        @BindView(R.id.tv_addr)
        TextView tvAddr;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;

        TouserLocationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //from阅后即焚
    static class FromuserReadandDelViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.name)
        TextView name;

        FromuserReadandDelViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //to阅后即焚
    static class TouserReadandDelViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        /**
         * imageGroup is a LinearLayout here but a RelativeLayout in ToIdViewHolder and
         * TouserLocationViewHolder. The view at image_group in this layout must be the type this
         * holder declares.
         */
        @BindView(R.id.image_group)
        LinearLayout imageGroup;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;

        TouserReadandDelViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //红包
    static class PromtViewHolder {
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.txt_red_name)
        TextView txtRedName;

        PromtViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //转账to
    static class TouserTranferGetViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relativeTransfer;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.txt_money)
        TextView txtMoney;
        @BindView(R.id.txt_beizhu)
        TextView txtBeizhu;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;

        TouserTranferGetViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //转账from
    static class FromuserTranferViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.relative_transfer)
        RelativeLayout relativeTransfer;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.txt_money)
        TextView txtMoney;
        @BindView(R.id.txt_beizhu)
        TextView txtBeizhu;
        @BindView(R.id.name)
        TextView name;

        FromuserTranferViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    //图片
    public class FromUserImageViewHolder {
        public TextView chat_time;
        public GifImageView image_Msg;
        public ImageView headicon;
        public BubbleImageView bubbleImageView;

    }

    /**
     * An inner, not static, class: each instance keeps a reference to the adapter that created it
     * and can only be created through an adapter instance. No binding happens here; every field
     * stays null until it is assigned.
     */
    public class ToUserImgViewHolder {
        public MsgThumbImageView msgImg;
        public TextView chat_time;
        public ImageView image_Msg;
        public ImageView headicon;
        public ImageView sendFailImg;
        public LinearLayout image_group;
        public BubbleImageView bubbleImageView;
        public TextView tvRead;
    }

    //文字
    public class FromUserMsgViewHolder {
        public TextView chat_time;
        public BQMMMessageText bqmmMessageText;
        public GifTextView content;
        public ImageView headicon;
    }

    //文字
    public class ToUserMsgViewHolder {
        public TextView chat_time;
        public BQMMMessageText content;
        public ImageView headicon;
        public ImageView sendFailImg;
        public TextView tvread;
    }

    //语音
    public class FromUserVoiceViewHolder {
        public TextView chat_time;
        public ImageView headicon;
        public LinearLayout voice_image;
        public View voice_anim;
        public LinearLayout voice_group;
        public View receiver_voice_unread;
        public TextView voice_time;
    }

    public class ToUserVoiceViewHolder {
        public TextView chat_time;
        public ImageView headicon;
        public View voice_anim;
        public LinearLayout voice_image;
        public LinearLayout voice_group;
        public View receiver_voice_unread;
        public ImageView sendFailImg;
        public TextView tvread;
        public TextView voice_time;
    }

    //阅后即焚
    public class FromuserReadDelViewHolder {
        /**
         * Private fields are still readable and writable from the adapter, because Java lets a
         * class reach the private members of its nested classes.
         */
        private TextView chat_time;
        private ImageView headicon;
        private BubbleImageView image_Msg;
    }

    public class TouserReadDelViewHolder {
        private BubbleImageView image_Msg;
        private TextView chat_time;
        private ImageView headicon;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private TextView tvread;
    }

    //视频
    public class FromuserVedioViewHolder {
        private TextView chat_time;
        private TextView tv_videotime;
        private ImageView headicon;
        private ImageView image_Msg;
    }

    public class TouserVedioViewHolder {
        private TextView tv_videotime;
        private TextView chat_time;
        private ImageView image_Msg;
        private ImageView headicon;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private TextView tvread;
    }

    //音视频通话
    public class FromusercallvoiceViewHolder {
    }

    //音视频通话
    public class TousercallvoiceViewHolder {
    }

    //音视频通话
    public class FromusercallvedioViewHolder {
    }

    //音视频通话
    public class TousercallvedioViewHolder {
    }

    //文件
    public class FromuserFileViewHolder {
        private ImageView headicon;
        private RelativeLayout filelayout;
        private TextView chat_time, tvFilename, tvFilesize, tvFileState;
        private ProgressBar progressBar;
        private ImageView fileicon;
    }

    //文件
    public class TouserFileViewHolder {
        private ImageView headicon, fileicon;
        private TextView chat_time, tvFilename, tvFilesize, tvFileState;
        private ProgressBar progressBar;
        private ImageView sendFailImg;
        private TextView tvread;
        private RelativeLayout image_group;
    }

    //红包
    public class FromuserRedPacketViewHolder {
        private ImageView headicon;
        private TextView beizhu, chat_time;
        private RelativeLayout relative_redpacket;
    }

    public class TouserRedPacketViewHolder {
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView beizhu, chat_time;
        private RelativeLayout relative_redpacket;
    }

    //转账
    public class TouserTranslateViewHolder {
        private ImageView headicon;
        private RelativeLayout relative_transfer;
        private TextView txt_money, beizhu, chat_time;
        private TextView buttom;
        private ImageView image_hb;
        private ImageView sendFailImg;
    }

    public interface onStartplayVoice {
        void onclickvoice(int position);
    }

    public interface OnclickDownloadListenler {
        void clickDown(int position, int flag);
    }

    /**
     * Takes the whole list of session ids in one call rather than one call per id.
     */
    public interface OnreadMsgListenler {
        void sendread(List<String> sessionid);
    }

    public interface SendErrorListener {
        void onClick(int position);
    }

    public interface HeadUserOnClick {
        void detailsOnClick(int position, int detailstype);
    }

    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    public interface OnAddFriendListener {
        void onclickadd();
    }

    public interface OnitemLongClickListener {
        void onitemLongclick(int position, int style, View itemview);
    }

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    public interface RedPacketOnClick {
        void redOnClick(String packetId, int position);
    }

    /**
     * Static, and holding the adapter only through a WeakReference, so messages still queued on
     * the looper do not keep the adapter, and every view it reaches, alive after the screen that
     * owns it is gone.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<ChatListViewAdapter> mTbAdapter;

        /**
         * The reference is fixed at construction; one handler never serves a different adapter.
         */
        public MyHandler(ChatListViewAdapter tbAdapter) {
            mTbAdapter = new WeakReference<>(tbAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the adapter has been collected, so any work added after this
            // line has to check for null before using it.
            ChatListViewAdapter tbAdapter = mTbAdapter.get();
        }
    }
}
