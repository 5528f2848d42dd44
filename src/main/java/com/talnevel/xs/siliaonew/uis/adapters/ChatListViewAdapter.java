package com.talnevel.xs.siliaonew.uis.adapters;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.utils.LayoutWrapContentUpdater;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.yuyh.library.utils.ScreenUtil;
import pl.droidsonroids.gif.GifImageView;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.google.gson.Gson;
import com.talnevel.xs.siliaonew.entities.IdBean;
import com.talnevel.xs.siliaonew.uis.activities.FriendDetailActivity;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import com.yuyh.library.utils.GlideUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talnevel.xs.core.utils.ext.ViewExtKt;
import com.talnevel.xs.siliaonew.entities.JayceSpan;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.uis.activities.ImagePagerActivity;
import com.talnevel.xs.siliaonew.uis.widgets.MediaManager;
import com.talnevel.xs.siliaonew.utils.FileSaveUtil;
import java.io.File;
import java.math.BigDecimal;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.bumptech.glide.Priority;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.view.MsgThumbImageView;
import android.app.Activity;
import com.talnevel.xs.siliaonew.entities.FileMsgEntivity;
import com.talnevel.xs.siliaonew.entities.PathEntivity;
import com.talnevel.xs.siliaonew.entities.VedioEntity;
import com.yuyh.library.utils.DimenUtils;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.MotionEvent;
import android.widget.Toast;
import com.talnevel.xs.siliaonew.entities.RedPacketEntivity;
import com.talnevel.xs.siliaonew.entities.TransferEntivity;
import mabeijianxi.camera.util.StringUtils;
import com.talnevel.xs.core.map.MapActivity;
import com.talnevel.xs.siliaonew.bean.LocationBean;
import com.talnevel.xs.siliaonew.entities.model.LocationEntivity;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter that shows a list of ImMessage rows. Each row's view type is that message's getType(),
 * which is expected to be one of the constants below.
 * Each type value selects one row layout and one holder class. The holder is stored as the row's
 * tag, so a recycled row skips the view lookups. Rows use two holder styles: static classes filled
 * by ButterKnife from the row view, and inner classes whose fields are assigned by hand. Each
 * row's time label depends on the message before it in userList.
 */
public class ChatListViewAdapter extends BaseAdapter {

    /********* 不同消息类型 ****************/
    public static final int FROM_USER_MSG = 0;//发送文字
    /**
     * In getView the TO_ types use the layout with the user's own avatar and the FROM_ types use
     * the other side's layout. No case handles 1, so a message of this type falls to the default
     * branch and gets an empty row.
     */
    public static final int TO_USER_MSG = 1;

    /**
     * Incoming images (2) load the content URL with fitCenter. Own images (3) load the content
     * with centerCrop, and their tap can also match the image pager's list by file path.
     */
    public static final int FROM_USER_IMG = 2;//发送图片
    public static final int TO_USER_IMG = 3;

    /**
     * Voice rows set their animation view's id to the bound position, which is how stopPlayVoice
     * later finds the playing row in the window.
     */
    public static final int FROM_USER_VOICE = 4;//语音
    public static final int TO_USER_VOICE = 5;

    /**
     * Red packet taps pass the whole content to RedPacketOnClick, with code 0 for the incoming row
     * (6) and 1 for the own row (7).
     */
    public static final int FROM_USER_REDPACKET = 6;//红包
    public static final int TO_USER_REDPACKET = 7;

    /**
     * This pair runs the other way from most: FROM is 10 and TO is 9. The tap codes sent to
     * RedPacketOnClick are 2 for the incoming row and 3 for the own row.
     */
    public static final int FROM_USER_TRANSFER = 10;//转账
    public static final int TO_USER_TRANSFER = 9;

    /**
     * Both received-transfer types reuse the transfer layouts. Type 11 uses the incoming layout
     * with FromuserTranferViewHolder, and type 12 uses the own layout with
     * TouserTranferGetViewHolder.
     */
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;//他人转账被领取
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;

    /**
     * Also reversed: FROM is 16 and TO is 15. Both rows parse content as LocationEntivity JSON for
     * the address lines and snapshot, and open the map on tap.
     */
    public static final int FROM_USER_LOCATION = 16;//他人发送定位
    public static final int TO_USER_LOCATION = 15;

    /**
     * Both recall types render as a one-line notice. callmessageLayout shows one string resource
     * for 17, and for 18 it puts the sender's quoted name before another string resource.
     */
    public static final int TO_WITHDRAW_MSG = 17;//自己撤回的消息
    public static final int FROM_WITHDRAW_MSG = 18;

    /**
     * Types 19 and 20 show sticker codes through showMessage with stickers sized 100 dp. Types 21
     * and 22 show plain text, with the sticker size set to 40 dp.
     */
    public static final int TO_USER_EMOJI = 19; //发送颜文字
    public static final int FROM_USER_EMOJI = 20;
    public static final int TO_USER_EMOJI_TEXT = 21; //emoji文字消息类型
    public static final int FROM_USER_EMOJI_TEXT = 22;

    /**
     * No case in getView handles 23 or 24, so such messages get empty rows.
     */
    public static final int FROM_USER_MSG_READ = 23;//已读未读
    public static final int TO_USER_MSG_READ = 24;

    /**
     * These four values are also the flags passed to OnclickDownloadListenler.clickDown from the
     * matching rows: 25 own file, 26 incoming file not yet finished, 27 own video, 28 incoming
     * video.
     */
    public static final int TO_USER_FILE = 25;//发文件
    public static final int FROM_USER_FILE = 26;
    public static final int TO_USER_VEDIO = 27;//小视屏
    public static final int FROM_USER_VEDIO = 28;
    /**
     * No case in getView handles 29 or 30; they get empty rows.
     */
    public static final int FROM_USER_PAYFOR = 29;
    public static final int TO_USER_PAYFOR = 30;
    /**
     * Own (35) and incoming (36) rows report a press through onitemLongclick with style 35, and
     * report the release through OnTouchUplistener.
     */
    public static final int TO_USER_READDELETE = 35;//阅后即焚
    public static final int FROM_USER_READDELETE = 36;//阅后即焚
    /**
     * Type 37 shows a fixed one-line notice. Type 38 has its own layout with an add link that
     * calls OnAddFriendListener.
     */
    public static final int FROM_USER_ISBLACK = 37;//是否本黑
    public static final int FROM_USER_ISDELETE = 38;//是否被删除
    /**
     * Shown as a fixed one-line notice in the shared notice layout.
     */
    public static final int FROM_GROP_INITE = 39;//建群消息
    /**
     * Reversed like the transfer pair: FROM is 41 and TO is 40. getView sizes the image view of
     * both rows to an 80 dp square when it builds them.
     */
    public static final int FROM_USER_BQ = 41;//自带表情消息
    public static final int TO_USER_BQ = 40;
    /**
     * Reversed: FROM is 43 and TO is 42. Content is read as a number from 1 to 6, which picks the
     * face image.
     */
    public static final int FROM_USER_SHAIZI = 43;//骰子消息
    public static final int TO_USER_SHAIZI = 42;
    /**
     * Content is IdBean JSON. Tapping the card opens FriendDetailActivity with the card's id.
     */
    public static final int TO_USER_IDCARD = 44;// 个人名片
    public static final int FROM_USER_IDCARD = 45;

    /**
     * No case in getView handles 33 or 34; they get empty rows.
     */
    public static final int TO_USER_AA = 33;// AA制消息
    public static final int FROM_USER_AA = 34;

    /**
     * The three prompt types share one layout and holder. Only 8 makes the icon visible, and
     * setshowviewbytype picks the text by type.
     */
    public static final int SHOW_PROMP_RED = 8;// 需要在条目展示的红包信息
    public static final int SHOW_TRANSFER_BACK = 13;// 转账退回
    public static final int SHOW_REDPACKET_BACK = 14;// 红包退回
    /**
     * Types 100 to 105 share the notice layout with the recall types. For 100, 101, 104 and 105
     * the text depends on content being "1", "0" or "2"; 102 and 103 always show the same text.
     */
    public static final int FROM_USER_CALLVIDEO = 101;//视屏聊天
    public static final int TO_USER_CALLVIDEO = 100;//视屏聊天
    public static final int FROM_USER_CALLVIDEO_AS = 103;//视屏聊天
    public static final int TO_USER_CALLVIDEO_AS = 102;//视屏聊天
    public static final int FROM_USER_CALLVOICE = 105;//语音聊天
    public static final int TO_USER_CALLVOICE = 104;//语音聊天

    /**
     * Shared by every row. Each bind in the sending state loads a new Animation and overwrites
     * this, so it only refers to the most recent one.
     * Shared across rows and replaced by each state-0 bind, so it holds only the most recently
     * started spinner.
     */
    private Animation an;
    /**
     * Backing list for the rows. getView indexes it directly, so every position passed in must be
     * below its size.
     * Holds messages in display order; the positions passed to listeners index into this list.
     * Rows are compared with the entry just before them in this list, so it must be kept in
     * display order.
     */
    private List<ImMessage> userList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Used to inflate rows, start Glide loads, read string resources and start activities.
     * stopPlayVoice casts it to Activity, so it must be an Activity.
     */
    private Context context;
    /**
     * Half the display width in pixels when the adapter was built, truncated; for example 540 for
     * a display 1080 pixels wide.
     */
    private int mMaxItemWith;
    /**
     * Fifteen percent of the same width, truncated; for example 162 for a display 1080 pixels
     * wide.
     */
    private int mMinItemWith;
    /**
     * Paths or URLs the image pager pages through. Image taps search it for the first entry equal
     * to the message's content (or file path, on own rows) and open the pager at that index. When
     * nothing matches, the tap does nothing.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * 控制语音播放动画
     * -1 means no voice row is playing; otherwise it holds the position whose animation runs.
     * Position of the voice message now playing, or -1 when none is.
     */
    private int voicePlayPosition = -1;
    private boolean isGif = true;
    /**
     * 是否刷新图片
     * When false, the image and sticker helpers skip their visibility, loading and click wiring. A
     * recycled row then keeps whatever those views held from its last bind.
     */
    public boolean isPicRefresh = true;

