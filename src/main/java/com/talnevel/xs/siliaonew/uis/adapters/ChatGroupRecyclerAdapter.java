/*
 * Renders a group chat's message list in a RecyclerView. Each ImMessage's stored type number picks
 * three things: the layout and holder that onCreateViewHolder creates, and the bind method that
 * onBindViewHolder calls, so both switches and the type constants must stay in step. Every bind
 * method fills the avatar, name, send state and content, and sets the time header by passing the
 * row's send time and the previous row's send time to getTime, which uses getDay for a date
 * prefix. Taps and long presses go out through listener interfaces the host sets; avatar taps come
 * back to this adapter's onClick through a tag holding the sender id. Voice playback state lives
 * in voicePlayPosition and MediaManager and is reset by stopPlayVoice, while file download
 * progress is pushed in through setProgressint.
 */
package com.talnevel.xs.siliaonew.uis.adapters;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.google.gson.Gson;
import com.talnevel.xs.siliaonew.entities.AAentivity;
import com.talnevel.xs.siliaonew.uis.activities.AAActivity;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talnevel.xs.siliaonew.entities.FileMsgEntivity;
import com.talnevel.xs.siliaonew.entities.IdBean;
import com.talnevel.xs.siliaonew.entities.PathEntivity;
import com.talnevel.xs.siliaonew.entities.VedioEntity;
import com.talnevel.xs.siliaonew.uis.activities.FriendDetailActivity;
import java.io.File;
import java.text.SimpleDateFormat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.FanYiBean;
import com.talnevel.xs.siliaonew.entities.JayceSpan;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.yuyh.library.utils.ScreenUtil;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.entities.model.LocationEntivity;
import com.talnevel.xs.siliaonew.uis.activities.ImagePagerActivity;
import com.talnevel.xs.siliaonew.uis.widgets.MediaManager;
import com.yuyh.library.utils.DimenUtils;
import java.math.BigDecimal;
import com.bumptech.glide.Priority;
import com.talnevel.xs.siliaonew.entities.RedPacketEntivity;
import com.talnevel.xs.siliaonew.entities.TransferEntivity;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.widget.ProgressBar;

