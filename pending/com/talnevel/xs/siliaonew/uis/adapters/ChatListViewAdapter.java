package com.talnevel.xs.siliaonew.uis.adapters;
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

/**
 * Adapter that shows a list of ImMessage rows. Each row's view type is that message's getType(),
 * which is expected to be one of the constants below.
 */
public class ChatListViewAdapter extends BaseAdapter {

    /********* 不同消息类型 ****************/
    public static final int FROM_USER_MSG = 0;//发送文字
    public static final int TO_USER_MSG = 1;

    public static final int FROM_USER_IMG = 2;//发送图片
    public static final int TO_USER_IMG = 3;

    public static final int FROM_USER_VOICE = 4;//语音
    public static final int TO_USER_VOICE = 5;

    public static final int FROM_USER_REDPACKET = 6;//红包
    public static final int TO_USER_REDPACKET = 7;

    /**
     * Pairs are not ordered the same way. Here FROM is 10 and TO is 9, while earlier pairs put
     * FROM first, so never work out direction from whether a value is odd or even.
     */
    public static final int FROM_USER_TRANSFER = 10;//转账
    public static final int TO_USER_TRANSFER = 9;

    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;//他人转账被领取
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;

    public static final int FROM_USER_LOCATION = 16;//他人发送定位
    public static final int TO_USER_LOCATION = 15;

    public static final int TO_WITHDRAW_MSG = 17;//自己撤回的消息
    public static final int FROM_WITHDRAW_MSG = 18;

    public static final int TO_USER_EMOJI = 19; //发送颜文字
    public static final int FROM_USER_EMOJI = 20;
    public static final int TO_USER_EMOJI_TEXT = 21; //emoji文字消息类型
    public static final int FROM_USER_EMOJI_TEXT = 22;

    public static final int FROM_USER_MSG_READ = 23;//已读未读
    public static final int TO_USER_MSG_READ = 24;

    public static final int TO_USER_FILE = 25;//发文件
    public static final int FROM_USER_FILE = 26;
    public static final int TO_USER_VEDIO = 27;//小视屏
    public static final int FROM_USER_VEDIO = 28;
    public static final int FROM_USER_PAYFOR = 29;
    public static final int TO_USER_PAYFOR = 30;
    public static final int TO_USER_READDELETE = 35;//阅后即焚
    public static final int FROM_USER_READDELETE = 36;//阅后即焚
    public static final int FROM_USER_ISBLACK = 37;//是否本黑
    public static final int FROM_USER_ISDELETE = 38;//是否被删除
    public static final int FROM_GROP_INITE = 39;//建群消息
    public static final int FROM_USER_BQ = 41;//自带表情消息
    public static final int TO_USER_BQ = 40;
    public static final int FROM_USER_SHAIZI = 43;//骰子消息
    public static final int TO_USER_SHAIZI = 42;
    public static final int TO_USER_IDCARD = 44;// 个人名片
    public static final int FROM_USER_IDCARD = 45;

    public static final int TO_USER_AA = 33;// AA制消息
    public static final int FROM_USER_AA = 34;

    public static final int SHOW_PROMP_RED = 8;// 需要在条目展示的红包信息
    public static final int SHOW_TRANSFER_BACK = 13;// 转账退回
    public static final int SHOW_REDPACKET_BACK = 14;// 红包退回
    /**
     * ListView needs every view type to be below getViewTypeCount(), so that count must be greater
     * than 105 while these values are in use.
     */
    public static final int FROM_USER_CALLVIDEO = 101;//视屏聊天
    public static final int TO_USER_CALLVIDEO = 100;//视屏聊天
    public static final int FROM_USER_CALLVIDEO_AS = 103;//视屏聊天
    public static final int TO_USER_CALLVIDEO_AS = 102;//视屏聊天
    public static final int FROM_USER_CALLVOICE = 105;//语音聊天
    public static final int TO_USER_CALLVOICE = 104;//语音聊天

    private Animation an;
    private List<ImMessage> userList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context context;
    private int mMaxItemWith;
    private int mMinItemWith;
    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * 控制语音播放动画
     */
    private int voicePlayPosition = -1;
    private boolean isGif = true;
    public boolean isPicRefresh = true;

    private int progressint;
    private String msgID;
    private List<String> imgslists = new ArrayList<>();
    private String progressstr;
    private long timefirst = -1L;
    /**
     * Always gives two decimals and at least one integer digit, e.g. 5 gives "5.00", 0.5 gives
     * "0.50" and 1234.567 gives "1234.57".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    public MyHandler handler;

    public ChatListViewAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Bubble width limits come from screen width and are cut to whole pixels. A 1080 px screen
        // gives a maximum of 540 and a minimum of 162.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        handler = new MyHandler(this);
        // The head url is read only once here, so later changes to the user's head show only in a
        // new adapter.
        myheadurl = ToolsUtils.getUser().getHeadUrl();
    }

    /**
     * The class is static and holds only a weak reference, so queued messages do not keep the
     * adapter and its Context alive. get() returns null once the adapter has been collected.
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
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progressstr;
        notifyDataSetChanged();
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * The list is kept by reference and the view is not refreshed, so callers must call
     * notifyDataSetChanged() afterwards. A null list makes getCount() throw.
     */
    public void setUserList(List<ImMessage> userList) {
        this.userList = userList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException when position is outside the current list.
        return userList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Logs on every call, and ListView calls this for each row it binds.
        Log.i(LayoutWrapContentUpdater.TAG, "getItemViewType: " + userList.get(position));
        return userList.get(position)
                .getType();
    }

    public interface OnAddFriendListener {
        void onclickadd();
    }

    /**
     * Every listener stays null until its setter is called.
     */
    OnAddFriendListener onaddfriendlistener;


    public interface OnreadMsgListenler {
        void sendread(List<String> msgIds);
    }

    private OnreadMsgListenler onreadmsgListenler;


    public interface OnclickDownloadListenler {
        void clickDown(int item, int position);
    }

    private OnclickDownloadListenler onclickDownloadListenler;


    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    private OnTouchUplistener onTouchUplistener;


    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    private VoiceIsRead voiceIsRead;


    public interface OnitemLongClickListener {
        void onitemLongclick(int item, int l, View view);
    }

    private OnitemLongClickListener onitemLongClickListener;


    public interface HeadUserOnClick {
        void detailsOnClick(int status, int position);
    }

    private HeadUserOnClick headUserOnClick;


    public interface onStartplayVoice {
        void onclickvoice(int item);
    }

    private onStartplayVoice onStartplayVoice;


    public interface RedPacketOnClick {
        void redOnClick(String messageID, int pos);
    }

    private RedPacketOnClick mRedPacketOnClick;

    public interface SendErrorListener {
        void onClick(int position);
    }

    SendErrorListener sendErrorListener;
    private String myheadurl;
}
