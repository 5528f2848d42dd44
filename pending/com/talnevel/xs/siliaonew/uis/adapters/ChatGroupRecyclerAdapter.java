package com.talnevel.xs.siliaonew.uis.adapters;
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

/**
 * @描述：群聊消息Adapter
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    //长按监听
    public onLongClickMsgListenler onlongclicklistenler;
    public onReadAiteListenler onReadAiteListenler;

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
     * Every view type constant in this class is a case label in onCreateViewHolder, and duplicate
     * case labels do not compile. A new type needs an unused number, and reusing a value is only
     * caught once the new constant also gets its own case.
     */
    public static final int SHOW_REDPACKET_BACK = 14;
    public static final int SHOW_TRANSFER_BACK = 13;
    //红包是否领取完的提示
    public static final int SHOW_PROMP_REDPACKET_NOFINISH = 32;
    //接受到定位
    public static final int FROM_USER_LOCATION = 16;
    //接受到收到的新群红包
    public static final int FROM_USER_REDPACKET = 6;
    //接收到收款
    public static final int FROM_USER_TRANSFER = 10;
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;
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
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;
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
    public static final int  TO_USER_BQ =40;
    public static final int  FROM_USER_BQ =41;
    public static final int TO_USER_AA = 33;
    public static final int FROM_USER_AA = 34;
    private LayoutInflater mLayoutInflater;
    private OnHeadLongclicklistener onHeadLongclicklistener;

    private int progressint;
    private String progressstr;
    private String msgID;
    private String friendnicknames;
    private Handler mHandler;
    private OnTouchUplistener onTouchUplistener;
    private OnclickDownloadListenler onclickDownloadListenler;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    /**
     * Only one progress state is kept, so an update for another msgID replaces the previous one.
     * notifyDataSetChanged then rebinds every visible row, not just the one whose msgID matches.
     */
    public void setProgressint(int progressint, String progressstr, String msgID) {
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progressstr;
        // Called after all three fields are set, so rebinding rows sees a matching progress value,
        // text and msgID.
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

    /**
     * No notify call here, so rows already on screen do not change until they are bound again.
     */
    public void setFriendnicknames(String friendnicknames) {
        this.friendnicknames = friendnicknames;
    }

    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        this.imageClickBack = imageClickBack;
    }

    public interface OnHeadLongclicklistener {
        void onheadLongclick(int postion);
    }

    public interface OnclickDownloadListenler {
        void clickDown(int position, int type);
    }

    public interface IItemHeadImageClickBack {
        void headImageClick(View v, long userId);
    }

    /**
     * 上下文
     */
    private Context context;
    private IItemHeadImageClickBack imageClickBack;

    private Animation an;
    private LayoutInflater inflater;

    /**
     * -1 is never a valid adapter position, so at the start no row matches it.
     */
    private int voicePlayPosition = -1;
    public List<String> unReadPosition = new ArrayList<>();
    //重试发送监听listenler
    SendErrorListener sendErrorListener;

    /**
     * Stores the given list without a notify call. Rows already bound keep their old data until
     * they are rebound.
     */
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

    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * Like the friend list, this replaces the reference without a notify call, so visible rows are
     * unchanged until rebound.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }


    //长按监听
    public interface onLongClickMsgListenler {
        void longClick(View v, int position, int clickType);
    }

    public interface onReadAiteListenler {
        void isRead(ImMessage imMessage);
    }

    //重试发送监听
    public interface SendErrorListener {
        void onClick(int position);
    }

    //语音阅读监听
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    //触摸抬起监听
    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    //红包领取监听
    public interface RedPacketOnClick {
        void redOnClick(String packetID, int position);
    }

    //翻译监听
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int postion, int visible);
    }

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
            // ButterKnife.bind throws if any @BindView id is missing from the inflated layout.
            // Every layout used with this holder must contain all eight ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Unlike the other holders shown, this class is not static, so each instance keeps a reference
     * to its adapter.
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

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView name;

        /**
         * This holder uses findViewById instead of ButterKnife. A missing id leaves its field null
         * instead of failing when the holder is created.
         */
        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    private int mMaxItemWith;

    private int mMinItemWith;
    public Handler handler;

    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> userList, onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        // Stores the caller's list itself, so the empty list from the field's initializer is
        // dropped here. Changes the caller makes to that list appear after the next notify call,
        // and a null argument is stored as null.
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
        // Bubble width limits come from the screen width in pixels, cut down by the int cast. On a
        // 1080-pixel-wide screen the max is 540 and the min is 162.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() binds to the Looper of the thread running this constructor. The adapter
        // must be built on a thread that has one, normally the main thread, or the constructor
        // throws.
        handler = new Handler();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is the value given for the row's position, so each constant above must have a
        // case here. Several types share one layout and holder: the prompt group, each transfer
        // pair, and the withdraw group with FROM_JINYAN. Those layouts give no way to tell the
        // shared types apart.
        switch (viewType) {
            // This type reuses the withdraw layout, the same one used for both withdraw cases and
            // unknown types.
            case FROM_JINYAN:
                //底部提示布局
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                return new WithdrawViewholders(view);

            case SHOW_PROMP_RED:
            // All these prompt types share one layout and holder.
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
            // Both withdraw directions inflate the same layout and holder, so a withdraw row looks
            // the same whoever withdrew.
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

            // Both sender transfer types share one layout and holder. The receiving pair below is
            // grouped the same way.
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

            // A type with no case gets the withdraw layout instead of an exception. A message type
            // added without a case here still shows a row, but as a withdraw-style item.
            default:
                //未知类型按撤回布局显示
                view = inflater.inflate(R.layout.layout_withdraw_item, parent,
                        false);
                return new WithdrawViewholders(view);
        }
    }

}