/**
 * @描述：群聊消息Adapter，各种消息布局对应各自的 holder
 * Each row's time header depends on the row before it. Avatar taps come back to this adapter as
 * its OnClickListener.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    //长按监听
    /**
     * 消息长按回调
     */
    public onLongClickMsgListenler onlongclicklistenler;
    /**
     * Called from fromuseremojitextLayout for each bound emoji-text message whose isRead is false,
     * just before the adapter posts its own EventBus notice. When null, only the EventBus notice
     * goes out.
     */
    public onReadAiteListenler onReadAiteListenler;

    /**
     * Log tag for the catch blocks in the voice, dice and image-tap code. The static block assigns
     * it once, when the class loads.
     */
    private static final String TAG;

    static {
        TAG = "ChatGroupRecyclerAdapter";
    }

    /**
     * 接收的消息
     */
    //文本
    public static final int FROM_USER_MSG = 0;
    //表情
    public static final int FROM_USER_EMOJI = 20;
    //图文
    public static final int FROM_USER_EMOJI_TEXT = 22;
    //图片
    public static final int FROM_USER_IMG = 2;
    //语音
    public static final int FROM_USER_VOICE = 4;
    //红包领取
    public static final int FROM_RED_GET = 46;
    //红包被领完
    public static final int SHOW_PROMP_RED = 8;
    /**
     * Expired red packet notice. It shares the prompt layout, and RedPacketViewLayout fills it
     * with a fixed resource string without reading the message content.
     */
    public static final int SHOW_REDPACKET_BACK = 14;
    /**
     * Overdue transfer notice. It also uses the prompt layout, but onBindViewHolder writes its
     * fixed text inline instead of calling a layout method.
     */
    public static final int SHOW_TRANSFER_BACK = 13;
    //红包是否领取完的提示
    public static final int SHOW_PROMP_REDPACKET_NOFINISH = 32;
    //接受到定位
    public static final int FROM_USER_LOCATION = 16;
    //接受到收到的新群红包
    public static final int FROM_USER_REDPACKET = 6;
    //接收到收款
    public static final int FROM_USER_TRANSFER = 10;
    /**
     * Received transfer that has already been collected. It shares the received-transfer layout
     * with FROM_USER_TRANSFER, but fromTransferUserLayout2 shows a fixed received-money note where
     * the sender's remark would be.
     */
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;
    /**
     * Dice roll from another member. The content is parsed as an int, and the values 1 to 6 select
     * a face image; see fromshaizi.
     */
    public static final int FROM_USER_SHAIZI = 43;
    //接受到文件
    public static final int FROM_USER_FILE = 26;
    //接受到身份证
    public static final int FROM_USER_IDCARD = 45;
    //接受视频
    public static final int FROM_USER_VEDIO = 28;
    //撤回
    public static final int FROM_WITHDRAW_MSG = 18;
    //退群
    public static final int SHOW_PROMP_DELETE_GROUP=31;
    //拉群
    public static final int SHOW_PROMP_JOIN_GROUP=30;
    //对方已读阅后即删消息
    public static final int  FROM_USER_READDELETE =36;
    //禁言
    public static final int FROM_JINYAN =444;
    /**
     * Backing list of messages in display order; each bind compares an item with the one before
     * it, so the order here decides where time labels appear.
     * Order matters: each row's timestamp decision compares its send time with the row immediately
     * before it.
     * Index equals adapter position; a row reads the entry before it to decide on its time header.
     */
    private List<ImMessage> userList = new ArrayList<>();

    /**
     * 自己发送的消息
     */
    //消息文本
    public static final int TO_USER_MSG = 1;
    //表情
    public static final int TO_USER_EMOJI = 19;
    //图文
    public static final int TO_USER_EMOJI_TEXT = 21;
    //图片
    public static final int TO_USER_IMG = 3;
    //语音
    public static final int TO_USER_VOICE = 5;
    //发送红包
    public static final int TO_USER_REDPACKET = 7;
    //发送转账
    public static final int TO_USER_TRANSFER = 9;
    /**
     * Own transfer that has been collected. It shares its layout with TO_USER_TRANSFER and is
     * bound by toTransferUserLayout2, which shows a fixed note.
     */
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;
    /**
     * Own dice roll, bound by tousershaizi. Unlike the received roll, it also saves the message
     * once the roll animation ends.
     */
    public static final int TO_USER_SHAIZI = 42;
    //自己发送文件
    public static final int TO_USER_FILE = 25;
    //自己发送身份证
    public static final int TO_USER_IDCARD = 44;
    //自己发送视频
    public static final int TO_USER_VEDIO = 27;
    //自己发送定位
    public static final int TO_USER_LOCATION = 15;
    //自己撤回了
    public static final int TO_WITHDRAW_MSG = 17;
    //自己删了已经查看过的阅后即删
    public static final int  TO_USER_READDELETE =35;
    /**
     * Own sticker image. The message content itself is the Glide load source.
     */
    public static final int  TO_USER_BQ =40;
    /**
     * Received sticker image. frombqUserLayout loads the content directly as an image source, in
     * the same way.
     */
    public static final int  FROM_USER_BQ =41;
    /**
     * AA collection request sent by this user. The content is JSON read as AAentivity, and a tap
     * opens AAActivity with tag 1.
     */
    public static final int TO_USER_AA = 33;
    /**
     * AA request from another member. A tap opens AAActivity with tag 2, and the row also shows a
     * paid or unpaid label taken from isPayed.
     */
    public static final int FROM_USER_AA = 34;
    /**
     * Second inflater built from the same context as inflater. onCreateViewHolder inflates every
     * row through inflater, not through this field.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Read by setHeaderLongclick when an avatar is long-pressed. When null, the long press does
     * nothing, but it is still consumed.
     */
    private OnHeadLongclicklistener onHeadLongclicklistener;

    /**
     * Download percentage for the message named by msgID. A value of 0 hides the progress bar, and
     * 100 switches a received file to its downloaded label.
     */
    private int progressint;
    /**
     * Text placed before the percent sign on a received file row. It is kept apart from
     * progressint, so the caller controls how the number reads there.
     */
    private String progressstr;
    /**
     * Id of the one message whose row shows progressint. When null, no row shows progress; only
     * one message is tracked at a time.
     */
    private String msgID;
    private String friendnicknames;
    /**
     * Reassigned on every received-voice bind, so it holds the handler of the most recently bound
     * received-voice row; see fromVoiceUserLayout.
     */
    private Handler mHandler;
    /**
     * Told when a finger lifts or a touch is cancelled on a burn-after-reading image. When null,
     * that call is skipped.
     */
    private OnTouchUplistener onTouchUplistener;
    /**
     * Video taps and file taps call this without a null check, so it must be set before such rows
     * can be tapped.
     */
    private OnclickDownloadListenler onclickDownloadListenler;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    /**
     * Stores one message's progress and rebinds every row through notifyDataSetChanged. For
     * example, setProgressint(40, "40", id) makes the received file row with that id show its bar
     * at 40 and the text "40%". setProgressint(0, s, id) hides that row's bar, and an unfinished
     * file then reads "未下载".
     */
    public void setProgressint(int progressint, String progressstr, String msgID) {
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progressstr;
        notifyDataSetChanged();
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }

    public void setOnReadAiteListenler(ChatGroupRecyclerAdapter.onReadAiteListenler onReadAiteListenler) {
        this.onReadAiteListenler = onReadAiteListenler;
    }

    public void setOnlongclicklistenler(onLongClickMsgListenler onlongclicklistenler) {
        this.onlongclicklistenler = onlongclicklistenler;
    }

    public void setFriendnicknames(String friendnicknames) {
        this.friendnicknames = friendnicknames;
    }

    /**
     * Receives avatar taps forwarded by onClick. When null, tapping another member's avatar does
     * nothing.
     */
    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        this.imageClickBack = imageClickBack;
    }

    /**
     * 头像长按监听器
     */
    public interface OnHeadLongclicklistener {
        /**
         * Receives the adapter position captured when the row was bound, not one looked up at the
         * moment of the press.
         */
        void onheadLongclick(int postion);
    }

    /**
     * 下载的点击监听
     */
    public interface OnclickDownloadListenler {
        /**
         * type is the row's view type: 25 own file, 26 received file, 27 own video, 28 received
         * video. A received file that has already finished downloading is opened directly and
         * never reaches this callback.
         */
        void clickDown(int position, int type);
    }

    /**
     * 头像点击回调函数，用于处理点击事件
     */
    public interface IItemHeadImageClickBack {
        /**
         * userId is the value stored under the imageId tag during bind, which is the message's
         * destid.
         */
        void headImageClick(View v, long userId);
    }

    /**
     * 上下文
     */
    private Context context;
    /**
     * 头像的点击后的回调函数
     */
    private IItemHeadImageClickBack imageClickBack;

    /**
     * Holds only the animation from the most recent bind in the sending state; each new bind in
     * that state replaces it.
     * Reloaded on each bind of a sending location message, so it refers to the most recently
     * started loading animation.
     */
    private Animation an;
    private LayoutInflater inflater;

    /**
     * -1 is never a valid adapter position, so at the start no row matches it.
     * 播放中的语音下标
     * 语音播放位置
     * -1 means no voice message is playing.
     */
    private int voicePlayPosition = -1;
    /**
     * 未读语音消息的位置
     * Adapter positions as decimal strings, e.g. "7". Voice rows match them against "" + position.
     */
    public List<String> unReadPosition = new ArrayList<>();
    //重试发送监听listenler
    SendErrorListener sendErrorListener;

    public void setImFriendEntivity(List<ImFriendEntivity> mFriendEntivities) {
        this.mFriendEntivities = mFriendEntivities;
    }

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    //语音阅读监听listenler
    private VoiceIsRead voiceIsRead;

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    //红包领取监听listener
    private RedPacketOnClick mRedPacketOnClick;

    public void setRedPacketListener(RedPacketOnClick mRedPacketOnClick) {
        this.mRedPacketOnClick = mRedPacketOnClick;
    }

    //翻译监听
    private FanYiOnClick mFanYiOnClick;

    public void setFanYiListener(FanYiOnClick mFanYiOnClick) {
        this.mFanYiOnClick = mFanYiOnClick;
    }

    private boolean isGif = true;
    //是否刷新
    public boolean isPicRefresh = true;

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * Image URLs of the conversation, in the order the image viewer pages through them.
     * Images the pager can browse. A tapped image opens only if its content or file path is one of
     * these entries.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }


    //长按监听
    public interface onLongClickMsgListenler {
        /**
         * clickType mostly equals the row's view type, but there are exceptions. Received text,
         * sticker and emoji-text rows pass 0, and sent ones pass 1, the plain-text codes. Both
         * burn-after-reading rows pass 35.
         */
        void longClick(View v, int position, int clickType);
    }

    public interface onReadAiteListenler {
        /**
         * Receives the message object itself, so the listener can update or persist its read
         * state.
         */
        void isRead(ImMessage imMessage);
    }

    //重试发送监听
    /**
     * 发送失败的回调
     */
    public interface SendErrorListener {
        /**
         * position was captured when the failed row was bound. The listener must look up the
         * message from it.
         */
        void onClick(int position);
    }

    //语音阅读监听
    /**
     * 语音已读的监听
     */
    public interface VoiceIsRead {
        /**
         * Called with the row position each time playback of that voice message starts, whether it
         * started from a tap or from the mHandler message path.
         */
        void voiceOnClick(int position);
    }

    //触摸抬起监听
    public interface OnTouchUplistener {
        /**
         * Paired with the long-click call made on touch down on burn-after-reading images, so the
         * host is told when that touch ends.
         */
        void onTouchup(int position);
    }

    //红包领取监听
    /**
     * 查看大红包的 点击事件
     */
    public interface RedPacketOnClick {
        /**
         * The first argument is the raw message content, not only an id. The second is a fixed
         * code, not a position: 0 received red packet, 1 sent red packet, 2 received transfer, 3
         * sent transfer.
         */
        void redOnClick(String packetID, int position);
    }

    //翻译监听
    /**
     * 翻译结果的监听
     */
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int postion, int visible);
    }

    /**
     * Received contact-card row. ButterKnife fills the annotated fields from the inflated view, so
     * every listed id must exist in layout_idfrom_list_item.
     */
    static class FromidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.viewline)
        View viewline;

        FromidViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Unlike the other holders shown, this class is not static, so each instance keeps a reference
     * to its adapter.
     * Not static, so each instance keeps a reference to the adapter, unlike the static holders
     * around it.
     * Dice row from another member, with views bound by ButterKnife.
     */
    class FromshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Own dice row. tousershaizi hides tvRead on every bind and swaps imgShaizi between the roll
     * animation and a face.
     */
    static class ToshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.tv_read)
        TextView tvRead;

        ToshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Received sticker row. frombqUserLayout loads into imageMessage and attaches the long press
     * there, leaving the BubbleImageView field untouched.
     */
    static class FromusrbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromusrbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Own text row. Its send-state image doubles as a spinner while sending and as a resend button
     * after a failure.
     * 发出去的文本消息
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Half the screen width, computed once in the constructor. On a 1080 px wide screen it is 540.
     */
    private int mMaxItemWith;

    /**
     * 15 percent of the screen width. On a 1080 px screen, (int) 162.0 gives 162.
     */
    private int mMinItemWith;
    /**
     * Passed to GifTextView.setSpanText by both plain-text binds. It is created in the
     * constructor.
     */
    public Handler handler;

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes appear after a
     * notify call. The context must supply WINDOW_SERVICE. For stopPlayVoice it must also be an
     * Activity, because that method casts it.
     */
    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> userList, onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        this.userList = userList;
        inflater = LayoutInflater.from(context);
        this.onlongclicklistenler = onlongclicklistenler;
        // 得到一个LayoutInfalter对象用来导入布局
        mLayoutInflater = LayoutInflater.from(context);
        // 这里是获取最小和最长的气泡
        //DisplayMetrics用来获取屏幕的宽和高
        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        //这里只用到了 DisplayMetrics的 widthPixels(宽)
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() binds to the current thread's Looper, so the adapter must be built on a
        // thread that has one.
        handler = new Handler();
    }

    /**
     * Maps each view type to a layout and a holder class. Several types share a holder: 444, 17,
     * 18 and every unlisted type get WithdrawViewholders, the seven notice types get
     * PromptViewHolder, and 9 and 12 (and likewise 10 and 11) share the transfer holders.
     * onBindViewHolder casts the holder for the same type, so a new type needs matching cases in
     * both switches.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // The mute notice reuses the withdraw layout; jinyanLayout then shows its content in
            // red.
            case FROM_JINYAN:
                //底部提示布局
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                return new WithdrawViewholders(view);

            // These notices have no avatar or bubble. They differ only in the text each bind
            // method writes into txt_red_name.
            case SHOW_PROMP_RED:
            case  SHOW_PROMP_JOIN_GROUP:
            case  SHOW_PROMP_DELETE_GROUP:
            case   FROM_RED_GET:
            case SHOW_REDPACKET_BACK:
            case SHOW_TRANSFER_BACK:
            case SHOW_PROMP_REDPACKET_NOFINISH://红包也领完了
                //底部提示布局
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent, false);
                return new PromptViewHolder(view);

            case TO_USER_MSG://发送文本
                view = inflater.inflate(R.layout.layout_msgto_list_item, parent,
                        false);
                return new ToUserMsgViewHolder(view);

            case FROM_USER_REDPACKET://接受群红包
                view = inflater.inflate(R.layout.layout_redpacketfrom_list_item, parent,
                        false);
                return new FromUserRedViewHolder(view);
            case FROM_WITHDRAW_MSG://对方撤回
                //底部提示布局
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                return new WithdrawViewholders(view);
            case TO_WITHDRAW_MSG://自己撤回
                //底部提示布局
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                return new WithdrawViewholders(view);
            case FROM_USER_MSG://接受文本
                view = inflater.inflate(R.layout.layout_msgfrom_list_item, parent,
                        false);
                return new FromUserMsgViewHolder(view);

            case TO_USER_EMOJI://发送表情
                view = inflater.inflate(R.layout.layout_emojito_list_item, parent,
                        false);
                return new TouserEmojiViewHolder(view);
            case FROM_USER_EMOJI://接受表情
                view = inflater.inflate(R.layout.layout_emojifrom_list_item, parent,
                        false);
                return new FromuserEmojiViewHolder(view);
            case TO_USER_EMOJI_TEXT://发送图文
                view = inflater.inflate(R.layout.layout_emojitextto_list_item, parent,
                        false);
                return new TouserEmojitextViewHolder(view);
            case FROM_USER_EMOJI_TEXT://接受图文
                view = inflater.inflate(R.layout.layout_emojitextfrom_list_item, parent,
                        false);
                return new FromuserEmojitextViewHolder(view);

            case TO_USER_REDPACKET://发送群红包
                view = inflater.inflate(R.layout.layout_redpacketto_list_item, parent,
                        false);
                return new ToUserRedViewHolder(view);

            // A transfer and a collected transfer look alike apart from their note, so both types
            // inflate one layout and holder.
            case TO_USER_TRANSFER://发送转账
            case TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent,
                        false);
                return new ToUserTransferViewHolder(view);

            case FROM_USER_TRANSFER://接收转账
            case FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, parent,
                        false);
                return new FromUserTransferViewHolder(view);

            case TO_USER_AA://发送群AA
                view = inflater.inflate(R.layout.layout_aa_touser, parent,
                        false);

                return new ToAaViewHolder(view);

            case TO_USER_BQ://发送表情包
                view = inflater.inflate(R.layout.layout_bqto_list_item, parent,
                        false);

                return new TouserbqViewHolder(view);
            case  FROM_USER_BQ://接收表情包
                view = inflater.inflate(R.layout.layout_bqfrom_list_item, parent,
                        false);

                return new FromusrbqViewHolder(view);

            case  FROM_USER_SHAIZI://接收骰子
                view = inflater.inflate(R.layout.layout_shaizifrom_list_item, parent,
                        false);

                return new FromshaiziViewHolder(view);

            case  TO_USER_SHAIZI://发送骰子
                view = inflater.inflate(R.layout.layout_shaizito_list_item, parent,
                        false);

                return new ToshaiziViewHolder(view);
            case FROM_USER_AA://接受群AA
                view = inflater.inflate(R.layout.layout_aa_fromuser, parent,
                        false);

                return new FromAaViewHolder(view);

            case TO_USER_VOICE://发送语音

                view = inflater.inflate(R.layout.layout_voiceto_list_item, parent,
                        false);
                return new ToUserVoiceViewHolder(view);

            case FROM_USER_VOICE://语音接受
                view = inflater.inflate(R.layout.layout_voicefrom_list_item, parent,
                        false);
                return new FromUserVoiceViewHolder(view);
            case TO_USER_IMG://图片发送
                view = inflater.inflate(R.layout.layout_imageto_list_item, parent,
                        false);
                return new ToUserImgViewHolder(view);
            case FROM_USER_IMG://接受图片
                view = inflater.inflate(R.layout.layout_imagefrom_list_item, parent,
                        false);
                return new FromUserImageViewHolder(view);

            case TO_USER_LOCATION://自己发送定位
                view = inflater.inflate(R.layout.layout_locationto_list_item, parent,
                        false);

                return new ToUserLocationViewHolder(view);

            case FROM_USER_LOCATION://接定位
                view = inflater.inflate(R.layout.layout_locationfrom_list_item, parent,
                        false);

                return new FromUserLocationViewHolder(view);
            case FROM_USER_FILE://接收文件
                view = inflater.inflate(R.layout.layout_filefrom_list_item, parent,
                        false);

                return new FromuserFileViewHolder(view);
            case TO_USER_FILE://发送文件

                view = inflater.inflate(R.layout.layout_fileto_list_item, parent,
                        false);

                return new TouserFileViewHolder(view);

            case FROM_USER_VEDIO://接收视频
                view = inflater.inflate(R.layout.layout_vediofrom_list_item, parent,
                        false);

                return new FromuserVedioViewHolder(view);
            case TO_USER_VEDIO://发送视频

                view = inflater.inflate(R.layout.layout_vedioto_list_item, parent,
                        false);

                return new TouserVedioViewHolder(view);

            case FROM_USER_IDCARD://接受身份证
                view = inflater.inflate(R.layout.layout_idfrom_list_item, parent,
                        false);

                return new FromidViewHolder(view);
            case TO_USER_IDCARD://发送身份证

                view = inflater.inflate(R.layout.layout_idcardto_list_item, parent,
                        false);
                return new ToidViewHolder(view);

            case FROM_USER_READDELETE://接受阅后即删
                view = inflater.inflate(R.layout.layout_readdeletefrom_list_item, parent,
                        false);

                return new FromreaddeleteHolder(view);
            case TO_USER_READDELETE://发送阅后即删

                view = inflater.inflate(R.layout.layout_readdeleteto_list_item, parent,
                        false);
                return new ToreaddeleteHolder(view);

            // Every type not listed here gets the withdraw holder. That matches the cast in the
            // bind switch's default branch, so unknown types bind without a ClassCastException.
            default:
                //未知类型按撤回布局显示
                view = inflater.inflate(R.layout.layout_withdraw_item, parent,
                        false);
                return new WithdrawViewholders(view);
        }
    }



    /**
     * Dispatches on the numeric type to the matching bind method. The case labels are the literal
     * values of the type constants, so changing a constant means editing this switch as well. Each
     * bind method receives the adapter position: it uses it to compare times with the previous row
     * and captures it in its listeners.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {

        final ImMessage message=userList.get(i);
        // Logs every message at error level on each bind, including during scrolling.
        Log.e("群消息======","====群消息==="+message.toString());
        // The same value onCreateViewHolder received for this holder, which is what makes each
        // cast below match the holder created there.
        int type=getItemViewType(i);
        switch (type){
            case 444:
                jinyanLayout((WithdrawViewholders)holder, message, i);
                break;
            case 0:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, message, i);
                break;
            case 1:
                toMsgUserLayout((ToUserMsgViewHolder) holder, message, i);
                break;
            case 2:
                fromImgUserLayout((FromUserImageViewHolder) holder, message,i);
                break;
            case 3:
                toImgUserLayout((ToUserImgViewHolder) holder, message, i);
                break;
            case 4:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, message, i);
                break;
            case 5:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, message, i);
                break;
            case 6:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, message, i);
                break;
            case 7:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, message, i);
                break;
            case 8:
                PromptViewLayout((PromptViewHolder) holder, message,i);
                break;
            case 9:
                toTransferUserLayout((ToUserTransferViewHolder) holder, message, i);
                break;
            case 10:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, message, i);
                break;
            case 11:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, message, i);
                break;
            case 12:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, message, i);
                break;
            // The overdue-transfer notice gets its fixed string here. image_hb's visibility is not
            // set for this type.
            case 13:
                ((PromptViewHolder) holder).txt_red_name.setText(R.string.transfer_overtime_money_already_back);
                break;
            case 14:
                RedPacketViewLayout((PromptViewHolder) holder, message, i);
                break;
            case 15:
                toLocationUserLayout((ToUserLocationViewHolder) holder, message,i);
                break;
            case 16:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, message,i);
                break;

            case 17:
                towithdrawLayout((WithdrawViewholders)holder, message, i);
                break;
            case 18:
                fromwithdrawLayout((WithdrawViewholders)holder, message, i);
                break;
            case 19:
                touseremojiLayout((TouserEmojiViewHolder)holder, message, i);
                break;

            case 20:
                fromuseremojiLayout((FromuserEmojiViewHolder)holder, message, i);
                break;
            case 21:
                touseremojitextLayout((TouserEmojitextViewHolder)holder, message, i);
                break;

            case 22:
                fromuseremojitextLayout((FromuserEmojitextViewHolder)holder, message, i);

                break;
            case 25:
                touserFileLayout((TouserFileViewHolder)holder, message, i);
                break;

            case 26:
                fromuserFileLayout((FromuserFileViewHolder)holder, message, i);
                break;

            case 27:
                touserVedioLayout((TouserVedioViewHolder)holder, message, i);
                break;
            case 28:
                fromuserVedioLayout((FromuserVedioViewHolder)holder, message, i);

                break;

            case 30:
                AddGroupViewLayout((PromptViewHolder)holder, message, i);
                break;
            case 31:
                DeleteGroupViewLayout((PromptViewHolder)holder, message, i);
                break;
            case 32:
                // Passes 10032 instead of the position, so PromptViewLayout takes its time-based
                // branch and builds the text from a time stored in the content.
                PromptViewLayout((PromptViewHolder)holder, message, 10032);
                break;
            case 33:
                touseraaLayout((ToAaViewHolder) holder, message, i);
                break;
            case 34:
                fromuseraaLayout((FromAaViewHolder) holder, message, i);
                break;
            case 35:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, message, i);

                break;
            case 36:

                fromuserreaddeleteLayout((FromreaddeleteHolder)holder, message, i);


                break;
            case 40:
                touserbqimg((TouserbqViewHolder)holder, message, i);
                break;
            case 41:
                frombqUserLayout((FromusrbqViewHolder)holder, message, i);
                break;
            case 42:
                tousershaizi((ToshaiziViewHolder) holder, message, i);
                break;
            case 43:
                fromshaizi((FromshaiziViewHolder) holder, message, i);
                break;

            case 44:
                touserIDLayout((ToidViewHolder) holder, message, i);
                break;
            case 45:
                fromuserIdLayout((FromidViewHolder) holder, message, i);
                break;
            case 46:
                RedViewLayout((PromptViewHolder) holder, message, i);
                break;
            // Unlisted types go to nocaseLayout, which hides the row's text.
            default:
                nocaseLayout((WithdrawViewholders)holder);
                break;

        }
    }




    /**
     * Binds a received burn-after-reading message: avatar, sender name, time header, and touch
     * handling on the image. This method loads no picture into the image. A tap on the avatar
     * reaches onClick through the imageId tag.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage message, final int position) {
        // 设置头像
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(message.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        // Row 0 has no predecessor, so getTime gets null and takes its first-row branch, which
        // yields a label. Later rows pass the previous row's send time and get null, which hides
        // the label, when both fall within the same minute. A send time of 0 becomes "0", and
        // getTime replaces it with the current time.
        if (position != 0) {
            String lastTime = String.valueOf(userList.get(position - 1).getSendTime());
            String time = String.valueOf(message.getSendTime());
            String showTime = getTime(time, lastTime);

            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);

            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else if (position == 0) {
            String time = String.valueOf(message.getSendTime());
            String showTime = getTime(time, null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);

        }

        // On touch down, the long-click callback is called at once with type 35. Returning true
        // for every event keeps the view's own click and long-click handling from running. The
        // callback is called without a null check, so it must be set before such a row is touched.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //当手指按下的时候

                        Log.i("info", "按下");
                        onlongclicklistenler.longClick(holder.image_Msg, position, 35);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当手指移动的时候

                        Log.i("info", "按下");

                        break;
                    // Both lift and cancel report to onTouchUplistener, so every touch down is
                    // followed by an end call, even when the gesture is interrupted.
                    case MotionEvent.ACTION_UP:
                        //当手指离开的时候

                        Log.i("info", "抬起");
                        if (onTouchUplistener != null)
                            onTouchUplistener.onTouchup(position);
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        Log.i("info", "取消");
                        if (onTouchUplistener != null)
                            onTouchUplistener.onTouchup(position);
                        break;
                }
                return true;
            }
        });

        // Stores the sender id under imageId. onClick reads it back as a Long when this avatar is
        // tapped.
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);

    }

    /**
     * Binds the user's own burn-after-reading message. It uses the signed-in user's avatar and
     * nickname from ToolsUtils.getUser, plus the send-state image, a time header, and the same
     * touch handling as the received row, also reporting type 35.
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder,final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        // Send state 1 clears the spinner and hides the image, 0 starts a new spinner, and 2 shows
        // the resend image. Any other value leaves the image as this holder last showed it.
        switch(message.getSendState()){
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 0:
                // A fresh animation is loaded on each bind. The linear interpolator and infinite
                // repeat give a steady, endless spin. startAnimation replaces whatever animation
                // the view had, and startNow sets the start time to the current moment.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);

                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The resend listener is attached only in the failed state. It keeps the position
                // captured at bind time.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });

                break;
            default:
                break;
        }
        if (position != 0) {
            String lastTime = String.valueOf(userList.get(position - 1).getSendTime());
            String time = String.valueOf(message.getSendTime());
            String showTime = getTime(time, lastTime);
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            String time = String.valueOf(message.getSendTime());
            String showTime = getTime(time, null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);

        }
        // Set visible on every bind, so a recycled holder always shows the image group.
        holder.image_group.setVisibility(View.VISIBLE);

        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //当手指按下的时候

                        Log.i("info", "按下");
                        onlongclicklistenler.longClick(holder.image_Msg,position,35);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当手指移动的时候

                        Log.i("info", "按下");

                        break;
                    case MotionEvent.ACTION_UP:
                        //当手指离开的时候

                        Log.i("info", "抬起");
                        if (onTouchUplistener != null)
                            onTouchUplistener.onTouchup(position);
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        Log.i("info", "取消");
                        if (onTouchUplistener != null)
                            onTouchUplistener.onTouchup(position);
                        break;
                }
                return true;
            }
        });


    }

    /**
     * Binds a received AA request: avatar with tap routing, time header, a paid or unpaid label
     * from isPayed, and a remark parsed from the content JSON.
     */
    private void fromuseraaLayout(final FromAaViewHolder holder, final ImMessage tbub, int i) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);

        if (i != 0) {
            String lastTime = String.valueOf(userList.get(i - 1).getSendTime());
            String time = String.valueOf(tbub.getSendTime());
            String showTime = getTime(time, lastTime);
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (i == 0) {
            String time = String.valueOf(tbub.getSendTime());
            String showTime = getTime(time, null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        if (tbub.isPayed()){
            holder.txt_money.setText("[已付款]");
        }else {
            holder.txt_money.setText("[待付款]");
        }

        // If the content is not valid AAentivity JSON, or Gson yields null, the exception is
        // swallowed and beizhu is not written in this bind. A null or empty msg shows the default
        // line.
        String contents=tbub.getContent();
        try{
            AAentivity aAentivity=new Gson().fromJson(contents,AAentivity.class);
            String msg=aAentivity.getMsg();
            if (msg!=null&&!StringUtils.isEmpty(msg)){
                holder.beizhu.setText(msg);
            }else {
                holder.beizhu.setText("有福同享,有难同当～");
            }
        }catch (Exception e){

        }

        // The tap passes the whole message as the "data" extra and the tag 2 to AAActivity. The
        // sent row passes tag 1, which is the only difference between the two launches.
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                intent.putExtra("tag",2);
                context.startActivity(intent);
            }
        });


    }


    /**
     * Binds the user's own AA request: own avatar, time header and remark. It has no paid label,
     * no avatar tap routing, and no send-state handling.
     */
    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, int i) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (i != 0) {
            String lastTime = String.valueOf(userList.get(i - 1).getSendTime());
            String time = String.valueOf(tbub.getSendTime());
            String showTime = getTime(time, lastTime);
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (i == 0) {

            String time = String.valueOf(tbub.getSendTime());
            String showTime = getTime(time, null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);

        }
        String contents=tbub.getContent();
        try{
            AAentivity aAentivity=new Gson().fromJson(contents,AAentivity.class);
            String msg=aAentivity.getMsg();
            if (msg!=null&&!StringUtils.isEmpty(msg)){
                holder.beizhu.setText(msg);
            }else {
                holder.beizhu.setText("有福同享,有难同当～");
            }
        }catch (Exception e){

        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                intent.putExtra("tag",1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 发送方消息体
     * Holder for plain text or GIF-span messages from other users. It has a name view, which the
     * user's own rows lack.
     * 别人发送给自己的文字消息
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private TextView name;

        public FromUserMsgViewHolder(View rootView) {
            super(rootView);
            this.headicon = (ImageView) rootView.findViewById(R.id.tb_other_user_icon);
            this.chat_time = (TextView) rootView.findViewById(R.id.chat_time);
            this.content = (GifTextView) rootView.findViewById(R.id.content);
            this.name = (TextView) rootView.findViewById(R.id.name);

        }

    }

    /**
     * Own sticker row. touserbqimg loads into imageMessage and sets imageGrop and mysendFailImg,
     * while image and tvRead are bound but not written.
     */
    static  class TouserbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;

        TouserbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Received video row. Its views are looked up by id, and fromuserVedioLayout takes the
     * thumbnail only from the network URL in the content.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_Msg;
        private TextView tv_videotime;
        private TextView name;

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
     * Binds a received video: avatar with tap and long-press routing, sender name, time header, a
     * duration label and a network thumbnail. A tap stops voice playback and hands the row to
     * onclickDownloadListenler with type 28; a long press reports type 28 as well.
     */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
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
        Gson gson = new Gson();
        // Parsed without a try block, so the content must be valid VedioEntity JSON for the bind
        // to finish.
        final VedioEntity vedioEntity = gson.fromJson(filePath, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();

        // Formats vedioSize as milliseconds since the epoch and shows only minutes and seconds.
        // For example, 65000 shows "01:05", while 3,605,000 (one hour and five seconds) shows
        // "00:05" because hours are dropped. The value must therefore be in milliseconds and under
        // an hour to read correctly.
        SimpleDateFormat outputFormat = new SimpleDateFormat("mm:ss");
        String outputText = outputFormat.format(vedioSize);
        holder.tv_videotime.setText(outputText);

        // Caches the decoded resource on disk, crops to fill the view, and skips the fade.
        // thumbnail(0.1f) first shows a tenth-size copy while the full image loads.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .dontAnimate();
        String url = vedioEntity.getGetVedioBitmapUrl();
        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, 28);
            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_Msg, position, 28);
                return true;
            }
        });
    }

    /**
     * Binds the user's own video: a spinner or resend image from the send state, time header,
     * duration and thumbnail. The thumbnail prefers a local image path stored in the filePath JSON
     * and falls back to the network URL in the content.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser()
                .getHeadUrl(), holder.headicon);
        // progress holds the send state: 0 sending, 1 sent, 2 failed. No other value changes the
        // image.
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
        Gson gson = new Gson();
        VedioEntity vedioEntity = gson.fromJson(filePath, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();

        SimpleDateFormat outputFormat = new SimpleDateFormat("mm:ss");
        String outputText = outputFormat.format(vedioSize);
        holder.tv_videotime.setText(outputText);

        // Thumbnail source in order: the imgPath inside filePath if that file exists, otherwise
        // the content's bitmap URL. An empty or null filePath goes straight to the URL, and a
        // local thumbnail the user has since deleted also falls back to it.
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
                // An unparsable filePath, or a PathEntivity with a null path, throws inside the
                // try and ends here, using the network URL.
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


        // Type 27 tells the listener this is the sender's own copy of the video.
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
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

        // Binds the user's own contact card. The card's avatar, name and "ID:" line come from the
        // IdBean JSON in the content, and a tap opens FriendDetailActivity for that id with type
        // 0.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser()
                .getHeadUrl(), holder.tbMyUserIcon);

        //1为无需等待，0为发送中

        int progress = tbub.getSendState();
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

        // If the content is not valid IdBean JSON, the catch skips filling the card and its tap
        // listener. The group is still shown and long-pressable below.
        String filePath = tbub.getContent();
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
                    intent.putExtra("id", Long.valueOf(idBean.getId()));
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
        // Visibility and the long press are set after the try, so they apply even when the card
        // failed to parse. The long press reports type 44.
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
     * Binds a received file: avatar routing, name, time header, file name and size from the
     * FileMsgEntivity JSON, a download-state label with its progress bar, and a tap that opens or
     * downloads the file.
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
            // When msgID names this message: progress 0 hides the bar; 1 to 99 shows the bar at
            // that value with progressstr and "%", so 40 with "40" gives "40%"; and 100 shows
            // "已下载" and hides the bar.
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
            // A finished file reads "已下载" with no bar, overriding the progress block above. An
            // unfinished file reads "未下载" unless it is the tracked message with nonzero progress,
            // so a live percentage is not overwritten.
            if (filished) {
                Log.i("info", "filished==" + filished);
                holder.tvFileState.setText("已下载");
                holder.progressBar.setVisibility(View.GONE);
            } else if (!(msgID != null && tbub.getMsgId().equals(msgID) && progressint != 0)) {
                holder.tvFileState.setText("未下载");
            }

            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
            // A finished file opens through the intent ToolsUtils.openFile builds from filePath.
            // If no intent is returned a toast is shown, if no activity can handle it the
            // exception is printed, and a null filePath does nothing. An unfinished file goes to
            // onclickDownloadListenler with type 26.
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    String filePath = tbub.getFilePath();
                    if (fileMsgEntivity.isFilished()) {
                        if (filePath != null) {
                            Intent intent = ToolsUtils.openFile(filePath);
                            if (intent != null) {
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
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
            // A parse failure returns early, so neither the tap nor the long-press listener is
            // attached in this bind.
            return;
        }
    }

    /**
     * Binds a received contact card the same way as the sent one, with the sender's avatar and
     * name. A tap on relativeFile opens FriendDetailActivity, and a long press reports type 45;
     * both listeners are attached only when the content parses.
     */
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
                    onlongclicklistenler.longClick(holder.relativeFile, position, 45);
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Binds the user's own file: send-state image, time header, name and size from the content, a
     * sent or percentage label, and a tap that goes to the listener.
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
            // Only a finished file changes the label to "已发送" and hides the bar. Otherwise the
            // label is left to the progress block below.
            if (fileMsgEntivity.isFilished()) {
                holder.tvFileState.setText("已发送");
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(fileName);

            holder.tvFilesize.setText(fileSize);
        } catch (Exception e) {
        }
        // Runs outside the try, so it applies even if parsing failed. Unlike the received row, it
        // prints progressint itself rather than progressstr. Because it runs after the finished
        // check, a matching id with nonzero progress overrides the sent label.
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
        // A tap goes to the listener with type 25 whether or not the file is finished. The
        // received row instead opens finished files itself.
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopPlayVoice();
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


    /**
     * Holder for sticker messages from other users. It adds content_fy for an optional translation
     * line.
     * This holder uses the same ids and types as FromuserEmojitextViewHolder, including content_fy
     * as a GifTextView.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;

        public FromuserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.content);
            content_fy = (GifTextView) itemView.findViewById(R.id.content_fy);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Holder for the user's own text messages with inline emoji. sendFailImg doubles as the
     * sending spinner and the retry button.
     * 自己发出的表情文字消息
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
        }
    }
    /**
     * 别人发来的表情文字消息
     */
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;

        public FromuserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.content);
            content_fy = (GifTextView) itemView.findViewById(R.id.content_fy);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * One holder serves withdrawn, unknown and jinyan rows. All of them only set tvcontent.
     * Holder for the withdraw row. It keeps only tv_withdraw, so that layout needs no avatar, time
     * or name views.
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {

        private TextView tvcontent;

        public WithdrawViewholders(View itemView) {
            super(itemView);
            tvcontent = (TextView) itemView.findViewById(R.id.tv_withdraw);

        }
    }

    /**
     * Own sticker holder, with the same view ids as TouserEmojitextViewHolder. Only the bind
     * method differs, in how the content is drawn.
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * Unknown types set a fallback text and then hide it, so the row shows no text at all.
     */
    private void nocaseLayout(WithdrawViewholders holder) {
        holder.tvcontent.setText("您收到一条未知类型的消息");
        holder.tvcontent.setVisibility(View.GONE);
    }

    /**
     * Own withdrawal: a fixed resource string with no name.
     */
    private void towithdrawLayout(WithdrawViewholders holder, ImMessage data, int position) {
        String string = context.getResources().getString(R.string.uwithdrawamsg);
        holder.tvcontent.setText(string);
    }

    /**
     * Mute notice: the content is shown as it is, in the red colour resource.
     */
    private void jinyanLayout(WithdrawViewholders holder, ImMessage data, int position) {
        holder.tvcontent.setText(data.getContent());
        holder.tvcontent.setTextColor(context.getResources().getColor(R.color.red));
    }

    /**
     * Wraps the sender's name in double quotes before the withdraw string. A fromname of X gives
     * "X" followed by that string.
     */
    private void fromwithdrawLayout(WithdrawViewholders holder, ImMessage data, int position) {
        String string = context.getResources().getString(R.string.withdrawamsg);
        String s = "\"" + data.getFromname() + "\"" + string;
        holder.tvcontent.setText(s);
    }

    /**
     * Returns the message's own type with no mapping, so a type with no case in either switch
     * falls to the withdraw layout.
     */
    @Override
    public int getItemViewType(int position) {
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Binds a received sticker message: avatar routing, name, time header, the sticker content and
     * an optional translation line. Only content whose msgCodes is non-empty is drawn, through
     * BQMMMessageText.showMessage with 100 dp stickers.
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, ImMessage data, final int position) {
        GlideUtils.loadHeadCircularImage(context, data.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, data.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setVisibility(View.VISIBLE);
        holder.name.setText(data.getFromname());
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        //内容文本
        String msgtxt = data.getContent();
        //以防未发现表情包数据
        try {
            Gson gson = new Gson();
            //将字符串转换为对象
            MsgEntity msgEntity = gson.fromJson(msgtxt, MsgEntity.class);
            //解析出来的MSgEntity是不是空，空说明这只是一条文本消息
            if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                JSONArray jsonArr = new JSONArray(msgEntity.getMsgCodes());
                //展示独立表情与混合图文消息
                holder.content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), jsonArr);
                holder.content.setStickerSize(ScreenUtil.dp2px(100.0F));//设置表情、自定义表情大小，单位dp
            }

        } catch (Exception e) {
        }
        holder.content.setTag(position);
        String isShowFY = data.getIsShowFY();
        // The translation line appears only when isShowFY is exactly "1". content_fy is parsed as
        // FanYiBean. When that yields null, for example from empty input, the untranslated content
        // string is shown in its place.
        if (isShowFY != null && "1".equals(isShowFY)) {
            holder.content_fy.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            FanYiBean fanYiBean = gson.fromJson(data.getContent_fy(), FanYiBean.class);
            if (fanYiBean != null) {
                // Only the first translation entry is used. The cast fixes the element type of the
                // list returned by getTrans_result. This step runs outside any try, so an empty
                // list ends the bind with an exception.
                FanYiBean.fanyiContent fanyiContent = (FanYiBean.fanyiContent) fanYiBean.getTrans_result().get(0);
                holder.content_fy.setText(fanyiContent.getDst());
            } else {
                holder.content_fy.setText(msgtxt);
            }
        } else {
            //就是隐藏
            holder.content_fy.setVisibility(View.GONE);
        }

        // Reports click type 0, the plain-text code, rather than this row's view type 20.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 0);
                return true;
            }
        });

    }


    /**
     * Binds a received emoji-text message. It reports unread messages, writes text without sticker
     * codes at a 40 dp sticker size with links turned into JayceSpan, and shows an optional
     * translation.
     */
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, ImMessage data, final int position) {
        GlideUtils.loadHeadCircularImage(context, data.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, data.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(data.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());

            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        String msgtxt = data.getContent();
        Log.i("info", "收到的表情消息==" + msgtxt);
        // An unread message is reported to onReadAiteListenler, if set, and the aiteisread string
        // resource is posted on the default EventBus. isRead is not changed here, so each bind of
        // a still-unread message reports it again.
        if (!data.isRead() && data != null) {
            if (onReadAiteListenler != null) {
                onReadAiteListenler.isRead(data);
            }
            EventBus.getDefault().post(context.getString(R.string.aiteisread));
        }
        //以防未发现表情包数据
        try {
            Gson gson = new Gson();
            MsgEntity msgEntity = gson.fromJson(msgtxt, MsgEntity.class);
            // When msgCodes is present, this method does not write the text. Only content without
            // codes is written, at a 40 dp sticker size.
            if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            } else {
                if (msgEntity.getAiteId() != null && msgEntity.getAiteId().size() > 0) {
                    for (int i = 0; i < msgEntity.getAiteId().size(); i++) {
                        Long aLong = (Long) msgEntity.getAiteId().get(i);
                        String aite = aLong + "";
                        if (aite.equals(App.getInstance().myUserId)) {
                        }
                    }
                }
                holder.content.setText(msgEntity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40.0F));//设置表情、自定义表情大小，单位dp
                // Rebuilds the text so that each URLSpan becomes a JayceSpan over the same range.
                // The builder copies the text with all its spans, clearSpans removes every one of
                // them, and only the link ranges get a span back.
                CharSequence text = holder.content.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.content.getText();
                   /*第一个参数：前边界
                   第二个参数：结束边界
                   第三个参数：用于设置url的type 此处是设置type是url*/
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        // SPAN_EXCLUSIVE_INCLUSIVE extends a link over text inserted right after
                        // it, but not over text inserted right before it.
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.content.setText(style);
                }

            }
        } catch (Exception e) {
            // Invalid JSON and errors while rewriting links are logged at info level, with the
            // stack trace.
            Log.i("info", "", e);
        }

        holder.content.setTag(position);
        String isShowFY = data.getIsShowFY();
        if (isShowFY != null && "1".equals(isShowFY)) {
            holder.content_fy.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            FanYiBean fanYiBean = gson.fromJson(data.getContent_fy(), FanYiBean.class);
            if (fanYiBean != null) {
                FanYiBean.fanyiContent fanyiContent = (FanYiBean.fanyiContent) fanYiBean.getTrans_result().get(0);
                holder.content_fy.setText(fanyiContent.getDst());
            } else {
                holder.content_fy.setText(msgtxt);
            }
        } else {
            //就是隐藏
            holder.content_fy.setVisibility(View.GONE);
        }
        // Reports type 0 here too, the same code as received plain text.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 0);
                return true;
            }
        });

    }


    /**
     * Binds the user's own emoji-text message with send state, time header, and the same link
     * rewriting as the received row. It has no name, translation or read reporting.
     */
    private void touseremojitextLayout(final TouserEmojitextViewHolder holder, ImMessage data, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (data.getSendState()) {
            case 1: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
            }
            break;
            case 0: {
                //发送中，显示加载动画
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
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
            }
            break;
            default: {
            }
        }
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());

            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        // The long press is attached before parsing, so it works even if the content is not valid
        // MsgEntity JSON. It reports type 1, the sent-text code.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 1);
                return true;
            }
        });
        String msgtxt = data.getContent();
        //以防未发现表情包数据
        try {
            Gson gson = new Gson();
            MsgEntity msgEntity = gson.fromJson(msgtxt, MsgEntity.class);
            //解析出来的MSgEntity是不是空，空说明这只是一条文本消息
            if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            } else {
                holder.content.setText(msgEntity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40.0F));//设置表情、自定义表情大小，单位dp
                CharSequence text = holder.content.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.content.getText();
                   /*第一个参数：前边界
                   第二个参数：结束边界
                   第三个参数：用于设置url的type 此处是设置type是url*/
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.content.setText(style);
                }
            }
        } catch (Exception e) {
        }


    }


    /**
     * Own sticker message. It mirrors touseremojitextLayout the other way round: only content
     * whose msgCodes is present is drawn, through showMessage at 100 dp, and content without codes
     * is not written.
     */
    private void touseremojiLayout(final TouserEmojiViewHolder holder, ImMessage data, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        switch (data.getSendState()) {
            case 1: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
            }
            break;
            case 0: {
                //发送中，显示加载动画
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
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
            }
            break;
            default: {
            }
        }
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());

            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 1);
                return true;
            }
        });
        String msgtxt = data.getContent();
        //以防未发现表情包数据
        try {
            Gson gson = new Gson();
            MsgEntity msgEntity = gson.fromJson(msgtxt, MsgEntity.class);
            //解析出来的MSgEntity是不是空，空说明这只是一条文本消息
            if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                // msgCodes is itself a JSON array in string form. If it does not parse, the catch
                // below skips drawing the message.
                JSONArray jsonArr = new JSONArray(msgEntity.getMsgCodes());
                //展示独立表情与混合图文消息
                holder.content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), jsonArr);
                holder.content.setStickerSize(ScreenUtil.dp2px(100.0F));//设置表情、自定义表情大小，单位dp
                Log.i("info", "iiii==" + jsonArr);
            }
        } catch (Exception e) {
        }


    }

    /**
     * Binds a plain text message from another member: name, time header, GIF-capable text, link
     * rewriting, avatar tap and avatar long press. A long press on the text passes the content
     * view and type 0.
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, ImMessage data, final int position) {
        // Logs the sender's nickname on every bind, at error level.
        Log.e("群消息======", "昵称===" + data.getFromname());
        GlideUtils.loadHeadCircularImage(context, data.getImageIconUrl(), holder.headicon);
        holder.name.setText(data.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());

            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }


        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        // The raw content goes through GifTextView.setSpanText with the shared handler. The text
        // it produces is then scanned for URL spans below.
        holder.content.setSpanText(handler, data.getContent(), false);
        //给内容设置一个长按事件，使用接口回调
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 0);
                return true;
            }
        });
        // Same URL-span rewrite as the emoji rows. After clearSpans, only link ranges carry a
        // span, as JayceSpan, so any other span on the text is dropped.
        CharSequence text = holder.content.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) holder.content.getText();
           /*第一个参数：前边界
           第二个参数：结束边界
           第三个参数：用于设置url的type 此处是设置type是url*/
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                JayceSpan myURLSpan = new JayceSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.content.setText(style);
        }

        holder.headicon.setTag(R.id.imageId, data.getDestid());
        holder.headicon.setOnClickListener(this);
        setHeaderLongclick(holder.headicon, position);
    }

    /**
     * 对方发来的图片
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final ImMessage tbub, final int position) {
        // Binds an image from another member: avatar with tap and long-press routing, name, time
        // header, the picture loaded from the content URL, and a tap that opens
        // ImagePagerActivity.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        setHeaderLongclick(holder.headicon, position);

        holder.name.setText(tbub.getFromname());

        holder.name.setVisibility(View.VISIBLE);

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

        int thirdScreenWidth = DimenUtils.getScreenWidth() / 3;

        // Images are decoded at 80 x 80 dp and fitted inside that box. The same background
        // drawable stands in while loading and on error.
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
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(options)
                .into(holder.image_Msg);

        // The pager opens at the first index whose entry equals the content, with the tapped
        // view's measured size. For imageList [a, b, c] and content b it opens at index 1. Content
        // not in the list opens nothing, and unlike the sent row, filePath is not compared.
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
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
                onlongclicklistenler.longClick(v, position, 2);
                return true;
            }
        });

        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * 发送出去的位置
     */
    private void toLocationUserLayout(ToUserLocationViewHolder holder, final ImMessage tbub, final int position) {

        // Binds the user's own location: send state, time header, map image and address. A long
        // press reports type 15.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(),holder.headicon);

        int sendState = tbub.getSendState();
        switch (sendState) {
            case 0://发送中
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1://发送完毕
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

        // imgUrl starts from a non-empty filePath, or else fileUrl. It is then replaced by the URL
        // in the content whenever the content parses as LocationEntivity, so only unparsable
        // content falls back to the file fields.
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

            LocationEntivity locationEntivity = gson.fromJson(content, LocationEntivity.class);

            imgUrl = locationEntivity.getUrl();

            holder.tv_addr.setText(locationEntivity.getAddr());

        } catch (Exception e) {
        }

        // The map loads with resource caching, fit-center scaling and no animation, and a
        // tenth-size thumbnail is requested first.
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
        // Binds a location from another member: avatar with tap and long-press routing, name, time
        // header, address and map image.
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

        // The address, map image and tap listener are set only when the content parses as
        // LocationEntivity. The long press below, reporting type 16, is attached either way.
        try {

            Gson gson = new Gson();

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

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 16);
                return true;
            }
        });
    }

    /**
     * Binds a received voice message: avatar and name, time header, unread dot, playing or idle
     * icon, duration, and a tap that toggles playback. Playback state is shared through
     * voicePlayPosition, so rebinding the playing row, for example after scrolling, keeps its
     * animation running.
     */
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

        // The dot is hidden first and shown again only if this position is listed in
        // unReadPosition, so a recycled holder does not carry another row's dot.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }

        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String str : unReadPosition) {
                if (str.equals("" + position)) { //如果该条语音在未读列表中间，则显示红点，否则隐藏
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // The animation view's id becomes the position. stopPlayVoice then finds it through the
        // activity, and the tap reads the position back from it.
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

        // Replaces mHandler with one tied to this row. A message with what 1005 and arg1 equal to
        // this position starts the animation, notifies voiceIsRead and plays the path in obj;
        // other positions are ignored. Since each bind replaces the field, only the last bound
        // received-voice row answers. This path does not set voicePlayPosition before playing, but
        // its completion sets it to -1.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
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

        // The duration comes from VoiceEntivity.getTime, rounded half up to one decimal and
        // followed by a double quote. The BigDecimal holds the float's exact binary value, so
        // 3.25f shows 3.3, but 2.05f, stored just below 2.05, shows 2.0. If the content does not
        // parse, the catch logs it and neither the duration nor the tap listener is set.
        try {
            String voiceString = tbub.getContent();
            Gson gson = new Gson();
            final VoiceEntivity voiceEntivity = gson.fromJson(voiceString, VoiceEntivity.class);
            float timelen = voiceEntivity.getTime();
            BigDecimal b = new BigDecimal(timelen);
            float time = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(time + "\"");

            // A tap hides the dot and resets the icon. Tapping the playing row only stops it.
            // Tapping another row stops the current one, records this row as playing, starts the
            // animation, notifies voiceIsRead, posts "11101" and plays the URL. On completion the
            // position returns to -1, "11102" is posted and the icon goes idle.
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }

                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);

                    if (position == voicePlayPosition) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        voicePlayPosition = holder.voice_anim.getId();
                        // A null URL becomes an empty string before it is passed to MediaManager.
                        String url = voiceEntivity.getUrl() == null ? "" : voiceEntivity.getUrl();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
                        voiceAnimation.start();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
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
        // Binds a received sticker image: avatar with tap and long-press routing, name, time
        // header, and the content loaded as an image. A long press on the image reports type 41.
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
            sendTime = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(sendTime);
        }

        RequestOptions options =new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();

        // The content string is the Glide source, loaded with resource caching, fit-center scaling
        // and no animation, with a tenth-size thumbnail first.
        Glide
                .with(context)
                .load(tbub.getContent())
                .thumbnail(0.1f)
                .apply(options)
                .into(holder.imageMessage);

        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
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
     * 收到的位置消息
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
     * Sent location row. Like every sent holder, it looks up tb_my_user_icon, mychat_time and
     * mysend_fail_img, so each sent layout must define those ids. Received layouts use
     * tb_other_user_icon and chat_time instead.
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

    /**
     * Received image holder. image_grop is looked up, but fromImgUserLayout does not change it.
     */
    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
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

    /**
     * Own image row, with the same send-state image as the text row.
     * 图片的holder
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
     * Binds the user's own plain text: the signed-in user's avatar and nickname, send-state image,
     * time header and GIF-capable text. A long press reports type 1 with the content view.
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder toUserMsgViewHolder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context,ToolsUtils.getUser().getHeadUrl(), toUserMsgViewHolder.headicon);
        toUserMsgViewHolder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        int sendState = tbub.getSendState();
        // 0：发送中，1：发送成功，2：发送失败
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

        toUserMsgViewHolder.content.setVisibility(View.VISIBLE);
        // Same setSpanText call as the received row, with the shared handler. The sent row does
        // not rewrite links afterwards.
        toUserMsgViewHolder.content.setSpanText(handler, tbub.getContent(), false);
        toUserMsgViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(toUserMsgViewHolder.content, position, 1);
                return true;
            }
        });
    }

    /**
     * Binds another member's dice roll. When isRead is true, the roll has not been shown yet: the
     * animation plays for 3 seconds, then the face from the content appears and isRead is set to
     * false in memory. Later binds then show the face at once.
     */
    private void fromshaizi(final FromshaiziViewHolder fromshaiziViewHolder, final ImMessage tbub, final int position) {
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
        // Stores the message object on the image, so the delayed runnable can tell whether this
        // holder has since been bound to a different message.
        fromshaiziViewHolder.imgShaizi.setTag(tbub);
        if (!tbub.isRead()) {
            try {
            // The content must parse as an int. Values 1 to 6 pick a face, any other number leaves
            // the image unchanged, and a non-number is caught and logged.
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
            AnimationDrawable drawable = (AnimationDrawable) fromshaiziViewHolder.imgShaizi.getDrawable();
            drawable.start();
            // Runs on the main thread 3000 ms later, through the view's message queue. It is not
            // cancelled when the holder is recycled, which is why the tag is checked first.
            fromshaiziViewHolder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    // Identity comparison. If the holder now shows another message, only the flag
                    // is cleared, so this message's next bind shows its face without animating.
                    if (fromshaiziViewHolder.imgShaizi.getTag() != tbub) {
                        tbub.setRead(false);
                        return;
                    }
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
                         tbub.setRead(false);


                    }catch (Exception e){
                        Log.i(TAG, "toUsershaiziLayout: ",e);
                    }
                }
            }, 3000);
        }
        fromshaiziViewHolder.tbOtherUserIcon.setTag(R.id.imageId, tbub.getDestid());
        fromshaiziViewHolder.tbOtherUserIcon.setOnClickListener(this);
    }


    /**
     * Binds the user's own image: nickname and avatar, send state, time header, a local or remote
     * picture, and a tap that opens the pager at this image.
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
        // Source order: a non-empty filePath, else a non-null fileUrl, else the content. An image
        // still on the device loads from filePath even if fileUrl is set. An empty filePath with a
        // null fileUrl falls back to the content string.
        if (tbub.getFilePath() != null && (!tbub.getFilePath().equals(""))) {
            imgpath = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            imgpath = tbub.getFileUrl();
        } else {
            imgpath = tbub.getContent();
        }

        // Decoded at 80 x 80 dp and center-cropped, at high priority. There is no placeholder,
        // only an error drawable.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.img_backgroud)
                .priority(com.bumptech.glide.Priority.HIGH)
                .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                .centerCrop();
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
                ImagePagerActivity.ImageSize size = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                // An index matches when either the content or the filePath equals the list entry,
                // so an image known only by its local path can still be found. The first match
                // opens the pager and ends the loop; no match opens nothing. Exceptions are caught
                // and logged per index.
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
        // With a 1080 px wide screen, 0.515625 × 1080 = 556.875, cast down to 556. The width is
        // read through App.getInstance(), so the application instance must already exist.
        int mImageMaxEdge = (int) (0.515625 * ScreenUtil.getScreenWidth(App.getInstance().getApplicationContext()));
        return mImageMaxEdge;

    }

    /**
     * Binds the user's own dice roll with the same face and animation rule as fromshaizi, plus the
     * send-state image. After the delayed animation it clears isRead, calls save on the message
     * and logs the value save returns.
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
        toshaiziViewHolder.imgShaizi.setTag(tbub);
        toshaiziViewHolder.imageGrop.setVisibility(View.VISIBLE);

        // tvRead is hidden on every bind, and the text set below goes into the hidden view.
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
            toshaiziViewHolder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            AnimationDrawable drawable = (AnimationDrawable) toshaiziViewHolder.imgShaizi.getDrawable();
            drawable.start();
            toshaiziViewHolder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    if (toshaiziViewHolder.imgShaizi.getTag() != tbub) {
                        tbub.setRead(false);
                        return;
                    }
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
                        tbub.setRead(false);
                        // Unlike the received roll, the cleared flag is also written through save,
                        // so it survives beyond this adapter's list.
                        long save = tbub.save();
                        Log.i(TAG, "run: " + save);
                    }catch (Exception e){
                        Log.i(TAG, "toUsershaiziLayout: ",e);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Binds the user's own voice message like fromVoiceUserLayout, with the send-state image added
     * and the sent icons adj and voice_play_send in place of the receiver ones. There is no
     * handler path here: playback starts only from a tap.
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder,
                                   ImMessage tbubm, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        int sendState = tbubm.getSendState();
        switch (sendState) {
            case 0:
                //显示加载中
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                //隐藏加载中
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                //显示刷新按钮
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg
                        .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }

                    }
                });
                break;
        }

        if (position != 0) {
            String timestr = getTime("" + tbubm.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbubm.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        holder.voice_group.setVisibility(View.VISIBLE);
        // This holder never looks up receiver_voice_unread, so the field is null and both dot
        // blocks are skipped for sent rows.
        if (holder.receiver_voice_unread != null){
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String un : unReadPosition) {
                if (un.equals("" + position)) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        holder.voice_anim.setId(position);
        // 如果当前播放位置等于正在刷新的位置则显示正在播放动画，否则显示正常状态
        if (position == voicePlayPosition) {
            // The playing row restarts the voice_play_send frame animation; every other row shows
            // the idle adj icon.
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim
                    .getBackground();
            voiceAnimation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 5);
                return true;
            }
        });
        try {
            String mjs = tbubm.getContent();
            Gson gson = new Gson();
            final VoiceEntivity voiceEntivity = gson.fromJson(mjs,
                    VoiceEntivity.class);
            float time = voiceEntivity.getTime();

            // Rounded half up to one decimal, as on the received row. For example, 7.96f is stored
            // just above 7.96 and becomes 8.0.
            BigDecimal tiemdb = new BigDecimal(time).setScale(1,
                    BigDecimal.ROUND_HALF_UP);
            float timef = tiemdb.floatValue();

            holder.voice_time.setText(timef + "\"");

            // Same toggle as the received row. Tapping the playing row stops it; tapping another
            // row stops the old playback and starts this one, posting "11101" before and "11102"
            // on completion.
            holder.voice_group.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    if (position == voicePlayPosition) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.voice_anim
                                .getBackground();
                        animationDrawable.start();
                        String path = voiceEntivity.getUrl() == null ? ""
                                : voiceEntivity.getUrl();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, path,
                                new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        voicePlayPosition = -1;
                                        EventBus.getDefault().post("11102");
                                        holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                                    }
                                }, 3);
                    }
                }
            });

        } catch (Exception e) {
            Log.i(TAG, "toVoiceUserLayout: 语音格式错误", e);

        }
    }

    /**
     * Binds the user's own red packet. The send-state image is cleared and hidden on every bind,
     * as this row shows no sending or failed state. A tap passes the raw content and code 1 to
     * mRedPacketOnClick, which must be set because there is no null check.
     */
    private void toRedPacketUserLayout(final ToUserRedViewHolder holder, final ImMessage tbub,
                                       final int i) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 1);
            }
        });

        // Parsed outside any try, so the content must be valid RedPacketEntivity JSON. An empty
        // remark shows the ordinary_red_packet_messagemr string; any other value, including null,
        // goes straight to setText.
        String mjs = tbub.getContent();
        Gson gson = new Gson();
        RedPacketEntivity redPacketEntivity = gson.fromJson(mjs,
                RedPacketEntivity.class);
        holder.beizhu.setText("".equals(redPacketEntivity.getMsg()) ?
                context.getString(R.string.ordinary_red_packet_messagemr)
                : redPacketEntivity.getMsg());
    }

    /**
     * Binds a received red packet: avatar with tap and long-press routing, sender name, time
     * header and remark. A tap reports the raw content with code 0.
     */
    private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage tbub,
                                         final int i) {


        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, i);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 0);

            }
        });

        String mjs = tbub.getContent();
        Gson gson = new Gson();
        final RedPacketEntivity redPacketEntivity = gson.fromJson(mjs,
                RedPacketEntivity.class);
        holder.beizhu.setText("".equals(redPacketEntivity.getMsg()) ?
                context.getString(R.string.ordinary_red_packet_messagemr)
                : redPacketEntivity.getMsg());
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
    }


    /**
     * Binds the user's own transfer, with its remark and amount from ToolsUtils.getTransfer. A tap
     * reports the content with code 3.
     */
    private void toTransferUserLayout(final ToUserTransferViewHolder holder, final ImMessage tbub,
                                      final int i) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        // When getTransfer returns null, this bind does not write the remark or amount.
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(transferEntivity.getMsg());
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });
    }

    /**
     * Own transfer that has been collected. Same as toTransferUserLayout, except the remark line
     * is the fixed yet_receive_money string.
     */
    private void toTransferUserLayout2(final ToUserTransferViewHolder holder, final ImMessage tbub,
                                       final int i) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });
    }

    /**
     * Received transfer: avatar routing, name, time header, remark and amount. A tap reports the
     * content with code 2. The name's visibility is not set here.
     */
    private void fromTransferUserLayout(final FromUserTransferViewHolder holder,
                                        final ImMessage tbub,
                                        final int i) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, i);
        holder.name.setText(tbub.getFromname());
        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());

            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(transferEntivity.getMsg());
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 2);
            }
        });
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * Binds the user's own sticker image: avatar, nickname, send-state image and time header, then
     * loads the content with Glide's default options. A long press reports type 40.
     */
    private void touserbqimg(final TouserbqViewHolder holder, final ImMessage tbubm,
                             final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);

        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        int sendState = tbubm.getSendState();
        switch (sendState) {
            case 0:
                //显示加载中
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                //隐藏加载中
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                //显示刷新按钮
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg
                        .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }

                    }
                });
                break;
        }

        if (position != 0) {
            String timestr = getTime("" + tbubm.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (timestr != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(timestr);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbubm.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(timestr);

        }
        holder.imageGrop.setVisibility(View.VISIBLE);
        Glide.with(context).load(tbubm.getContent()).into(holder.imageMessage);
        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 40);
                return true;
            }
        });
    }

    /**
     * Received rows look up no send-state view, so sendFailImg stays null.
     * Received red packet row. txt_beizhu and relative_redpacket are the same ids the sent red
     * packet row reads.
     */
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView  chat_time;
        private TextView name,beizhu;
        private RelativeLayout relative_redpacket;


        public FromUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view
                    .findViewById(R.id.relative_redpacket);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Sent red packet holder. Unlike the received holder, it looks up mysend_fail_img, which
     * toRedPacketUserLayout hides on every bind.
     */
    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private TextView name,beizhu;
        private RelativeLayout relative_redpacket;

        public ToUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * sendFailImg stays null here as well.
     * 收到的转账
     * Received transfer row. txt_money, txt_beizhu and relative_transfer are the same ids the sent
     * transfer row uses.
     */
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private TextView beizhu, txt_money, name;
        private RelativeLayout relative_transfer;

        public FromUserTransferViewHolder(View view){
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * EventBus subscriber on the main thread. The string "1110" stops voice playback, and any
     * other string is ignored. Events arrive only while this adapter is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String stopstoperrea) {
        if (stopstoperrea.equals("1110")) {
            stopPlayVoice();
        }
    }


    /**
     * Stops whichever voice message is playing. It posts "11102" on the default EventBus first.
     * Then, only when voicePlayPosition is not -1, it resets that row's icon, pauses MediaManager
     * and clears the position. Image, video, file, card and location taps call it first, so
     * starting any of them ends playback.
     */
    public void stopPlayVoice() {
        EventBus.getDefault().post("11102");
        if (voicePlayPosition != -1) {
            // The icon view is found through the activity because its id was set to the row's
            // position during bind. If no view with that id is found, only the icon reset is
            // skipped.
            View last = ((Activity) context).findViewById(voicePlayPosition);
            if (last != null) {
                // 4: 接收的语音消息
                if (getItemViewType(voicePlayPosition) == 4) {
                    last.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    // Any type other than 4 gets the sent-voice idle icon adj.
                    last.setBackgroundResource(R.mipmap.adj);
                }
            }

            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

    /**
     * Own contact-card holder. image_group is the tap and long-press target; tvRead and viewline
     * are bound but not written by touserIDLayout.
     */
    static class ToidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;

        ToidViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * AA
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;

        public FromAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Own AA holder. touseraaLayout writes the avatar, chat_time and beizhu and attaches the tap
     * to relative_transfer; it writes txt_money only on the received row.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;

        ToAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 收到的转账
     */
    private void fromTransferUserLayout2(final FromUserTransferViewHolder holder, final ImMessage message, final int position) {
        // Received transfer that has been collected. Same as fromTransferUserLayout, but with the
        // fixed yet_receive_money remark, and a tap reports code 2.
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(message.getFromname());


        if (position != 0) {
            String time = getTime(message.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime(message.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(message.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(message.getContent(), 2);
            }
        });

        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);

    }

    private void toLocationActivity(double latitude, double longitude, String address) {
    }

    /**
     * 提示消息
     * Prompt row. It has no avatar, time or name, and only txt_red_name and image_hb are looked
     * up.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View itemView) {
            super(itemView);
            txt_red_name = (TextView) itemView.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) itemView.findViewById(R.id.image_hb);
        }
    }

    /**
     * Writes a red packet notice. type is a branch selector, not a view type: onBindViewHolder
     * passes the row position for type 8 and the constant 10032 for type 32. The 10032 branch
     * reads the content as RedPacketEntivity and takes its msg as a time in milliseconds; the
     * other branch says who received the packet. image_hb is shown in both cases.
     */
    private void PromptViewLayout(PromptViewHolder holder, ImMessage message, int type) {

        if (10032 == type) {
            Gson gson = new Gson();
            RedPacketEntivity redPacketEntivity = gson.fromJson(message.getContent(), RedPacketEntivity.class);
            // Example: a msg of "90000" is parsed as a long, divided by 1000 to give 90, and the
            // text of ToolsUtils.getTimeString(90) is placed between the red_package and
            // kill_and_loot strings. A msg that is not a number throws NumberFormatException out
            // of the bind.
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(redPacketEntivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            // destid is turned into a string to compare with myUserId. On a match the notice is
            // the own-packet string; otherwise the sender's name goes before
            // receive_your_red_package.
            if(((message.getDestid() + "").equals(App.getInstance().myUserId))){
                holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
            }else {
                holder.txt_red_name.setText(message.getFromname() + context.getString(R.string.receive_your_red_package));
            }
        }
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the notice for type 46 rows. onBindViewHolder passes the row position as type, so the
     * content is normally shown as it is; the 10032 branch repeats PromptViewLayout's time-based
     * text.
     */
    private void RedViewLayout(PromptViewHolder holder, ImMessage message, int type) {
        if (10032 == type) {
            Gson gson = new Gson();
            RedPacketEntivity redPacketEntivity = gson.fromJson(message.getContent(), RedPacketEntivity.class);
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(redPacketEntivity.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else {
            holder.txt_red_name.setText(message.getContent());
        }
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    /**
     * 用户加入群聊
     * 用户加入群聊 $name 加入群聊
     *
     * @param holder
     * @param message
     */
    private void AddGroupViewLayout(PromptViewHolder holder, ImMessage message, int type) {

        // The content is read as ImFriendEntivity only for its name; a null or empty name becomes
        // the have_people string. There is no try here, so content Gson cannot turn into an object
        // ends the bind with an exception.
        Gson gson = new Gson();
        ImFriendEntivity redPacketEntivity = gson.fromJson(message.getContent(), ImFriendEntivity.class);
        String name = redPacketEntivity.getName();
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        // When destid is the signed-in user, the row reads "成功加入群聊" with no name. Otherwise the
        // name is placed before the join_group string.
        if ((message.getDestid() + "").equals(App.getInstance().myUserId)) {
            holder.txt_red_name.setText("成功加入群聊");
        } else {
            holder.txt_red_name.setText(name + context.getString(R.string.join_group));
        }

    }

    /**
     * 退出群聊
     *
     * @param holder
     * @param message
     */
    private void DeleteGroupViewLayout(PromptViewHolder holder, ImMessage message, int type) {

        // Same name rule as AddGroupViewLayout, but with no check for the signed-in user: every
        // leave notice is the name followed by quit_group.
        Gson gson = new Gson();
        ImFriendEntivity redPacketEntivity = gson.fromJson(message.getContent(), ImFriendEntivity.class);
        String name = redPacketEntivity.getName();
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.quit_group));

    }

    /**
     * 红包过期
     *
     * @param holder
     * @param message
     */
    private void RedPacketViewLayout(PromptViewHolder holder, ImMessage message, int type) {

        // Fixed text only; neither the message nor type is read.
        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);

    }

    //用户点击头像的点击事件
    @Override
    public void onClick(View v) {
        // Handles taps only from views whose id is tb_other_user_icon, which covers the received
        // rows that set this listener. Own avatars use tb_my_user_icon and never get this
        // listener. The sender id comes back from the imageId tag set during bind.
        switch (v.getId()) {
            case R.id.tb_other_user_icon:
                if (imageClickBack != null) {
                    imageClickBack.headImageClick(v, (Long) v.getTag(R.id.imageId));
                }
                break;
        }
    }

    /**
     * 根据发送时间判断是否显示时间
     *
     * @param sendBetwwen 当前的时间
     * @param showBetwwen 上一条信息的时间
     * @return
     */

    public String getTime(String sendBetwwen, String showBetwwen) {

        // Returns the time label for a row, or null to hide it. sendBetwwen is this row's send
        // time and showBetwwen the previous row's; each is either 13-digit epoch milliseconds or
        // already "yyyy-MM-dd HH:mm". With a real previous time, a label appears only when the two
        // differ by at least one minute. Without one, the row's own time is used.
        String mydate = null;

        // null, empty and "0" all count as unknown and are replaced by the current time to the
        // minute, so such a row is labelled as sent now.
        if ("".equals(sendBetwwen) || "0".equals(sendBetwwen) || sendBetwwen == null)
            sendBetwwen = returnTime();

        // A previous time of "0" counts as no predecessor, so the row is handled like the first
        // one.
        if (showBetwwen != null && !showBetwwen.equals("0")) {
            try {
                // Only 13-character values are taken as epoch milliseconds. Anything else must
                // already be "yyyy-MM-dd HH:mm"; otherwise the parse below throws, the catch
                // prints it, and no label results.
                if (sendBetwwen.length() == 13) {
                    SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    sendBetwwen = sdfs.format(new Date(Long.parseLong(sendBetwwen)));
                }
                if (showBetwwen.length() == 13) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    showBetwwen = sdf.format(new Date(Long.parseLong(showBetwwen)));
                }

                SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date myDate1 = myFormatter.parse(sendBetwwen);
                Date myDate2 = myFormatter.parse(showBetwwen);
                long time = myDate1.getTime() - myDate2.getTime();
                // Both times are cut to whole minutes before subtracting. A gap of 90,060,000 ms
                // (25 hours and 1 minute) gives day 1, hour 1, min 1. Times of 10:04:59 and
                // 10:05:01 count as one minute apart, while 10:04:01 and 10:04:59 count as none. A
                // row older than the one above it gives a negative gap, so no label appears.
                long day = time / (24 * 60 * 60 * 1000);
                long hour = (time / (60 * 60 * 1000) - day * 24);
                long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);

                // The whole gap of days, hours and minutes is tested. When it is under one minute,
                // mydate stays null and the caller hides the label.
                if (day > 0 || hour > 0 || min >= 1) {

                    // From index 11 on, "yyyy-MM-dd HH:mm" is "HH:mm".
                    mydate = sendBetwwen.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            // In this branch a value longer than 11 characters is shown; one not already in
            // "yyyy-MM-dd HH:mm" form is parsed as epoch milliseconds first.
            if (sendBetwwen.length() > 11) {
                // A value that contains a space is taken as already formatted; one without a space
                // is parsed as epoch milliseconds. A value of 11 characters or fewer yields no
                // label here, and the caller then shows the time view with empty text.
                if (!sendBetwwen.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    sendBetwwen = sdf.format(new Date(Long.parseLong(sendBetwwen)));
                }

                mydate = sendBetwwen.substring(11);

            }
        }
        // getDay works on the formatted send time in both branches. Its result is added only when
        // a time label exists.
        String day = getDay(sendBetwwen);

        // For a message three days old, sent at 10:05 with the previous row ten minutes earlier,
        // the result is "MM-dd 10:05" with the month and day filled in. For one sent within the
        // last 24 hours it is just "10:05".
        if (mydate == null || day == null) {
            return mydate;
        } else {
            return day + " " + mydate;
        }
    }


    public static String returnTime() {

        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date day = new Date(time);
        return simpleDateFormat.format(day);
    }

    /**
     * Returns a date prefix for a send time compared with now: "yyyy-MM-dd" once 365 or more days
     * have passed, "MM-dd" for 1 to 364 days, and null for less than a day or a future time. Days
     * are 24-hour spans, not calendar days, so a message sent at 23:50 and viewed at 00:10 is 20
     * minutes old and gets no prefix. null, "null" and "" count as now, and unparsable strings
     * return null.
     */
    public String getDay(String sendBetwwen) {
        String myDate1 = returnTime();

        if (sendBetwwen == null || sendBetwwen.equals("null") || "".equals(sendBetwwen)) {
            sendBetwwen = returnTime();
        }

        String dates = null;
        try {
            if (sendBetwwen.length() == 13) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sendBetwwen = sdf.format(new Date(Long.parseLong(sendBetwwen)));
            }
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date Date1 = myFormatter.parse(myDate1);
            Date Date2 = myFormatter.parse(sendBetwwen);
            long time = Date1.getTime() - Date2.getTime();
            // Integer division rounds toward zero, so 47 hours counts as one day and a negative
            // gap counts as zero or less.
            long day = time / (24 * 60 * 60 * 1000);

            if (day >= 365) {
                dates = sendBetwwen.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                dates = sendBetwwen.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * 加载本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Reads the whole file at url into memory in 2 KB chunks, then decodes it with a sample
        // size of 3 to get a smaller bitmap. A file that cannot be opened, or a read error, is
        // printed and returns null. BitmapFactory also returns null for bytes it cannot decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024 * 2];
            int count = 0;
            while ((count = bis.read(bytes)) > 0) {
                baos.write(bytes, 0, count);
                baos.flush();
            }
            baos.close();
            fis.close();
            bis.close();
            byte[] b = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            return BitmapFactory.decodeByteArray(b, 0, b.length, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Attaches an avatar long press that reports the bound position to onHeadLongclicklistener.
     * Returning true consumes the press even when no listener is set, so the avatar's click does
     * not also fire when the finger lifts.
     */
    private void setHeaderLongclick(ImageView imageView, final int position) {
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onHeadLongclicklistener != null) {
                    onHeadLongclicklistener.onheadLongclick(position);
                }

                return true;
            }
        });
    }

    public void setOnHeadLongclicklistener(OnHeadLongclicklistener onHeadLongclicklistener) {
        this.onHeadLongclicklistener = onHeadLongclicklistener;
    }

    /**
     * Sent voice holder. Its animation view uses id_recorder_anim, where the received holder uses
     * id_receiver_recorder_anim. receiver_voice_unread is never assigned here, so it stays null.
     */
    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private View receiver_voice_unread;
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private LinearLayout voice_image;
        private View voice_anim;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserVoiceViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) itemView.findViewById(R.id.voice_group);
            voice_time = (TextView) itemView.findViewById(R.id.voice_time);
            voice_image = (LinearLayout) itemView.findViewById(R.id.voice_image);
            voice_anim = itemView.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Sent video holder. tvread and image_group are looked up, but touserVedioLayout writes only
     * the avatar, time, send state, duration and thumbnail.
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
     * Sent file holder. image_group is the tap and long-press target, and progressBar and
     * tvFileState show the sent or percentage state.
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
            // If a received voice layout lacks this id, the field is null and the null checks in
            // fromVoiceUserLayout skip the unread dot.
            receiver_voice_unread = itemview.findViewById(R.id.receiver_voice_unread);

        }
    }

    /**
     * Sent transfer holder, shared by types 9 and 12. sendFailImg is looked up so that both binds
     * can clear and hide it.
     */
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

        private ImageView headicon;
        private TextView chat_time;
        private TextView tvFilesize;
        private TextView name;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFileState;
        private TextView tvread;
        private ProgressBar progressBar;
        /**
         * relative_file is both the tap target and the long-press target of a received file row.
         */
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
     * Received burn-after-reading holder. fromuserreaddeleteLayout only gives image_Msg its touch
     * listener.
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