    /**
     * Percent for the file row named by msgID. 0 hides that row's bar; any other value shows the
     * bar at this value. On incoming rows, 100 switches the label to the downloaded text.
     */
    private int progressint;
    /**
     * msgID and progressint describe the single file message whose progress is shown.
     * Id of the one file message that progressint and progressstr describe.
     */
    private String msgID;
    private List<String> imgslists = new ArrayList<>();
    /**
     * Text form of the percent, shown only on the incoming file row with "%" appended, so "42"
     * shows "42%". The own file row prints progressint instead.
     */
    private String progressstr;
    /**
     * Stays -1 until the first message is marked read, then keeps that time. Nothing here resets
     * it.
     * Stays -1 until the first unread incoming video row is bound.
     * -1 means not yet set. It is set once, on the first unread row bound, and is not reset here.
     * -1 means unset. It is set once, on the first unread incoming row marked read, and nothing
     * here resets it.
     */
    private long timefirst = -1L;
    /**
     * Always gives two decimals and at least one integer digit, e.g. 5 gives "5.00", 0.5 gives
     * "0.50" and 1234.567 gives "1234.57".
     * Always two decimals and at least one integer digit, e.g. 3.5 -> "3.50" and 0 -> "0.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    public MyHandler handler;

    /**
     * Reads the display width and the avatar URL that ToolsUtils.getUser() gives once, here. The
     * width fractions therefore do not follow later rotation or resizing, and every own-side row
     * keeps showing this avatar URL for the adapter's lifetime.
     */
    public ChatListViewAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // One handler per adapter, created on the thread that builds the adapter. Handler's
        // no-argument constructor takes that thread's Looper, so this thread must have one.
        handler = new MyHandler(this);
        myheadurl = ToolsUtils.getUser().getHeadUrl();
    }

    /**
     * The class is static and holds only a weak reference, so queued messages do not keep the
     * adapter and its Context alive. get() returns null once the adapter has been collected.
     * Static, and holding the adapter only through a WeakReference, so messages still queued on
     * the looper do not keep the adapter, and every view it reaches, alive after the screen that
     * owns it is gone.
     */
    public static class MyHandler extends Handler {

        private final WeakReference<ChatListViewAdapter> mTbAdapter;

        public MyHandler(ChatListViewAdapter messageadapter) {
            mTbAdapter = new WeakReference<ChatListViewAdapter>(messageadapter);

        }

        @Override
        public void handleMessage(Message msg) {
            ChatListViewAdapter messageadapter = mTbAdapter.get();
        }
    }

    /**
     * Each set method below only stores the reference. None of them checks for null or refreshes
     * the list.
     */
    public void setOnaddfriendlistener(OnAddFriendListener onaddfriendlistener) {
        this.onaddfriendlistener = onaddfriendlistener;
    }

    public void setmRedPacketOnClick(RedPacketOnClick mRedPacketOnClick) {
        this.mRedPacketOnClick = mRedPacketOnClick;
    }

    public void setOnitemLongClickListener(OnitemLongClickListener onitemLongClickListener) {
        this.onitemLongClickListener = onitemLongClickListener;
    }

    public void setOnHeadUserOnclick(HeadUserOnClick headUserOnClick) {
        this.headUserOnClick = headUserOnClick;
    }

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    public void setOnStartplayVoice(onStartplayVoice onStartplayVoice1) {
        onStartplayVoice = onStartplayVoice1;
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }

    public void setImgslists(List<String> imgslists) {
        this.imgslists = imgslists;
    }

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    // 更新下载进度并刷新列表
    public void setProgressint(int progressint, String progressstr, String msgID) {
        // The three values describe one message at a time. A call for a different msgID replaces
        // the previous one, so the earlier row no longer matches and gets no more progress
        // updates.
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progressstr;
        // Rebinds every visible row so that the row whose msgId equals msgID picks up the new
        // values. Calling this for each progress tick rebinds all visible rows each time.
        notifyDataSetChanged();
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setUserList(List<ImMessage> userList) {
        // Keeps the caller's list object itself, so later changes to it show up after
        // notifyDataSetChanged. getView also indexes the neighbour at position - 1, so entries
        // must stay in display order.
        this.userList = userList;
    }

    public void setImageList(ArrayList<String> imageList) {
        // Stores the caller's list, so image taps search whatever the list holds at tap time.
        this.imageList = imageList;
    }

    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    @Override
    public int getCount() {
        // The row count is the message count. A position reaching getView therefore always indexes
        // an existing message, as long as the list is not changed without notifyDataSetChanged.
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        Log.i(LayoutWrapContentUpdater.TAG, "getItemViewType: " + userList.get(position));
        return userList.get(position)
                .getType();
    }

    /**
     * Called from the removed-friend notice (type 38) when its add link is tapped.
     */
    public interface OnAddFriendListener {
        void onclickadd();
    }

    /**
     * May be null; the type 38 tap checks it before calling.
     */
    OnAddFriendListener onaddfriendlistener;


    /**
     * Receives a one-element list with the msgId of an incoming message. Most incoming types send
     * it when their row is first bound unread; voice sends it on the first play.
     */
    public interface OnreadMsgListenler {
        void sendread(List<String> msgIds);
    }

    /**
     * Called without a null check from the incoming text, image, sticker, video, location, emoji
     * and press-to-view binds, and from the voice tap. It must be set before any unread incoming
     * row can be bound.
     */
    private OnreadMsgListenler onreadmsgListenler;


    /**
     * flag tells which row asked: 25 own file, 26 incoming file not yet finished, 27 own video, 28
     * incoming video.
     */
    public interface OnclickDownloadListenler {
        void clickDown(int position, int flag);
    }

    /**
     * Called on taps without a null check, so it must be set before file or video rows can be
     * tapped.
     */
    private OnclickDownloadListenler onclickDownloadListenler;


    /**
     * Told when a press on a press-to-view row (35 or 36) ends, after the press itself was
     * reported through onitemLongclick with style 35.
     */
    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    /**
     * May be null; every touch handler checks it before calling.
     */
    private OnTouchUplistener onTouchUplistener;


    /**
     * Given the position of a voice row, own or incoming, each time a tap starts its playback.
     */
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    /**
     * May be null; both voice taps check it before calling.
     */
    private VoiceIsRead voiceIsRead;


    /**
     * style is a code chosen by the bind method, mostly the row's own type (2, 3, 4, 5, 15, 16,
     * 19, 20, 21, 22, 25, 26, 27, 28, 40, 41). Contact cards also pass 25, incoming plain text
     * (type 0) passes 22, and press-to-view rows pass 35 when the press starts. itemview is the
     * bubble that was pressed.
     */
    public interface OnitemLongClickListener {
        void onitemLongclick(int position, int style, View itemview);
    }

    /**
     * Called without a null check from long presses and from the start of a press on press-to-view
     * rows, so it must be set before rows can be touched.
     */
    private OnitemLongClickListener onitemLongClickListener;


    /**
     * Called when the other person's avatar is tapped on an incoming row. Every call in this
     * adapter passes 0 as detailstype.
     */
    public interface HeadUserOnClick {
        void detailsOnClick(int position, int detailstype);
    }

    /**
     * Called on avatar taps without a null check, so it must be set before incoming rows can be
     * tapped.
     */
    private HeadUserOnClick headUserOnClick;


    public interface onStartplayVoice {
        void onclickvoice(int position);
    }

    private onStartplayVoice onStartplayVoice;


    /**
     * packetId receives the message's whole content, and position receives a fixed code rather
     * than a row index. The codes are 0 for an incoming red packet, 1 for an own one, 2 for types
     * 10 and 12, and 3 for types 9 and 11.
     */
    public interface RedPacketOnClick {
        void redOnClick(String packetId, int position);
    }

    /**
     * Called on taps without a null check, so it must be set before red packet or transfer rows
     * can be tapped.
     */
    private RedPacketOnClick mRedPacketOnClick;

    /**
     * Given the position of an own row with send state 2 when its failure icon is tapped.
     */
    public interface SendErrorListener {
        void onClick(int position);
    }

    /**
     * sendErrorListener and voiceIsRead are null-checked before use, but the other listeners are
     * not.
     * May stay null. Every resend click checks it before calling, so a missing listener just
     * ignores the tap.
     */
    SendErrorListener sendErrorListener;
    /**
     * Avatar URL for every own-side row, read once in the constructor.
     */
    private String myheadurl;

    /**
     * Holder for the own-side contact card (type 44). imageGroup is the whole card bubble; it
     * carries the tap that opens the detail screen and the long press.
     */
    static class ToIdViewHolder {
        @BindView(R.id.userid)
        TextView tvuserid;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;

        ToIdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Holder for the type 43 row on the other-icon side. It has no send-failure or read views.
     * 划拳from
     */
    static class ShaizifromViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        ShaizifromViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Holder for the type 42 row. It shares img_shaizi, image_grop and name with the other-icon
     * holder, and adds the send-failure and read views.
     * 划拳to
     */
    static class tousershaiziViewHolder {
        @BindView(R.id.img_shaizi)
        ImageView imgShazi;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.name)
        TextView name;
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
     * Holder for the type 45 card row on the other-icon side. It binds relative_file, which the
     * own-icon card holder does not.
     * ButterKnife throws while binding if any of these ids is missing from the inflated layout, so
     * every id must exist in the row layout.
     */
    static class FromIdViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.viewline)
        View viewline;

        FromIdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the type 40 row. imageMessage is resized once, when the row is created in
     * getView.
     * 表情 to
     */
    static class BqViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.image_)
        BubbleImageView image;
        BqViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the type 41 row. Unlike BqViewHolder, it has no send-failure or read views.
     * Bound through ButterKnife from the row view, while the other holders are plain fields.
     * 表情 from
     */
    static class BqViewHolder2 {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        BqViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds or reuses the row for position. The list passes back only views it built for the same
     * view type, so each case can cast the tag to its own holder, and a holder is created only
     * when convertView is null. Every bind method must set all views it touches, because a reused
     * row still shows whatever the last message bound to it left there.
     */
    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        ImMessage bean = userList.get(position);
        int itemViewType = getItemViewType(position);
        View view = null;   //视图实体对象
        MsgViewHolder msgViewHolder = null;


            // The cases use the raw numbers. Each one equals the constant of the same value above,
            // for example 21 is TO_USER_EMOJI_TEXT and 3 is TO_USER_IMG.
            switch (itemViewType) {
                case 21:
                    if (convertView == null) {
                        // With a null parent, the layout_ attributes on the layout's root element
                        // are not applied, and the list supplies its own default layout params
                        // when it adds the row.
                        view = mLayoutInflater.inflate(R.layout.layout_emojitextto_list_item, null);
                        ToUserMsgViewHolder msgViewHolder2 = new ToUserMsgViewHolder();
                        msgViewHolder2.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        msgViewHolder2.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        msgViewHolder2.content = (BQMMMessageText) view.findViewById(R.id.mycontent);
                        msgViewHolder2.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        msgViewHolder2.tvread = (TextView) view.findViewById(R.id.tv_read);
                        // The tag is how reused rows get their holder back. The bind below reads
                        // it for new and reused rows alike, so a row inflated without a tag would
                        // pass null into the bind.
                        view.setTag(msgViewHolder2);
                    } else {
                        view = convertView;
                    }
                    // The same call serves both branches, since view is now either the new row or
                    // the reused one.
                    toMsgUserLayout((ToUserMsgViewHolder) view.getTag(), bean, position);
                    break;

                case 22:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_emojitextfrom_list_item, null);
                        FromUserMsgViewHolder fromUserMsgViewHolder = new FromUserMsgViewHolder();
                        fromUserMsgViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        fromUserMsgViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        // Only these three views are looked up; fromMsgUserLayout uses nothing
                        // else from this holder.
                        fromUserMsgViewHolder.bqmmMessageText = (BQMMMessageText) view.findViewById(R.id.content);
                        view.setTag(fromUserMsgViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromMsgUserLayout((FromUserMsgViewHolder) view.getTag(), bean, position);
                    break;

                case 3:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_imageto_list_item, null);
                        // The variable name says from, but this is the own-side image holder for
                        // type 3, with the send-failure and read views.
                        ToUserImgViewHolder fromUserImgViewHolder = new ToUserImgViewHolder();
                        fromUserImgViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        fromUserImgViewHolder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        fromUserImgViewHolder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        fromUserImgViewHolder.image_group = (LinearLayout) view.findViewById(R.id.image_grop);
                        // image_Msg receives the Glide load and carries the tap and long press in
                        // toImgUserLayout.
                        fromUserImgViewHolder.image_Msg = (ImageView) view.findViewById(R.id.image_message);
                        fromUserImgViewHolder.bubbleImageView = (BubbleImageView)view.findViewById(R.id.image_);
                        fromUserImgViewHolder.tvRead = (TextView) view.findViewById(R.id.tv_read);
                        view.setTag(fromUserImgViewHolder);

                    } else {
                        view = convertView;
                    }
                    toImgUserLayout((ToUserImgViewHolder) view.getTag(), bean, position);
                    break;

                case 2:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_imagefrom_list_item, null);
                        FromUserImageViewHolder fromUserImageViewHolder = new FromUserImageViewHolder();
                        fromUserImageViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        fromUserImageViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        fromUserImageViewHolder.image_Msg = (GifImageView) view.findViewById(R.id.image_message);
                        fromUserImageViewHolder.bubbleImageView = (BubbleImageView)view.findViewById(R.id.image_);
                        view.setTag(fromUserImageViewHolder);

                    } else {
                        view = convertView;
                    }
                    fromImgUserLayout((FromUserImageViewHolder) view.getTag(), bean, position);
                    break;
                case 5:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_voiceto_list_item, null);
                        ToUserVoiceViewHolder fromUserVoiceViewHolder = new ToUserVoiceViewHolder();
                        fromUserVoiceViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        fromUserVoiceViewHolder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        fromUserVoiceViewHolder.voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
                        fromUserVoiceViewHolder.voice_time = (TextView) view.findViewById(R.id.voice_time);
                        fromUserVoiceViewHolder.voice_image = (LinearLayout) view.findViewById(R.id.voice_image);
                        // Kept as a plain View because the bind only changes its background and
                        // id.
                        fromUserVoiceViewHolder.voice_anim = view.findViewById(R.id.id_recorder_anim);
                        fromUserVoiceViewHolder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        fromUserVoiceViewHolder.tvread = (TextView) view.findViewById(R.id.tv_read);
                        view.setTag(fromUserVoiceViewHolder);

                    } else {
                        view = convertView;
                    }KLog.e("=======toVoiceUserLayout:" +
                            bean.getContent());
                    toVoiceUserLayout((ToUserVoiceViewHolder) view.getTag(), bean, position);
                    break;

                case 4:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_voicefrom_list_item, null);
                        FromUserVoiceViewHolder fromUserVoiceViewHolder = new FromUserVoiceViewHolder();
                        fromUserVoiceViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        fromUserVoiceViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        fromUserVoiceViewHolder.voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
                        fromUserVoiceViewHolder.voice_time = (TextView) view.findViewById(R.id.voice_time);
                        // Looked up so the incoming voice bind can hide the unread dot.
                        // fromVoiceUserLayout hides it on every bind and every tap.
                        fromUserVoiceViewHolder.receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);
                        fromUserVoiceViewHolder.voice_image = (LinearLayout) view.findViewById(R.id.voice_receiver_image);
                        fromUserVoiceViewHolder.voice_anim = view.findViewById(R.id.id_receiver_recorder_anim);
                        view.setTag(fromUserVoiceViewHolder);

                    } else {
                        view = convertView;
                    }
                    fromVoiceUserLayout((FromUserVoiceViewHolder) view.getTag(), bean, position);
                    break;


                case 0:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_msgfrom_list_item, null);
                        // MsgViewHolder finds its four views through ButterKnife in its
                        // constructor, so the layout must contain every id it binds.
                        msgViewHolder = new MsgViewHolder(view);
                        view.setTag(msgViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromuserMsgLayoutview((MsgViewHolder) view.getTag(), bean, position);
                    break;

                case 8:
                case 13:
                case 14:
                    // The three notice types share one layout and holder, but each is its own view
                    // type, so a row is only reused for the same type.
                    PromtViewHolder promtViewHolder = null;
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_prompt_list_item, null);
                        promtViewHolder = new PromtViewHolder(view);
                        view.setTag(promtViewHolder);
                    } else {
                        view = convertView;
                        promtViewHolder = (PromtViewHolder) view.getTag();
                    }

                    // The type is passed again, so setshowviewbytype picks the text without
                    // reading the message.
                    setshowviewbytype(promtViewHolder, bean, position, getItemViewType(position));
                    break;

                case 7:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_redpacketto_list_item, null);
                        // The own red packet holder has no read view; toRedPacketUserLayout hides
                        // the failure icon on every bind.
                        TouserRedPacketViewHolder viewHolder2 = new TouserRedPacketViewHolder();
                        viewHolder2.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        viewHolder2.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        viewHolder2.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        viewHolder2.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
                        viewHolder2.relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);

                        view.setTag(viewHolder2);
                    } else {
                        view = convertView;
                    }
                    toRedPacketUserLayout((TouserRedPacketViewHolder) view.getTag(), bean, position);
                    break;


                case 6:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_redpacketfrom_list_item, null);
                        FromuserRedPacketViewHolder viewHolder2 = new FromuserRedPacketViewHolder();
                        viewHolder2.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        viewHolder2.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        viewHolder2.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
                        viewHolder2.relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);

                        view.setTag(viewHolder2);
                    } else {
                        view = convertView;
                    }
                    fromRedPacketUserLayout((FromuserRedPacketViewHolder) view.getTag(), bean, position);
                    break;
                case 9:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_transferto_list_item, null);
                        TouserTranslateViewHolder viewHolder3 = new TouserTranslateViewHolder();
                        viewHolder3.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        viewHolder3.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        viewHolder3.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        viewHolder3.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
                        viewHolder3.txt_money = (TextView) view.findViewById(R.id.txt_money);
                        viewHolder3.relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
                        viewHolder3.image_hb = (ImageView) view.findViewById(R.id.image_hb);
                        viewHolder3.buttom = (TextView) view.findViewById(R.id.buttom);
                        view.setTag(viewHolder3);
                    } else {
                        view = convertView;
                    }
                    toTransferUserLayout((TouserTranslateViewHolder) view.getTag(), bean, position);
                    break;

                case 10:

                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_transferfrom_list_item, null);
                        // FromuserTranferViewHolder also serves type 11 below. The two types share
                        // this layout but are separate view types, so their rows are never
                        // swapped.
                        FromuserTranferViewHolder viewHolder3 = new FromuserTranferViewHolder(view);

                        view.setTag(viewHolder3);
                    } else {
                        view = convertView;
                    }
                    fromTransferUserLayout((FromuserTranferViewHolder) view.getTag(), bean, position);
                    break;
                case 12:  //转账

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_transferto_list_item, null);
                        // Type 12 inflates the same layout as type 9 but uses a ButterKnife
                        // holder, so that layout must contain every id TouserTranferGetViewHolder
                        // binds.
                        TouserTranferGetViewHolder tranferGetViewHolder = new TouserTranferGetViewHolder(view);
                        view.setTag(tranferGetViewHolder);
                    } else {
                        view = convertView;
                    }
                    toTransferUsergetLayout((TouserTranferGetViewHolder) view.getTag(), bean, position);

                    break;

                case 11:

                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_transferfrom_list_item, null);
                        FromuserTranferViewHolder viewHolder4 = new FromuserTranferViewHolder(view);

                        view.setTag(viewHolder4);
                    } else {
                        view = convertView;
                    }
                    fromTransferUsergetLayout((FromuserTranferViewHolder) view.getTag(), bean, position);
                    break;

                case 15:
                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_locationto_list_item, null);
                        TouserLocationViewHolder viewHolder5 = new TouserLocationViewHolder(view);

                        view.setTag(viewHolder5);
                    } else {
                        view = convertView;
                    }
                    toLocationUserLayout((TouserLocationViewHolder) view.getTag(), bean, position);

                    break;
                case 16:
                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_locationfrom_list_item, null);
                        FromuserLocationViewHolder viewHolder6 = new FromuserLocationViewHolder(view);

                        view.setTag(viewHolder6);
                    } else {
                        view = convertView;
                    }
                    fromLocationUserLayout((FromuserLocationViewHolder) view.getTag(), bean, position);

                    break;


                case 19:

                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_emojito_list_item, null);
                        TouserEmojiViewHolder emojiViewHolder = new TouserEmojiViewHolder(view);
                        view.setTag(emojiViewHolder);
                    } else {
                        view = convertView;
                    }
                    touseremojiLayout((TouserEmojiViewHolder) view.getTag(), bean, position);
                    break;


                case 20:

                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_emojifrom_list_item, null);
                        FromuserEmojiViewHolder fromuserEmojiViewHolder = new FromuserEmojiViewHolder(view);

                        view.setTag(fromuserEmojiViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromuseremojiLayout((FromuserEmojiViewHolder) view.getTag(), bean, position);
                    break;

                case 40:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_bqto_list_item, null);
                        BqViewHolder bqViewHolder = new BqViewHolder(view);

                        // The sticker view is forced to an 80 dp square here, once for each
                        // inflated row. Reused rows keep that size, and toBqUserLayout's Glide
                        // load, which sets no size, takes the view's size.
                        ViewGroup.LayoutParams mlp = bqViewHolder.imageMessage.getLayoutParams();
                        mlp.width = ScreenUtil.dp2px(80);
                        mlp.height = ScreenUtil.dp2px(80);
                        bqViewHolder.imageMessage.setLayoutParams(mlp);
                        view.setTag(bqViewHolder);
                    } else {
                        view = convertView;
                    }
                    toBqUserLayout((BqViewHolder) view.getTag(), bean, position);
                    break;
                case 41:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_bqfrom_list_item, null);
                        BqViewHolder2 viewHolder2 = new BqViewHolder2(view);

                        // Same 80 dp square as the own sticker row, set once when the row is
                        // inflated.
                        ViewGroup.LayoutParams mlp = viewHolder2.imageMessage.getLayoutParams();
                        mlp.width = ScreenUtil.dp2px(80);
                        mlp.height = ScreenUtil.dp2px(80);
                        viewHolder2.imageMessage.setLayoutParams(mlp);
                        view.setTag(viewHolder2);
                    } else {
                        view = convertView;
                    }
                    fromImgUserLayout2((BqViewHolder2) view.getTag(), bean, position);
                    break;

                case 44:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_idcardto_list_item, null);
                        ToIdViewHolder toIdViewHolder = new ToIdViewHolder(view);
                        view.setTag(toIdViewHolder);
                    } else {
                        view = convertView;
                    }
                    touserIDLayout((ToIdViewHolder) view.getTag(), bean, position);
                    break;
                case 45:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_idfrom_list_item, null);
                        FromIdViewHolder viewHolder2 = new FromIdViewHolder(view);

                        view.setTag(viewHolder2);
                    } else {
                        view = convertView;
                    }
                    fromuserIDLayout((FromIdViewHolder) view.getTag(), bean, position);
                    break;
                case 43:
                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_shaizifrom_list_item, null);
                        ShaizifromViewHolder shaizifromViewHolder = new ShaizifromViewHolder(view);
                        view.setTag(shaizifromViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromusershaiziholder((ShaizifromViewHolder) view.getTag(), bean, position);
                    break;
                case 42:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_shaizito_list_item, null);
                        tousershaiziViewHolder shaizi = new tousershaiziViewHolder(view);
                        view.setTag(shaizi);
                    } else {
                        view = convertView;
                    }
                    toUsershaiziLayout((tousershaiziViewHolder) view.getTag(), bean, position);
                    break;
                case 35:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_readdeleteto_list_item, null);
                        TouserReadandDelViewHolder touserReadamdDelViewHolder = new TouserReadandDelViewHolder(view);
                        view.setTag(touserReadamdDelViewHolder);
                    } else {
                        view = convertView;
                    }
                    touserreaddeleteLayout((TouserReadandDelViewHolder) view.getTag(), bean, position);
                    break;
                case 36:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_readdeletefrom_list_item, null);
                        FromuserReadandDelViewHolder fromuserReadandDelViewHolder = new FromuserReadandDelViewHolder(view);
                        view.setTag(fromuserReadandDelViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromuserreaddeleteLayout((FromuserReadandDelViewHolder) view.getTag(), bean, position);
                    break;
                case 25:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_fileto_list_item, null);
                        TouserFileViewHolder fileViewHolder = new TouserFileViewHolder();
                        fileViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        fileViewHolder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        fileViewHolder.image_group = (RelativeLayout) view.findViewById(R.id.image_group);
                        fileViewHolder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        fileViewHolder.tvread = (TextView) view.findViewById(R.id.tv_read);
                        fileViewHolder.tvFilename = (TextView) view.findViewById(R.id.file_name);
                        fileViewHolder.tvFilesize = (TextView) view.findViewById(R.id.file_size);
                        fileViewHolder.tvFileState = (TextView) view.findViewById(R.id.file_state);
                        fileViewHolder.fileicon = (ImageView) view.findViewById(R.id.file_icon);
                        fileViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);


                        view.setTag(fileViewHolder);
                    } else {
                        view = convertView;
                    }
                    touserFileLayout((TouserFileViewHolder) view.getTag(), bean, position);
                    break;
                case 26:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_filefrom_list_item, null);
                        FromuserFileViewHolder fileViewHolder = new FromuserFileViewHolder();
                        fileViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        fileViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        fileViewHolder.fileicon = (ImageView) view.findViewById(R.id.file_icon);
                        fileViewHolder.tvFilename = (TextView) view.findViewById(R.id.file_name);
                        fileViewHolder.tvFilesize = (TextView) view.findViewById(R.id.file_size);
                        fileViewHolder.tvFileState = (TextView) view.findViewById(R.id.file_state);
                        fileViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                        fileViewHolder.filelayout = (RelativeLayout) view.findViewById(R.id.relative_file);
                        view.setTag(fileViewHolder);

                    } else {
                        view = convertView;
                    }
                    fromuserFileLayout((FromuserFileViewHolder) view.getTag(), bean, position);
                    break;
                case 27:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_vedioto_list_item, null);
                        TouserVedioViewHolder vedioViewHolder = new TouserVedioViewHolder();
                        vedioViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        vedioViewHolder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        vedioViewHolder.image_group = (RelativeLayout) view.findViewById(R.id.image_group);
                        vedioViewHolder.image_Msg = (ImageView) view.findViewById(R.id.image_message);
                        vedioViewHolder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        vedioViewHolder.tvread = (TextView) view.findViewById(R.id.tv_read);
                        vedioViewHolder.tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
                        view.setTag(vedioViewHolder);
                    } else {
                        view = convertView;
                    }
                    // The tag is fetched outside the try, so only errors from the bind itself are
                    // caught.
                    TouserVedioViewHolder touserVedioHolder = (TouserVedioViewHolder) view.getTag();
                    // An exception from the video bind, for example content that is not video
                    // JSON, is logged. The row is then returned partly bound instead of failing
                    // the whole list.
                    try {
                        touserVedioLayout(touserVedioHolder, bean, position);
                    }catch (Exception e){
                        KLog.e("视频处理错误："+e);
                    }

                    break;

                case 28:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_vediofrom_list_item, null);
                        FromuserVedioViewHolder vedioViewHolder = new FromuserVedioViewHolder();
                        vedioViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        vedioViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        vedioViewHolder.image_Msg = (ImageView) view.findViewById(R.id.image_message);
                        vedioViewHolder.tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);

                        view.setTag(vedioViewHolder);
                    } else {
                        view = convertView;
                    }
                    FromuserVedioViewHolder fromuserVedioHolder = (FromuserVedioViewHolder) view.getTag();
                    try {
                        // Same guard as the own video row: a parse failure is logged and the
                        // partly bound row is still returned.
                        fromuserVedioLayout(fromuserVedioHolder, bean, position);
                    }catch (Exception e){
                        KLog.e("视频处理错误："+e);
                    }
                    break;
                case 17:
                case 18:
                case 37:
                case 39:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                    // Ten types share the one-line notice layout; callmessageLayout picks the text
                    // from the type and content.
                    CallViewHolder callViewHolder = null;
                    // Exceptions here, such as a call-type message with null content reaching
                    // equals, are logged with both type fields instead of being thrown to the
                    // list.
                    try {
                        if (convertView == null) {
                            view = mLayoutInflater.inflate(R.layout.layout_withdraw_item, null);
                            callViewHolder = new CallViewHolder(view);
                            view.setTag(callViewHolder);
                        } else {
                            view = convertView;
                            callViewHolder = (CallViewHolder) view.getTag();
                        }
                        callmessageLayout(callViewHolder, bean, position);
                    }catch (Exception e){
                        Log.i("info","e==="+bean.getMessageType()+"+++"+bean.getType());
                    }

                    break;
                case 38:

                    // Type 38 has a layout of its own, with the add link, and is guarded by the
                    // same try as the notice types.
                    DeleteViewHolder deleteViewHolder = null;
                    try {
                        if (convertView == null) {
                            view = mLayoutInflater.inflate(R.layout.layout_isdelete_item, null);
                            deleteViewHolder = new DeleteViewHolder(view);
                            view.setTag(deleteViewHolder);
                        } else {
                            view = convertView;
                            deleteViewHolder = (DeleteViewHolder) view.getTag();
                        }
                        deletemessagelayout(deleteViewHolder, bean);
                    }catch (Exception e){
                        Log.i("info","e==="+bean.getMessageType()+"+++"+bean.getType());
                    }
                    break;

                // Any type not listed gets an empty row (the recycled one when there is one), with
                // nothing from bean bound to it.
                default:
                    return convertView != null ? convertView : new View(context);

        }
        return view;

    }

    /**
     * Holder for incoming plain text (type 0). content is a GifTextView that receives the raw
     * message text without JSON parsing.
     */
    static class MsgViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        GifTextView content;

        MsgViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 撤回
     */
    static class DeleteViewHolder {
        /**
         * Used for type 38. tvWithdraw shows the fixed removed-friend text and tvAdd carries the
         * add tap.
         */
        @BindView(R.id.tv_withdraw)
        TextView tvWithdraw;
        @BindView(R.id.tv_add)
        TextView tvAdd;

        DeleteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 红包
     */
    static class PromtViewHolder {
        /**
         * Used for types 8, 13 and 14; imageHb is only made visible for type 8.
         */
        @BindView(R.id.txt_red_name)
        TextView txtRedName;
        @BindView(R.id.image_hb)
        ImageView imageHb;

        PromtViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 通话
     */
    static class CallViewHolder {
        /**
         * Used for types 17, 18, 37, 39 and 100 to 105; the single text view holds the whole
         * notice.
         */
        @BindView(R.id.tv_withdraw)
        TextView tvWithdraw;

        CallViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds the own contact card (type 44): own avatar, send state icon and time label, then the
     * card itself, parsed from content as IdBean JSON. The card shows its avatar, name and "ID: "
     * followed by the id, and a tap opens the friend detail screen for that id.
     */
    private void touserIDLayout(ToIdViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // Send state 0 shows a spinning loader, 1 hides the icon, and 2 and 3 show the failure
        // icon. Only 2 also sets a resend tap.
        switch (tbub.getSendState()) {
            case 0:
                // Loaded fresh on each bind and stored in the shared field an, so a view's running
                // spinner keeps its own Animation even after another row replaces the field.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                //动画旋转的重复次数，为无限循环
                an.setRepeatCount(Animation.INFINITE);
                // The spinner art is set as the background, and the rotation animation turns the
                // whole view.
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(an);
                // startNow sets the animation's start time to the current time.
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);

                break;
            case 1:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            // The resend tap captures position at bind time. If rows are inserted above, the
            // listener gets the old index until this row is bound again.
            case 2:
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

            // Shows the failure icon but sets no tap handler here.
            case 3:
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            // Any other state leaves the icon as the reused row last had it.
            default:
                break;

        }
        // Rows after the first get a label only when getTime finds at least a minute between this
        // message and the one above. The first row always shows its label.
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(time);

            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            // With no previous time, getTime takes its single-time branch, which gives HH:mm and
            // adds a date for messages at least a day old.
            String time = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(time);
        }
        String content = tbub.getContent();
        try {
            // Content must be IdBean JSON. A parse error, or a null result from null or empty
            // content, is caught below, and the card views keep what the reused row showed.
            Gson gson = new Gson();
            final IdBean idBean = gson.fromJson(content, IdBean.class);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.tvuserid.setText("ID: " + idBean.getId());
            holder.imageGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    Intent myuserdetailactivityIntent = new Intent(context, FriendDetailActivity.class);
                    // The card's id is passed as a Long extra under the key id, with 0 under the
                    // key type.
                    myuserdetailactivityIntent.putExtra("id", Long.valueOf(idBean.getId()));
                    myuserdetailactivityIntent.putExtra("type", 0);
                    context.startActivity(myuserdetailactivityIntent);
                }
            });
        } catch (Exception e) {
            Log.i(LayoutWrapContentUpdater.TAG, "touserIDLayout: ", e);
        }
        // Shown and long-press wired outside the try, so they apply even when parsing failed.
        holder.imageGroup.setVisibility(View.VISIBLE);
        holder.imageGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reports style 25 and anchors to the card bubble.
                onitemLongClickListener.onitemLongclick(position, 25, holder.imageGroup);
                return true;
            }
        });
    }

    /**
     * Binds the incoming contact card (type 45) like the own one, without send state. The sender's
     * avatar comes from the message, and the tap and long press sit on relativeFile.
     */
    private void fromuserIDLayout(FromIdViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);

            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }
        String content = tbub.getContent();
        try {
            Gson gson = new Gson();
            final IdBean idBean = gson.fromJson(content, IdBean.class);
            Log.i(LayoutWrapContentUpdater.TAG, "fromuserIDLayout: 名片头像" + content);
            GlideUtils.loadHeadCircularImage(context, idBean.getHeadurl(), holder.fileIcon);
            holder.fileName.setText(idBean.getName());
            holder.userid.setText("ID: " + idBean.getId());
            // Wired inside the try, so a card that fails to parse keeps the tap handler from
            // whatever message the reused row showed before.
            holder.relativeFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    Intent myuserdetailactivityIntent = new Intent(context, FriendDetailActivity.class);
                    myuserdetailactivityIntent.putExtra("id", Long.valueOf(idBean.getId()));
                    myuserdetailactivityIntent.putExtra("type", 0);
                    context.startActivity(myuserdetailactivityIntent);
                }
            });
        } catch (Exception e) {
            Log.i(LayoutWrapContentUpdater.TAG, "touserIDLayout: ", e);
        }
        holder.relativeFile.setVisibility(View.VISIBLE);
        holder.relativeFile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, 25, holder.relativeFile);
                return true;
            }
        });
    }

    /**
     * Binds an incoming dice row (type 43): avatar with a details tap, time label, then the face.
     * In these dice methods the read flag marks a roll still to play: when it is true, the roll
     * animation runs for three seconds before the face appears, and the flag is cleared.
     */
    private void fromusershaiziholder(final ShaizifromViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);

            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }
        // The message is stored on the image so the delayed task can tell whether this view still
        // shows the same message when it fires.
        holder.imgShaizi.setTag(tbub);
        // A false flag means the roll has already played, so the face is shown at once.
        if (!tbub.isRead()) {
            try {
                // Content "1" to "6" picks a face. Other numbers leave the image as it was, and
                // non-numeric content is caught and logged.
                int i = Integer.parseInt(tbub.getContent());
                switch (i) {
                    case 1:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                        break;
                    case 2:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                        break;
                    case 3:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                        break;
                    case 4:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                        break;
                    case 5:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                        break;
                    case 6:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.i(LayoutWrapContentUpdater.TAG, "toUsershaiziLayout: ", e);

            }

        } else {
            // This drawable must be an animation list, since it is cast to AnimationDrawable and
            // started.
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);

            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();

            drawable.start();
            // Fires 3 * 1000 = 3000 ms later on the view's thread.
            holder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    // Compares object references. If the row was reused for another message during
                    // the roll, the face is not drawn onto it.
                    if (holder.imgShaizi.getTag() != tbub) {
                        // The flag is cleared even when the view has moved on, so the next bind of
                        // this message shows the face without rolling again.
                        tbub.setRead(false);
                        return;
                    }
                    try {
                        int i = Integer.parseInt(tbub.getContent());
                        switch (i) {
                            case 1:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                                break;
                            case 2:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                                break;
                            case 3:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                                break;
                            case 4:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                                break;
                            case 5:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                                break;
                            case 6:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                                break;
                            default:
                                break;
                        }
                        // Only the in-memory message is changed here; nothing is saved to storage.
                        tbub.setRead(false);
                    } catch (Exception e) {
                        Log.i(LayoutWrapContentUpdater.TAG, "toUsershaiziLayout: ", e);
                    }
                }
            }, 3 * 1000);
        }
    }

    /**
     * Binds incoming plain text (type 0): avatar with a details tap, time label, raw content as
     * the text, a long press reporting style 22, and the read receipt on first bind.
     */
    private void fromuserMsgLayoutview(final MsgViewHolder msgholder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), msgholder.tbOtherUserIcon);
        msgholder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                msgholder.chatTime.setVisibility(View.VISIBLE);
                msgholder.chatTime.setText(time);

            } else {
                msgholder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            msgholder.chatTime.setVisibility(View.VISIBLE);
            msgholder.chatTime.setText(time);
        }
        String str = tbub.getContent();
        // The content is shown as it is, without the JSON parsing the emoji-text rows use.
        msgholder.content.setText(str);
        msgholder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, 22, msgholder.content);
                return true;
            }
        });
        // Binding alone counts as reading: the first time an unread incoming row is bound, the
        // message is marked read and reported.
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            // The stored copy, found by id, is updated as well as the in-memory message, so the
            // row stays read after a reload. If no stored copy exists, that step is skipped.
            ImMessage messageModelUser = ImMessage.findById(ImMessage.class, tbub.getId());
            if (messageModelUser != null) {
                messageModelUser.setRead(true);
                messageModelUser.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long t2 = System.currentTimeMillis();
            List<String> sendin = new ArrayList<>();
            sendin.add(tbub.getMsgId());
            // The listener receives a new one-element list holding just this message's msgId.
            onreadmsgListenler.sendread(sendin);
            // The same list is emptied after sendread returns, so a listener that keeps the list
            // instead of copying it finds it empty.
            sendin.clear();
        }
    }

    /**
     * Binds the removed-friend notice (type 38) with fixed text. The add link calls
     * OnAddFriendListener when one is set and logs either way.
     */
    private void deletemessagelayout(final DeleteViewHolder holder, final ImMessage tbub) {
        holder.tvWithdraw.setText("您已不是对方好友,如继续聊天需要通过对方验证");
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onaddfriendlistener != null) {
                    onaddfriendlistener.onclickadd();
                }
                Log.i(LayoutWrapContentUpdater.TAG, "onClick: 请求加好友");
            }
        });
    }


    /**
     * Picks the notice text by type and, for the call types, by content. "1" is a request and "0"
     * a cancellation, and for voice calls "2" is an ended call. Any other content leaves the text
     * the reused row had. Content must be non-null for types 100, 101, 104 and 105, since equals
     * is called on it; getView catches the exception.
     */
    private void callmessageLayout(CallViewHolder holder, final ImMessage tbub, final int posi) {
        final int type = tbub.getType();
        switch (type) {
            case 39:
                holder.tvWithdraw.setText("您被邀请加入群");
                break;
            case 101:
                if (tbub.getContent().equals("1")) {
                    holder.tvWithdraw.setText("对方发起了视频通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tvWithdraw.setText("对方取消了视频通话请求");
                }
                break;
            case 100:
                if (tbub.getContent().equals("1")) {
                    holder.tvWithdraw.setText("您发起了视频通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tvWithdraw.setText("您取消了视频通话请求");

                }
                break;
            case 103:
            // Types 102 and 103 show the ended-call text whatever the content.
            case 102:
                holder.tvWithdraw.setText("视频通话结束");
                break;
            case 104:
                if (tbub.getContent().equals("1")) {
                    holder.tvWithdraw.setText("您发起了语音通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tvWithdraw.setText("您取消了语音通话请求");

                } else if (tbub.getContent().equals("2")) {
                    holder.tvWithdraw.setText("语音通话结束");
                }
                break;
            case 105:
                if (tbub.getContent().equals("1")) {
                    holder.tvWithdraw.setText("对方发起了语音通话请求");
                } else if (tbub.getContent().equals("0")) {
                    holder.tvWithdraw.setText("对方取消了语音通话请求");

                } else if (tbub.getContent().equals("2")) {
                    holder.tvWithdraw.setText("语音通话结束");
                }
                break;
            case 18:
                // The sender's name is wrapped in quotes and followed by the recall string
                // resource.
                holder.tvWithdraw.setText("\"" + tbub.getFromname() + "\"" + context.getResources().getString(R.string.withdrawamsg));
                break;
            case 37:
                holder.tvWithdraw.setText("消息已发出，但被对方拒收");
                break;
            case 17:
                // Type 17 shows only the string resource, with no name.
                holder.tvWithdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));
                break;
            default:
                break;
        }
    }

    /**
     * Only type is read: 8 gets the received-packet text and a visible icon, 14 the packet-refund
     * text and 13 the transfer-refund text.
     */
    private void setshowviewbytype(PromtViewHolder whdingholder, ImMessage tbub, int position, int type) {
        switch (type) {
            case 8:
                whdingholder.txtRedName.setText(R.string.yout_red_package_already_received);
                whdingholder.imageHb.setVisibility(View.VISIBLE);
                break;
            case 14:
                whdingholder.txtRedName.setText(R.string.red_package_overtime_balance_already_back);
                break;
            case 13:
                whdingholder.txtRedName.setText(R.string.transfer_overtime_money_already_back);
                break;
            default:
                break;
        }
    }

    /**
     * 文字
     */
    public class ToUserMsgViewHolder {
        /**
         * Inner (non-static) holders like this one are filled by hand in getView, and each
         * instance keeps a reference to its adapter.
         */
        public BQMMMessageText content;
        public TextView chat_time;
        public ImageView headicon;
        public ImageView sendFailImg;
        public TextView tvread;
    }

    /**
     * 文字
     */
    public class FromUserMsgViewHolder {
        /**
         * For type 22 only headicon, chat_time and bqmmMessageText are assigned in getView.
         */
        public GifTextView content;
        public TextView chat_time;
        public ImageView headicon;
        public BQMMMessageText bqmmMessageText;
    }

    /**
     * 图片
     */
    public class FromUserImageViewHolder {
        /**
         * Assigned by hand in getView for type 2; fromImgUserLayout loads into image_Msg.
         */
        public GifImageView image_Msg;
        public TextView chat_time;
        public ImageView headicon;
        public BubbleImageView bubbleImageView;

    }

    /**
     * 语音
     */
    public class FromUserVoiceViewHolder {
        /**
         * Assigned by hand in getView for type 4. voice_anim's id is set to the bound position on
         * every bind.
         */
        public TextView voice_time;
        public TextView chat_time;
        public LinearLayout voice_group;
        public ImageView headicon;
        public View receiver_voice_unread;
        public View voice_anim;
        public LinearLayout voice_image;
    }

    /**
     * Binds incoming emoji text (type 22). Content is parsed as MsgEntity JSON; when it has no
     * sticker codes, its text is shown and each URL span is replaced by a JayceSpan over the same
     * range. Binding an unread row marks it read and reports it.
     */
    private void fromMsgUserLayout(FromUserMsgViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        // ViewExtKt.click takes a Kotlin Function1. Java returns null where the Kotlin signature
        // expects Unit.
        ViewExtKt.click(holder.headicon, new Function1<ImageView, Unit>() {
            @Override
            public Unit invoke(ImageView imageView) {
                headUserOnClick.detailsOnClick(position, 0);
                return null;
            }
        });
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
        // Gson gives null for null or empty content, which skips the text. Malformed JSON throws,
        // and nothing between here and getView catches it.
        MsgEntity msgEntity = gson.fromJson(content, MsgEntity.class);
        if (msgEntity != null) {
            // Only messages with no sticker codes are written here. Otherwise the text view keeps
            // what it last showed.
            if (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes())) {//单纯文本
                holder.bqmmMessageText.setText("" + msgEntity.getMsgString());
                // Sticker images inside the text are drawn 40 dp square.
                holder.bqmmMessageText.setStickerSize(ScreenUtil.dp2px(40));
                CharSequence text = holder.bqmmMessageText.getText();
                // Link spans exist only if the view turned the text into a Spannable, for example
                // through link detection; plain strings skip the rewrite.
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.bqmmMessageText.getText();

                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans removes every span copied from the old text, not only links, so
                    // only the new link spans remain.
                    style.clearSpans();// should clear old spans
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        // SPAN_EXCLUSIVE_INCLUSIVE makes the span grow with text inserted at its
                        // end but not at its start. The range is taken from the old Spannable,
                        // which holds the same characters.
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.bqmmMessageText.setText(style);
                }
            }
        }

        holder.bqmmMessageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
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
                // Saves the stored copy first so the read state survives a reload even if the
                // report below fails.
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
            list1.clear();
        }
    }

    /**
     * Binds an incoming image (type 2): avatar, time label and read receipt always. The image load
     * and its taps run only when isPicRefresh is true.
     */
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
        // The time label and read receipt above are applied before this check, so they update even
        // when the image is left alone.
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


            // RESOURCE caches the decoded and transformed result on disk. The 80 dp override and
            // fitCenter keep the whole image inside that square, and the placeholder and error
            // drawable are the same.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.img_backgroud)
                    .error(R.drawable.img_backgroud)
                    .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                    .fitCenter();
            // Both callbacks return false, so Glide still sets the loaded image or the error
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
                    stopPlayVoice();
                    // The pager gets the tapped view's measured width and height.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    for (int i = 0; i < imageList.size(); i++) {
                        // Only the first entry equal to the content opens the pager; if none
                        // matches, the tap does nothing.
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

    /**
     * Binds an incoming sticker image (type 41) like an incoming image: avatar, time label and
     * read receipt always, and the load and taps only when isPicRefresh is true.
     */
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
            // dontAnimate skips Glide's crossfade, so reused rows swap images without a fade.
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
                    // Reports style 41 with the sticker view as anchor.
                    onitemLongClickListener.onitemLongclick(position, 41, holder.imageMessage);
                    return true;
                }
            });

        }
    }

    /**
     * Frees the bitmap behind a BitmapDrawable so its memory is released at once. The view must
     * get a new drawable before it draws again, since drawing a recycled bitmap throws; other
     * drawable kinds, and null, are left alone.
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

    /**
     * Binds an incoming voice row (type 4). Unlike the other incoming types, the read receipt is
     * sent when the clip is first played, not when the row is bound. A tap stops any other clip,
     * starts this one, and runs the wave animation until MediaManager reports completion.
     */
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
        // The id equals the position, so stopPlayVoice can find this view later with findViewById.
        holder.voice_anim.setId(position);
        // A row rebound while its clip plays, for example after scrolling, restarts the animation
        // so it keeps showing playback.
        if (position == voicePlayPosition) {
            //播放
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            // voice_play_receiver must be an animation list, since its background is cast to
            // AnimationDrawable.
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
        // If the content is not voice JSON, the error is only logged, and the duration text and
        // tap handler stay as the reused row had them.
        try {
            final String content = chatMessage.getContent();
            final VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            final float time = voiceEntivity.getTime();
            // The duration is rounded half up to whole seconds, so 2.5 shows 3" and 2.4 shows 2".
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
                    // Stopping first restores the art of whatever row was playing and sets the
                    // position to -1. Tapping the row that is already playing therefore stops and
                    // restarts its clip.
                    stopPlayVoice();
                    // 开始播放动画
                    voicePlayPosition = holder.voice_anim.getId();
                    holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                    AnimationDrawable animation = (AnimationDrawable) holder.voice_anim
                            .getBackground();
                    animation.start();
                    // A missing URL is passed to MediaManager as an empty path.
                    String filePath = voiceEntivity.getUrl() == null ? "" : voiceEntivity.getUrl();
                    if (voiceIsRead != null) {
                        voiceIsRead.voiceOnClick(position);
                    }
                    MediaManager.playSound(context, filePath,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // On completion the adapter forgets the playing row and
                                    // restores this view's idle art. If the view has been reused
                                    // for another row by then, that row gets the idle art.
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

    /**
     * Binds own emoji text (type 21): own avatar, send state icon and time label, then the parsed
     * text when the message has no sticker codes. The link rewrite runs on whatever the view holds
     * afterwards.
     */
    private void toMsgUserLayout(ToUserMsgViewHolder holder, final ImMessage message, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        switch (message.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lir = new LinearInterpolator();
                an.setInterpolator(lir);
                // -1 is Animation.INFINITE, so the spinner turns until the state changes.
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
        // Gson returns null for null or empty content, which skips the text; malformed JSON throws
        // to getView uncaught.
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

        // Runs even when no text was set in this bind, so it rewrites the links of whatever text
        // the reused view still holds.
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

    //图片来回发的布局
    public class ToUserImgViewHolder {
        /**
         * Assigned by hand in getView for type 3; msgImg is not looked up there.
         */
        public ImageView headicon;
        public LinearLayout image_group;
        public BubbleImageView bubbleImageView;
        public TextView chat_time;
        public ImageView sendFailImg;
        public MsgThumbImageView msgImg;
        public ImageView image_Msg;
        public TextView tvRead;
    }

    /**
     * Binds an own dice row (type 42) like the incoming one, plus own avatar, send state and time
     * label. When the roll finishes, the cleared flag is also saved to storage, so the roll does
     * not replay after a reload.
     */
    private void toUsershaiziLayout(final tousershaiziViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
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

        // Lets the delayed task check that this view still shows the same message when it fires.
        holder.imgShazi.setTag(tbub);
        if (!tbub.isRead()) {
            holder.tvRead.setText("已读");
            try {

                String content = tbub.getContent();
                // Content must be a number from 1 to 6. Other numbers leave the image unchanged,
                // and non-numbers are caught and logged.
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


            // Must be an animation list, since the drawable is cast to AnimationDrawable and
            // started.
            holder.imgShazi.setImageResource(R.drawable.shaizi_play_send);
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShazi.getDrawable();
            drawable.start();

            // Roll the dice animation, then show the result and mark it as played
            holder.imgShazi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    // The row has been reused for another message, so only the message's flag is
                    // cleared and saved; nothing is drawn.
                    if (holder.imgShazi.getTag() != tbub) {
                        tbub.setRead(false);
                        tbub.save();
                        return;
                    }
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

                        tbub.setRead(false);
                        // save returns the stored record's id, which is logged.
                        long l = tbub.save();

                        Log.i(LayoutWrapContentUpdater.TAG, "run: " + l);

                    } catch (Exception e) {
                        Log.i(LayoutWrapContentUpdater.TAG, "toUsershaiziLayout: ", e);
                    }
                }
            }, 3 * 1000);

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


    }

    /**
     * Binds an own image (type 3): own avatar, send state icon and time label. When isPicRefresh
     * is true, it also loads the content as a centre-cropped 80 dp thumbnail, and a tap opens the
     * pager at the entry that matches either the content or the local file path.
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
            // Missing values become empty strings, so new File and Glide never receive null here.
            picPath = tbub.getFilePath() == null ? "" : tbub.getFilePath();
            thumbPicPath = tbub.getContent() == null ? "" : tbub.getContent();
            File picFile = new File(picPath);
            if (!picPath.equals("")) {
                FileSaveUtil.isFileExists(picFile);
            }
            Log.i(LayoutWrapContentUpdater.TAG, "toImgUserLayout: " + picPath + "\n" + thumbPicPath);

            // No disk cache strategy is set, so Glide's default applies. HIGH priority moves this
            // load ahead of normal-priority requests.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.img_backgroud)
                    .priority(Priority.HIGH)
                    .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                    .centerCrop();
            Glide.with(context)
                    .load(thumbPicPath).listener(new RequestListener<Drawable>() {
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
                        for (int i = 0; i < imageList.size(); i++) {
                            // Content is tried before the file path. A null content throws here,
                            // and the catch below logs it.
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
                    onitemLongClickListener.onitemLongclick(position, 3, holder.image_Msg);
                    return true;
                }
            });


        }
    }

    /**
     * The longest image edge is the screen width times 0.515625, truncated; for example 556 for a
     * screen 1080 pixels wide. It reads the application context, not the adapter's.
     */
    public static int getImageMaxEdge() {
        return (int) (ScreenUtil.getScreenWidth(App.getInstance().getApplicationContext()) * 0.515625);
    }

    /**
     * Binds an own sticker image (type 40) like an own image, except that the load takes its size
     * from the view, which getView fixed at an 80 dp square, and uses fitCenter.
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


            // No override is set, so Glide sizes the request to the image view, which getView
            // fixed at 80 dp when the row was built.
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
                    // Reports style 40 with the sticker view as anchor.
                    onitemLongClickListener.onitemLongclick(position, 40, holder.imageMessage);
                    return true;
                }
            });


        }
    }

    /**
     * Binds an own voice row (type 5). Unlike the incoming row, a tap on the clip that is playing
     * stops it without restarting. Any other tap stops the current clip and plays this one,
     * running the sender animation until completion.
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        int sendstate = tbub.getSendState();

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
        holder.tvread.setVisibility(View.GONE);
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
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String unreadPosition : unReadPosition) {

                if (unreadPosition.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                }
            }
        }


        // The id equals the position, so stopPlayVoice can find and reset this view by position.
        holder.voice_anim.setId(position);
        // Restarts the animation when the playing row is rebound, for example after scrolling back
        // to it.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable anim = (AnimationDrawable) holder.voice_anim.getBackground();
            anim.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, 5, holder.voice_group);
                return true;
            }
        });
        String content = tbub.getContent();
        // If the content fails to parse as voice JSON, the exception is swallowed. The duration
        // text and play handler are then cleared for this bind.
        try {
            final VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            float time = voiceEntivity.getTime();
            BigDecimal bigDecimal = new BigDecimal(time);
            BigDecimal roundOff = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            // Rounded half up to whole seconds, so 4.5 shows 5" and 4.4 shows 4".
            int time1 = roundOff.intValue();
            holder.voice_time.setText(time1 + "\"");

            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);

                    // Tapping the clip that is playing only stops it; stopPlayVoice resets its art
                    // and clears the position.
                    if (voicePlayPosition == position) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        // Set after stopPlayVoice, which clears the field to -1, so this row
                        // becomes the playing one.
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable anim = (AnimationDrawable) holder.voice_anim.getBackground();
                        anim.start();
                        // A missing URL is passed to MediaManager as an empty path.
                        String url = voiceEntivity.getUrl() == null ? "" : voiceEntivity.getUrl();


                        if (voiceIsRead!=null){
                            voiceIsRead.voiceOnClick(position);
                        }

                        KLog.e("========播放语音:" + url);

                        MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                Log.i("info", "===播放完毕");
                                // On completion the adapter forgets the playing row and restores
                                // the idle art on this holder's view.
                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.adj);

                            }
                        },3);
                    }
                }
            });
        } catch (Exception e) {
            holder.voice_time.setText("");
            holder.voice_group.setOnClickListener(null);
        }
    }

    public class ToUserVoiceViewHolder {
        /**
         * Assigned by hand in getView for type 5; receiver_voice_unread is not looked up there.
         */
        public ImageView headicon, sendFailImg;
        public TextView chat_time, voice_time;
        public TextView tvread;
        public LinearLayout voice_group;
        public LinearLayout voice_image;
        public View voice_anim;
        public View receiver_voice_unread;
    }

    /**
     * Builds a row's time label. sendtime is the row's send time as text, and time is the previous
     * row's send time, or null for the first row. Thirteen-character values are read as epoch
     * milliseconds and formatted as yyyy-MM-dd HH:mm. The label is the HH:mm part, with getDay's
     * date part before it when the message is at least a day old. Example: previous at 10:00 and
     * this one at 10:05 give "10:05". Messages at 10:05:20 and 10:05:50 both format to 10:05, so
     * the gap is zero and null comes back.
     */
    public String getTime(String sendtime, String time) {
        // An empty, "0" or null send time is replaced by the current time from returnTime. That
        // text keeps seconds, so such a row's label reads HH:mm:ss.
        if ("".equals(sendtime) || "0".equals(sendtime) || sendtime == null) {
            sendtime = returnTime();
        }

        String timee = null;
        // A previous time of "0" is treated like no previous time, so the row gets its label from
        // the single-time branch, as the first row does.
        if (time != null && !time.equals("0")) {
            try {
                // Only 13-character values are taken as epoch milliseconds. Any other text must
                // already start with yyyy-MM-dd HH:mm, or the parse below throws and the label
                // stays null.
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


                // Both values are parsed at minute precision, so seconds never count toward the
                // gap. parse ignores text after the minutes, such as the :ss from returnTime.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                Date start = df.parse(sendtime);
                //得到指定日期的毫秒数
                long start_date = start.getTime();
                // day, hour and min all come from the same difference. For positive gaps min works
                // out to the whole minutes left after the hours. Example: a gap of 95 minutes
                // gives day 0, hour 1 and min 95 - 0 - 60 = 35, so the label is built.
                Date end = df.parse(time);
                //得到指定日期的毫秒数
                long end_date = end.getTime();
                // 相隔天数
                long day = ((start_date - end_date) / (24 * 60 * 60 * 1000));
                // 相隔小时
                long hour = ((start_date - end_date) / (60 * 60 * 1000));
                // 相隔分钟
                long min = (((start_date - end_date) / (60 * 1000)) - day * 1440 - (hour - day * 24) * 60);

                // A label is built only when the whole gap is at least one minute. Gaps under a
                // minute and negative gaps (the previous message being later) leave timee null,
                // and the label is hidden.
                if (day > 0 || hour > 0 || min >= 1) {
                    // substring(11) drops yyyy-MM-dd and the space, leaving HH:mm, or HH:mm:ss for
                    // text that came from returnTime.
                    timee = sendtime.substring(11);
                }
            } catch (Exception e1) {
                // A parse failure prints the stack trace and leaves the label null, so rows after
                // the first hide their time.
                e1.printStackTrace();
            }

        } else {
            // This branch reads sendtime as epoch milliseconds, and keeps date text as it is. A
            // value of 11 characters or fewer leaves the label null.
            if (sendtime.length() > 11) {
                // Numeric text of any length over 11 is taken as epoch milliseconds here.
                // Non-numeric text, such as returnTime's output, is kept and cut at index 11 as it
                // is.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    long lcc_time = Long.parseLong(sendtime);
                    sendtime = formatter.format(new Date(lcc_time));
                } catch (NumberFormatException e) {
                }
                timee = sendtime.substring(11);
            }
        }

        // getDay gets the reformatted sendtime, so both branches add the date in the same way.
        String day = getDay(sendtime);

        // Example: a message from two days ago at 09:30 gets "MM-dd 09:30", filled in with its
        // month and day, while one from a few hours ago gets just "09:30".
        if (timee != null && day != null) {

            return day + " " + timee;
        }
        return timee;
    }

    /**
     * 返回当前系统时间（yyyy-MM-dd HH:mm:ss）
     */
    public static String returnTime() {
        // Uses the device's default time zone and locale, as do the other formats in this file, so
        // labels follow the phone's clock settings.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    /**
     * Returns the date part to put before a label. It gives null when time is less than a full day
     * before now, MM-dd from one day up to 364 days, and yyyy-MM-dd from 365 days on. Days are
     * whole 24-hour spans of the gap, so a message from late yesterday sent less than 24 hours ago
     * gets no date. A future time or text that cannot be parsed also gives null.
     */
    public String getDay(String time) {
        String timenow = returnTime();
        // The literal "null" is treated like a missing value, which covers a null that was
        // concatenated into a string.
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
            // returnTime's seconds are dropped by the minute pattern, so now and time are compared
            // at the same precision.
            Date start = df.parse(timenow);
            //得到指定日期的毫秒数
            long start_date = start.getTime();
            Date end = df.parse(time);
            //得到指定日期的毫秒数
            long end_date = end.getTime();
            // 相隔天数
            long day = ((start_date - end_date) / (24 * 60 * 60 * 1000));

            if (day >= 365) {
                // substring(0, 10) keeps yyyy-MM-dd.
                timee = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                // substring(5, 10) keeps MM-dd, dropping the year and its hyphen.
                timee = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timee;
    }

    /**
     * Ends the voice clip this adapter started, if any. It finds the playing row's animation view
     * by the id set to its position, restores its idle art, pauses MediaManager and clears
     * voicePlayPosition. It runs before any clip starts and before image, map, file, card and
     * video taps open something. When the row is off screen, only the playback is paused.
     */
    public void stopPlayVoice() {
        if (voicePlayPosition != -1) {
            //找到正在播放的语音视图并恢复其背景
            View frame = ((Activity) context).findViewById(voicePlayPosition);
            if (frame != null) {
                // Type 4 rows are incoming and get the receiver's idle art; every other type gets
                // the sender's.
                if (getItemViewType(voicePlayPosition) == 4) {
                    frame.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    frame.setBackgroundResource(R.mipmap.adj);
                }


            }
            // MediaManager is paused even when no matching view was found, so playback stops
            // either way.
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }


    /**
     * Must be called before unread incoming rows are bound; see the field of this type.
     */
    public void setOnreadmsgListenler(OnreadMsgListenler onreadhandler) {
        this.onreadmsgListenler = onreadhandler;

    }


    /**
     * 视频
     */
    public class FromuserVedioViewHolder {
        /**
         * Private fields of a nested class can still be read by the enclosing adapter, which is
         * how getView and the bind method fill and use them.
         */
        private ImageView headicon, image_Msg;
        private TextView chat_time, tv_videotime;
    }

    /**
     * Binds an own video row (type 27): own avatar, send state icon and time label, then the
     * duration and a thumbnail. The thumbnail prefers a local image named in the file path JSON
     * and falls back to the remote thumbnail URL. A tap asks the download listener with flag 27.
     */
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

        // Content must be VedioEntity JSON. A parse error or null entity throws out of this method
        // to the try in getView, which logs it.
        vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // The size is formatted as milliseconds since the epoch through mm:ss, so 75000 shows
        // 01:15 in zones offset by whole hours. Durations of an hour or more wrap, so 3675000 also
        // shows 01:15.
        String vedtime = formatter.format(vedioSize);
        holder.tv_videotime.setText(vedtime);
        // The file path holds PathEntivity JSON. A parse error here is not caught in this method
        // and reaches the try in getView.
        if (im.getFilePath() != null && !im.getFilePath().equals("")) {
            String filePath = im.getFilePath();
            PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);

            try {
                // A missing image path makes new File throw, which the catch turns into the remote
                // thumbnail URL.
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
        // Centre-crops into the view and skips the crossfade so reused rows swap thumbnails at
        // once.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
        Glide.with(context).load(imagePath).apply(options).into(holder.image_Msg);

        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // The tap passes flag 27 to the download listener, which decides what to play or
                // fetch.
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
        /**
         * Assigned by hand in getView for type 27.
         */
        private ImageView headicon, image_Msg, sendFailImg;
        private TextView chat_time, tv_videotime;
        private TextView tvread;
        private RelativeLayout image_group;
    }


    /**
     * 文件
     */
    public class TouserFileViewHolder {
        /**
         * Assigned by hand in getView for type 25.
         */
        private ImageView headicon, sendFailImg, fileicon;
        private TextView chat_time;
        private TextView tvFilename, tvFilesize, tvFileState;
        private TextView tvread;
        private RelativeLayout image_group;
        private ProgressBar progressBar;
    }

    /**
     * Binds an incoming video row (type 28): avatar with a details tap, time label, a read receipt
     * on the first bind, the duration and the remote thumbnail. A tap asks the download listener
     * with flag 28.
     */
    private void fromuserVedioLayout(FromuserVedioViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            // Each unread video sends its own one-element list, which is emptied after the call
            // returns.
            onreadmsgListenler.sendread(reader);
            reader.clear();

        }


        String content = tbub.getContent();
        VedioEntity vedioEntity = null;
        vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        // As in the own video row, the size is formatted as milliseconds through mm:ss, so 75000
        // shows 01:15.
        int vedioSize = vedioEntity.getVedioSize();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        String vedtime = formatter.format(vedioSize);
        holder.tv_videotime.setText(vedtime);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
        // Incoming rows always load the remote thumbnail URL; the file path is not read here.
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

    /**
     * Binds an own file row (type 25): own avatar, send state icon, time label, then name and size
     * from FileMsgEntivity JSON. Progress shows only on the row whose msgId matches msgID, and a
     * finished flag overrides it with the sent text. Tapping the bubble calls the download
     * listener with flag 25.
     */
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

        // Content must be FileMsgEntivity JSON. A parse error or null entity throws to getView,
        // which does not catch it for this type.
        fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
        String fileName = fileMsgEntivity.getFileName();
        String fileSize = fileMsgEntivity.getFileSize();
        boolean filished = fileMsgEntivity.isFilished();
        holder.tvFilename.setText(fileName);
        holder.tvFilesize.setText(fileSize);

        if (msgID != null) {
            // Only the one message named by msgID shows progress; every other file row skips this
            // block.
            if (im.getMsgId().equals(msgID)) {
                // A percent of 0 hides the bar without changing the state text.
                if (progressint == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.tvFileState.setText(progressint + "%");
                    holder.progressBar.setProgress(progressint);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the progress block, so a finished file shows the sent text and no bar even
        // while msgID still points at it.
        if (filished) {
            holder.tvFileState.setText("已发送");
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // The tap stops voice playback first, then passes flag 25 with this row's
                // position.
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

    /**
     * Binds an incoming file row (type 26): avatar with a details tap, time label, and read
     * marking on the first bind. From FileMsgEntivity JSON it shows name, size and download state:
     * a finished file reads downloaded, the row named by msgID shows live progress, and others
     * read not downloaded. A tap opens a finished file or asks the download listener with flag 26.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        Log.i("info", "收到文件===" + tbub.toString());
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        //显示时间
        {
            if (position != 0) {
                String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
                if (time != null) {
                    holder.chat_time.setVisibility(View.VISIBLE);
                    holder.chat_time.setText(time);
                } else {
                    holder.chat_time.setVisibility(View.GONE);
                }
            } else {
                String time = getTime("" + tbub.getSendTime(), null);
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            }
        }
        if (tbub.isRead() == false) {

            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            // The stored copy is looked up by id and marked read as well as the in-memory message;
            // a missing copy is skipped.
            ImMessage tb = ImMessage.findById(ImMessage.class, tbub.getId());
            if (tb != null) {
                tb.setRead(true);
                tb.save();
            }
            tbub.setRead(true);

            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timesecond = System.currentTimeMillis();
            List<String> msgId = new ArrayList<>();
            msgId.add(tbub.getMsgId());
            msgId.clear();
        }


        String content = tbub.getContent();
        try {
            FileMsgEntivity fm = new Gson().fromJson(content, FileMsgEntivity.class);
            String filename = fm.getFileName();
            String filesize = fm.getFileSize();
            boolean isfilished = fm.isFilished();
            if (msgID != null) {
                //这里判断一下id
                if (tbub.getMsgId().equals(msgID)) {
                    //进度

                    if (progressint == 0) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        Log.i("info", "显示进度progressstr=" + progressstr);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(progressint);


                        // The bar uses progressint while the text uses progressstr, so a caller
                        // should pass the same number in both.
                        holder.tvFileState.setText(progressstr + "%");
                        // At 100 the label switches to the downloaded text and the bar hides, even
                        // before the stored flag is finished.
                        if (progressint == 100) {
                            holder.tvFileState.setText("已下载");
                            holder.progressBar.setVisibility(View.GONE);
                        }

                    }

                }
            }
            // A finished file always reads downloaded and hides the bar, whatever progress is
            // held.
            if (isfilished == true) {
                Log.i("info", "filished==" + isfilished);
                holder.tvFileState.setText("已下载");
                holder.progressBar.setVisibility(View.GONE);
                //显示已下
            } else if (msgID == null || !msgID.equals(tbub.getMsgId()) || progressint == 0) {
                holder.tvFileState.setText("未下载");
            }
            holder.tvFilename.setText(filename);
            holder.tvFilesize.setText(filesize);

            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断 如果已经下载 就直接打开 就打开文件，,未下载 就下载
                    stopPlayVoice();

                    // Content is parsed again at tap time, so a finished flag written into the
                    // message after this bind is seen.
                    String content = tbub.getContent();
                    FileMsgEntivity fm = new Gson().fromJson(content, FileMsgEntivity.class);
                    String path = tbub.getFilePath();

                    boolean isfile = fm.isFilished();
                    if (isfile) {
                        // A finished file with no local path does nothing on tap.
                        if (path != null) {
                            // ToolsUtils.openFile builds the viewing Intent; a null Intent shows a
                            // toast instead.
                            Intent intent = ToolsUtils.openFile(path);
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
                        // An unfinished file passes flag 26 with the position, leaving the
                        // download to the listener.
                        onclickDownloadListenler.clickDown(position, 26);
                    }


                }
            });

        } catch (Exception e) {
            // Any parse or binding error shows the parse-error toast, on each bind of the row.
            ToolsUtils.showToast(context, context.getString(R.string.wenjianjiexicuowu));
        }


        holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Wired outside the try, so the long press works even when the content failed to
                // parse.
                onitemLongClickListener.onitemLongclick(position, 26, holder.filelayout);
                return true;
            }
        });
    }





    /**
     * Binds an own red packet (type 7): own avatar, time label, and a note from RedPacketEntivity
     * JSON. The failure icon is always hidden, whatever the send state.
     */
    private void toRedPacketUserLayout(final TouserRedPacketViewHolder holder, final ImMessage tbub, int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole content and code 1; the listener reads the packet from the
                // content.
                mRedPacketOnClick.redOnClick(tbub.getContent(), 1);
            }
        });
        RedPacketEntivity redPacket = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        // An empty note shows the default packet text; any other note is shown as it is.
        holder.beizhu.setText("".equals(redPacket.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : redPacket.getMsg());
    }




    /**
     * Binds an incoming red packet (type 6) like the own one, with the sender's avatar and a
     * details tap. The bubble tap sends code 0.
     */
    private void fromRedPacketUserLayout(final FromuserRedPacketViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 marks the incoming packet for the listener.
                mRedPacketOnClick.redOnClick(tbub.getContent(), 0);
            }
        });
        RedPacketEntivity redPacket = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(redPacket.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : redPacket.getMsg());

    }



    /**
     * Binds an own transfer (type 9): own avatar with the failure icon always hidden, time label,
     * a fixed label, and note and amount from the transfer content. The bubble tap sends code 3.
     */
    private void toTransferUserLayout(final TouserTranslateViewHolder holder, final ImMessage tbub, int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        holder.buttom.setText("私聊转账");

        // ToolsUtils.getTransfer may return null, in which case note and amount keep what the
        // reused row showed.
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        String beizhu = null;
        if (transferEntivity != null) {
            // An empty note is replaced by the check-details string.
            if (!StringUtils.isEmpty(transferEntivity.getMsg())) {
                beizhu = transferEntivity.getMsg();
            } else {
                beizhu = context.getResources().getString(R.string.check_details);
            }
            holder.beizhu.setText(beizhu);
            // The amount is formatted to two decimals; see getdoubTwoMoney.
            holder.txt_money.setText(getdoubTwoMoney(transferEntivity.getAmount()));
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });
    }



    /**
     * 收到转账消息处理
     */

    private void fromTransferUserLayout(final FromuserTranferViewHolder holder, final ImMessage tbub, final int position) {
        // Binds an incoming transfer (type 10): sender avatar with a details tap, time label, the
        // same fixed label as the own row, and note and amount from the content. The bubble tap
        // sends code 2.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        //显示时间
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }

        holder.buttom.setText("私聊转账");

        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            if (StringUtils.isEmpty(transferEntivity.getMsg())) {
                holder.txtBeizhu.setText(context.getResources().getString(R.string.check_details));
            } else {
                holder.txtBeizhu.setText(transferEntivity.getMsg());
            }
            holder.txtMoney.setText(getdoubTwoMoney(transferEntivity.getAmount()));

        }

        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 marks the incoming transfer for the listener.
                mRedPacketOnClick.redOnClick(tbub.getContent(), 2);
            }
        });
    }


    /**
     * 转账 成功
     */

    private void toTransferUsergetLayout(final TouserTranferGetViewHolder holder, final ImMessage tbub, int position) {

        // Binds the own received-transfer notice (type 12): own avatar with the failure icon
        // hidden, time label, the already-received text and the amount. The icon is set to the
        // received art. The bubble tap sends code 2.
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        holder.mysendFailImg.clearAnimation();
        holder.mysendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(time);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(time);
        }

        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            // The note always shows the fixed already-received text instead of the transfer's own
            // note.
            holder.txtBeizhu.setText(context.getResources().getString(R.string.aleardy_receive_money));
            holder.txtMoney.setText(getdoubTwoMoney(transferEntivity.getAmount()));
        }

        // Set as the background on each bind, since the same layout is used for unreceived
        // transfers.
        holder.imageHb.setBackgroundResource(R.mipmap.shouqian);

        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 2);
            }
        });

    }

    /**
     * 接收转账 成功
     */

    private void fromTransferUsergetLayout(final FromuserTranferViewHolder holder, final ImMessage tbub, final int position) {
        // Binds the incoming received-transfer notice (type 11): sender avatar with a details tap,
        // time label, the fixed received text and the amount. The bubble tap sends code 3.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);

        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        //显示时间
        if (position != 0) {
            String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(time);
        }

        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());

        if (transferEntivity != null) {

            // setText with a resource id looks up the string from the view's own resources.
            holder.txtBeizhu.setText(R.string.yet_receive_money);
            holder.txtMoney.setText(getdoubTwoMoney(transferEntivity.getAmount()));

        }

        holder.imageHb.setBackgroundResource(R.mipmap.shouqian);

        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });

    }


    /**
     * 对方发来的阅后即焚消息
     */

    private void fromuserreaddeleteLayout(final FromuserReadandDelViewHolder holder, final ImMessage tbub, final int position) {
        // Binds an incoming press-to-view row (type 36): avatar with a details tap, time label,
        // and the read receipt on first bind. The touch handler reports the start of a press
        // through onitemLongclick with style 35, and the end through OnTouchUplistener.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        //显示时间
        {
            if (position != 0) {
                String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
                if (time != null) {
                    holder.chatTime.setVisibility(View.VISIBLE);
                    holder.chatTime.setText(time);
                } else {
                    holder.chatTime.setVisibility(View.GONE);
                }
            } else {
                String time = getTime("" + tbub.getSendTime(), null);
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(time);
            }
        }

        //进行已读回执
        {
            // The receipt is sent when the row is bound, before the user has pressed anything.
            if (tbub.isRead() == false) {
                ImMessage tb = ImMessage.findById(ImMessage.class, tbub.getId());
                if (tb != null) {
                    tb.setRead(true);
                    tb.save();
                }
                tbub.setRead(true);
                if (timefirst == -1) {
                    timefirst = System.currentTimeMillis();
                }
                long timesecond = System.currentTimeMillis();
                //发送已读回执
                List<String> msgId = new ArrayList<>();
                msgId.add(tbub.getMsgId());
                onreadmsgListenler.sendread(msgId);
                msgId.clear();
            }
        }



        // The handler returns true for every event, so it consumes the whole gesture and no click
        // or long-click handler on this view ever fires.
        holder.imageMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        // Reported at the first touch, not after a long-press delay, so the
                        // listener can react the moment the finger goes down.
                        onitemLongClickListener.onitemLongclick(position, 35, holder.imageMessage);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "移动");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");

                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture, for example when the list takes over to scroll,
                        // ends the press the same way as lifting the finger.
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }

                return true;
            }
        });
    }


    /**
     * from阅后即焚
     */
    static class FromuserReadandDelViewHolder {
        /**
         * Holder for type 36; imageMessage is the bubble that takes the press.
         */
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromuserReadandDelViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 转账from
     */
    static class FromuserTranferViewHolder {
        /**
         * Shared by types 10 and 11, which both inflate the incoming transfer layout.
         */
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relativeTransfer;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.txt_beizhu)
        TextView txtBeizhu;
        @BindView(R.id.txt_money)
        TextView txtMoney;

        FromuserTranferViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * These holders use no ButterKnife binding. Their private fields are reached directly by the
     * enclosing adapter.
     * 转账
     */
    public class TouserTranslateViewHolder {
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private ImageView image_hb;
        private TextView txt_money;
        private TextView buttom;
        private TextView beizhu;
        private RelativeLayout relative_transfer;
    }

    public class TouserRedPacketViewHolder {
        /**
         * Assigned by hand in getView for type 7.
         */
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
    }

    /**
     * 文件
     */
    public class FromuserFileViewHolder {
        /**
         * Assigned by hand in getView for type 26; filelayout carries the tap and long press.
         */
        private TextView chat_time;
        private ImageView headicon;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private RelativeLayout filelayout;
    }

    /**
     * 红包
     */
    public class FromuserRedPacketViewHolder {
        /**
         * Assigned by hand in getView for type 6.
         */
        private ImageView headicon;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
    }

    /**
     * Binds an own press-to-view row (type 35): own avatar, send state icon, time label, and a
     * touch handler that reports the press start through onitemLongclick and the end through
     * OnTouchUplistener.
     */
    private void touserreaddeleteLayout(TouserReadandDelViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // send state: 0 sending, 1 sent, 2 failed (tap to resend)
        switch (tbub.getSendState()) {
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
                    public void onClick(View v) {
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
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(str);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(str);
        }
        // The group is shown, but no image is loaded here; the bubble's content comes from the
        // layout.
        holder.imageGroup.setVisibility(View.VISIBLE);

        // Returning true from every event keeps the whole gesture on this view, so the up and
        // cancel events reach this handler.
        holder.imageMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int event_id = event.getAction();
                switch (event_id) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        // Reported at the first touch, with style 35.
                        onitemLongClickListener.onitemLongclick(position, 35, holder.imageMessage);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "移动");
                        break;

                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // Cancel, outside and pointer-up events all end the press through the same
                        // listener call.
                        Log.i("info", "取消");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                    case MotionEvent.ACTION_OUTSIDE:
                        Log.i("info", "触摸动作超出边界");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        Log.i("info", "抬起2");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Binds an own location row (type 15): own avatar, send state icon, time label, then address
     * lines and a snapshot from LocationEntivity JSON. A tap opens the map unless the content
     * contains "storage".
     */
    private void toLocationUserLayout(TouserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // send state: 0 sending, 1 sent, 2 failed (tap to resend)
        switch (tbub.getSendState()) {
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
                    public void onClick(View v) {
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
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(str);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(str);
        }
        holder.imageGroup.setVisibility(View.VISIBLE);
        String url = "";
        // The snapshot falls back to the local file path, then to the file URL. Both are replaced
        // by the entity's URL when the content parses.
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            url = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            url = tbub.getFileUrl();
        }
        final String content = tbub.getContent();
        try {
            Gson gson = new Gson();
            final LocationEntivity entivity = gson.fromJson(content, LocationEntivity.class);
            // Assigned before the address lines, so a parse that succeeds always replaces the
            // fallback URL, even with null.
            url = entivity.getUrl();
            holder.tvAddr.setText(entivity.getAddr());
            holder.tvBuildName.setText(entivity.getAddrname());
        } catch (Exception e) {

        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .dontAnimate();
        Glide.with(context).load(url)
                .apply(options)
                .into(holder.imageMessage);
        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, 15, holder.imageMessage);
                return true;
            }
        });
        holder.imageMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // Content that contains "storage" anywhere skips opening the map.
                if (!content.contains("storage")) {
                    Gson gson = new Gson();
                    final LocationEntivity entivity = gson.fromJson(content, LocationEntivity.class);
                    // Empty content parses to null and the tap does nothing.
                    if (entivity != null) {
                        toLocationActivity(entivity.getLut(), entivity.getLat(), entivity.getAddr());
                    }
                }
            }
        });


    }

    /**
     * Binds an incoming location row (type 16): avatar with a details tap, time label, and read
     * receipt on first bind. Address lines, snapshot and map tap come from LocationEntivity JSON.
     */
    private void fromLocationUserLayout(FromuserLocationViewHolder holder, final ImMessage tbub, int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(str);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(str);
        }
        if (!tbub.isRead()) {
            ImMessage bub = ImMessage.findById(ImMessage.class, tbub.getId());
            if (bub != null) {
                bub.setRead(true);
                bub.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timesend = System.currentTimeMillis();
            List<String> id = new ArrayList<>();
            id.add(tbub.getMsgId());
            // One receipt per location row, sent in a list that is emptied after the call.
            onreadmsgListenler.sendread(id);
            id.clear();
        }
        // Any exception here, including a null entity from empty content, skips the address text,
        // snapshot and both tap handlers for this row; the catch clears what the row showed before.
        try {
            final String content = tbub.getContent();
            Gson gson = new Gson();
            final LocationEntivity locationentivity = gson.fromJson(content, LocationEntivity.class);
            holder.tvAddr.setText(locationentivity.getAddr());
            holder.tvBuildName.setText(locationentivity.getAddrname());
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter()
                    .dontAnimate();
            // The snapshot comes only from the entity's URL; the message's file fields are not
            // read here.
            Glide.with(context).load(locationentivity.getUrl())
                    .apply(options)
                    .into(holder.imageMessage);

            holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    toLocationActivity(locationentivity.getLut(), locationentivity.getLat(), locationentivity.getAddr());
                }
            });
            holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onitemLongClickListener.onitemLongclick(position, 16, holder.imageMessage);
                    return true;
                }
            });
        } catch (Exception e) {
            holder.tvAddr.setText("");
            holder.tvBuildName.setText("");
            Glide.with(context).clear(holder.imageMessage);
            holder.imageMessage.setOnClickListener(null);
            holder.imageMessage.setOnLongClickListener(null);
        }


    }

    /**
     * Binds an own emoji row (type 19): own avatar, send state icon and time label. When the
     * content has sticker codes, they are drawn through showMessage with stickers 100 dp square.
     */
    private void touseremojiLayout(TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // send state: 0 sending, 1 sent, 2 failed (tap to resend)
        switch (tbub.getSendState()) {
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
                    public void onClick(View v) {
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
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(str);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(str);
        }
        holder.mycontent.setVisibility(View.VISIBLE);

        holder.mycontent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, 19, holder.mycontent);
                return true;
            }
        });
        String content = tbub.getContent();
        Log.i("info", "收到的表情消息==" + content);
        // Content must parse to a non-null MsgEntity. Null or empty content gives null, and the
        // getMsgCodes call after it then throws to getView uncaught.
        MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
        if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            try {
                // The sticker codes are themselves a JSON array in text form. Malformed text is
                // printed and the view keeps what it showed before.
                JSONArray jo = new JSONArray(msgEntity.getMsgCodes());
                holder.mycontent.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), jo);
                // The sticker size is set after showMessage, so it applies to the view's next
                // layout.
                holder.mycontent.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds an incoming emoji row (type 20): avatar with a details tap, time label, read receipt
     * on first bind, and stickers from the codes through showMessage at 100 dp.
     */
    private void fromuseremojiLayout(FromuserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String str = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (str != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(str);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String str = getTime("" + tbub.getSendTime(), null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(str);
        }
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage bub = ImMessage.findById(ImMessage.class, tbub.getId());
            if (bub != null) {
                bub.setRead(true);
                bub.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timesend = System.currentTimeMillis();
            List<String> id = new ArrayList<>();
            id.add(tbub.getMsgId());
            onreadmsgListenler.sendread(id);
            id.clear();
        }
        holder.content.setVisibility(View.VISIBLE);
        String content = tbub.getContent();
        // Null or empty content gives a null entity, and the getMsgCodes call after it then throws
        // to getView uncaught.
        MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);

        if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            try {
                JSONArray jo = new JSONArray(msgEntity.getMsgCodes());
                holder.content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), jo);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The position is stored on the content view at each bind, so the tag follows the row when
        // it is reused.
        holder.content.setTag(position);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, 20, holder.content);
                return true;
            }
        });
    }

    /**
     * Argument order is (lut, lat, addr); LocationBean takes (lat, lut, addr). No
     * FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity.
     * Argument order is (lut, lat, addr), the same order LocationBean takes. No
     */
    private void toLocationActivity(double lut, double lat, String addr) {
        // The only data MapActivity gets from here is the LocationBean under the key location.
        // putExtra accepts it only as a Parcelable or Serializable.
        Intent intent = new Intent(context, MapActivity.class)
                .putExtra("location",new LocationBean(lat,lut,addr));
        context.startActivity(intent);
    }

    /**
     * Formats an amount string to two decimals with df: "12.5" gives "12.50" and "" gives "0.00".
     * DecimalFormat rounds half-even by default, so "0.125" gives "0.12". money must be empty or
     * numeric text, since parseDouble throws on anything else.
     */
    private String getdoubTwoMoney(String money) {
        double moneyDouble = 0;
        if (!"".equals(money)) {
            moneyDouble = Double.parseDouble(money);
        }
        money = df.format(moneyDouble);
        return money;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across inserts.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps one recycle pool per view type and needs every getItemViewType result
        // below this count. 107 covers 0 to 106, which includes the highest type here, 105.
        return 107;
    }

    /**
     * from地址
     */
    static class FromuserLocationViewHolder {
        /**
         * Holder for type 16; imageMessage shows the snapshot and carries the map tap and long
         * press.
         */
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.tv_addr)
        TextView tvAddr;
        @BindView(R.id.tv_build_name)
        TextView tvBuildName;

        FromuserLocationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * to阅后即焚
     */
    static class TouserReadandDelViewHolder {
        /**
         * Holder for type 35; imageMessage is the bubble that takes the press.
         */
        @BindView(R.id.image_group)
        LinearLayout imageGroup;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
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

        TouserReadandDelViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 表情相关
     */
    static class TouserEmojiViewHolder {
        /**
         * Holder for type 19; mycontent renders sticker codes through showMessage.
         */
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mycontent)
        BQMMMessageText mycontent;


        TouserEmojiViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class FromuserEmojiViewHolder {
        /**
         * Holder for type 20; content renders sticker codes through showMessage.
         */
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.content)
        BQMMMessageText content;
        @BindView(R.id.content_fy)
        GifTextView contentFy;

        FromuserEmojiViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //to地址
    static class TouserLocationViewHolder {
        /**
         * Holder for type 15; imageMessage shows the snapshot and carries the map tap and long
         * press.
         */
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

    //转账to
    static class TouserTranferGetViewHolder {
        /**
         * Holder for type 12; its ids must all exist in the layout shared with type 9.
         */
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

    //阅后即焚
    public class FromuserReadDelViewHolder {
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
}
