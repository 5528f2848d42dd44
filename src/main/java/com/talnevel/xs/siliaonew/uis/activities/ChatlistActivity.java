/*
 * Runs a one-to-one chat screen. It loads the conversation with one friend (destid) from the local
 * message store page by page and shows it through ChatListViewAdapter over the shared msglists
 * list. It sends text, sticker, image, voice, video, file, location, dice, card, call, withdraw
 * and read-receipt messages. A typical send builds an ImMessage with ToolsUtils.getTbub, appends
 * it to msglists, asks SendMessageHandler to refresh the list on the main thread, then calls
 * socketSend, whose worker thread uploads any local file, emits the message on the socket and
 * retries until the server acknowledges it. Incoming messages, refresh codes and friend data
 * arrive as EventBus events on the main thread, while drafts, unread counts and the session
 * preview are written back to the local store on pause and stop.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dmcbig.mediapicker.entity.Media;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.iceteck.silicompressorr.VideoCompress;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.imagepicker.bean.ImageItem;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.sh.shvideolibrary.VideoInputActivity;
import com.talnevel.xs.R;
import com.talnevel.xs.core.map.MapActivity;
import com.talnevel.xs.core.ui.webview.CommonWebActivity;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.bean.AddFriendRequest;
import com.talnevel.xs.siliaonew.bean.MsgHistoryRequest;
import com.talnevel.xs.siliaonew.bean.SessionUnReadBean;
import com.talnevel.xs.siliaonew.callmain.Maincallactivity;
import com.talnevel.xs.siliaonew.callmain.Maincallvoiceactivity;
import com.talnevel.xs.siliaonew.entities.DraftBean;
import com.talnevel.xs.siliaonew.entities.FileMsgEntivity;
import com.talnevel.xs.siliaonew.entities.HttpMsgBean;
import com.talnevel.xs.siliaonew.entities.IdBean;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.ImageEntity;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.entities.PathEntivity;
import com.talnevel.xs.siliaonew.entities.PayString;
import com.talnevel.xs.siliaonew.entities.ReadedEntity;
import com.talnevel.xs.siliaonew.entities.RedPacketHistoryEntivity;
import com.talnevel.xs.siliaonew.entities.ShowBean;
import com.talnevel.xs.siliaonew.entities.TransferViewEntivity;
import com.talnevel.xs.siliaonew.entities.TransfreCreateEntivity;
import com.talnevel.xs.siliaonew.entities.UserEntivity;
import com.talnevel.xs.siliaonew.entities.ValidateEntivity;
import com.talnevel.xs.siliaonew.entities.VedioEntity;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.entities.model.FileProEtivity;
import com.talnevel.xs.siliaonew.entities.model.LocationEntivity;
import com.talnevel.xs.siliaonew.entities.model.WithdrawEntity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.uis.adapters.ChatListViewAdapter;
import com.talnevel.xs.siliaonew.uis.dialogs.MyAlertDialogManages;
import com.talnevel.xs.siliaonew.uis.widgets.AudioRecordButton;
import com.talnevel.xs.siliaonew.uis.widgets.ChatBottomViews2;
import com.talnevel.xs.siliaonew.uis.widgets.HeadIconSelectorView;
import com.talnevel.xs.siliaonew.uis.widgets.MediaManager;
import com.talnevel.xs.siliaonew.utils.AudioModeManager;
import com.talnevel.xs.siliaonew.utils.ContentUtils;
import com.talnevel.xs.siliaonew.utils.FileSaveUtil;
import com.talnevel.xs.siliaonew.utils.HttpAssist;
import com.talnevel.xs.siliaonew.utils.IMMessageToJson;
import com.talnevel.xs.siliaonew.utils.ImageCheckoutUtil;
import com.talnevel.xs.siliaonew.utils.KeyBoardUtils;
import com.talnevel.xs.siliaonew.utils.MIUIUtils;
import com.talnevel.xs.siliaonew.utils.PictureUtil;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.talnevel.xs.siliaonew.view.CopyEditText;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.Utils;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements OnLayoutChangeListener to keep the newest message in view when the input area
 * resizes, TextWatcher to swap the more button for the send button as the user types, and
 * AudioFinishRecorderListener so recordings finished by AudioRecordButton go through sendVoice
 * like hold-to-talk recordings.
 */
public class ChatlistActivity extends BaseSwipeBackActivity implements View.OnLayoutChangeListener, TextWatcher, AudioRecordButton.AudioFinishRecorderListener {
    /*
     * 布局相关
     * */
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.spring_view)
    SpringView springView;
    @BindView(R.id.pulltolist)
    ListView pulltolist;
    @BindView(R.id.loading)
    ProgressBar loading;
    /**
     * Extension panel under the input bar. Its position callbacks, wired in setbaseview, start the
     * camera, pickers, payments, map, calls, dice and card sending; its visibility is also read by
     * onLayoutChange and the list drag handler.
     */
    @BindView(R.id.other_lv)
    ChatBottomViews2 tbbv;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.send_btn)
    BQMMSendButton sendBtn;
    @BindView(R.id.mess_iv)
    ImageView messIv;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.mess_ll)
    LinearLayout messll;
    /**
     * Sticker keyboard bound to messEt and sendBtn by initBQmm; its send listener turns faces and
     * mixed text into MsgEntity JSON for sendMsg.
     */
    @BindView(R.id.chat_msg_input_box)
    BQMMKeyboard bqmmKeyboard;
    @BindView(R.id.voice_iv)
    ImageView voiceIv;
    /**
     * Text box whose content onPause saves as a draft and loadDraft restores; SEND_OK and
     * SEND_CLEAN empty it.
     */
    @BindView(R.id.mess_et)
    CopyEditText messEt;
    /**
     * Hold-to-talk button; the touch listener set in init() records while it is pressed and sends
     * or drops the recording on release.
     */
    @BindView(R.id.bt_audio)
    Button btAudio;
    @BindView(R.id.layout_tongbao_rl)
    RelativeLayout layoutTongbaoRl;

    /**
     * Full-size preview used for burn-after-read pictures: the long-press handler shows it and
     * onTouchup hides it again.
     */
    @BindView(R.id.imgdelete)
    ImageView imgdelete;

    @BindView(R.id.tongbao_utils)
    LinearLayout tongbaoUtils;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;
    @BindView(R.id.ok)
    TextView ok;
    /*
     * 基本参数
     * */
    private long destid = 0;

    /**
     * Created by setlistview, which hands it msglists itself, so appending to msglists and then
     * calling notifyDataSetChanged is how sent and received messages reach the screen.
     */
    private ChatListViewAdapter adapter;

    /**
     * Oldest-first list behind the adapter. loadmsgdata prepends older pages, the send methods and
     * onImMessageEvent append, and SendMessageHandler refreshes the view after each change;
     * socketSend gives up on a send when it finds this list empty.
     */
    private List<ImMessage> msglists = new ArrayList<>();//消息集合

    private UserEntivity userEntivity;//用户信息

    private List<File> imgpaths = new ArrayList<>();//图片消息图片地址
    /**
     * Latest page read from the local store, reversed to oldest first; loadmsgdata then appends
     * msglists to it to build the merged view used for image and read-mark processing.
     */
    private List<ImMessage> pagelist = new ArrayList<>();//本地分页数据
    /**
     * Image sources handed to the adapter through setImageList for preview; it is rebuilt from
     * each loaded page and extended as images are sent or received.
     */
    public ArrayList<String> imageList = new ArrayList<>();//用于图片预览
    /**
     * Zero-based local page index for loadmsgdata; a pull-down refresh increments it and
     * onNewIntent resets it to 0.
     */
    private int page = 0;
    /**
     * Page size for the local query: page 2 with 15 per page reads rows 30 to 44 of the
     * newest-first result.
     */
    private int number = 15;//每页的消息数量
    /**
     * Starts at -1 and is incremented by each "1111" refresh; onLayoutChange only scrolls once
     * this is no longer -1, that is after the first load has been drawn.
     */
    private int firstTag = -1;//是否第一次打开
    public int state = 0;//底部发消息界面的呈现状态   0键盘   1表情   2拓展

    /**
     * Id parsed from the clicked packet's info in redOnClick and used for the history lookup.
     */
    private String redPackageId;//红包id

    /**
     * Filled by settitle from the friend record and passed to the video and voice call screens.
     */
    public String friendname, friendheadurl;//好友的昵称、头像路径
    /**
     * Current user's id as a string. It is parsed with Long.parseLong for outgoing messages and
     * joined as fromid_destid into the conversation key used by the local queries.
     */
    private String fromid;
    /**
     * Server-side msgId of the long-pressed message; withdrawMsg and socketSend's withdraw branch
     * put it into the WithdrawEntity content.
     */
    private String sendmsgId;//消息id
    /**
     * Row id of the long-pressed message, set together with sendmsgId; the delete branch of the
     * popup menu compares it with getId() of list items.
     */
    private long sendMsgId;//用于撤回或删除的本地消息id
    private int lastVisibleItemPosition;

    /**
     * Message under the last long press; the popup menu's forward, copy, collect and delete
     * actions read it.
     */
    private ImMessage choseimMessage;
    private DraftBean draftBean;
    /**
     * Becomes true on the first pull-down; getrefreshData then scrolls to freshsize instead of the
     * end of the list.
     */
    private boolean isrefresh;
    private boolean isspeakerphone;
    /**
     * Position of the voice item being played, -1 until one starts; the "11102" event uses it to
     * reset that item's background.
     */
    private int playingItemvoice = -1;
    /**
     * Page size sent with MsgHistoryRequest in getmsghistory.
     */
    int msgSize = 15;
    List<String> bqdatas = new ArrayList<>();


    /*
     * handler 相关标识
     * */
    private static final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Cleared when a permission result denies write storage; nothing in this class sets it back to
     * true.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    private static final String TAG = "ChatlistActivity_tag";
    public static final String PULL_TO_REFRESH_DOWN = "0x01111111";
    /**
     * What codes handled by SendMessageHandler. RECERIVE_OK refreshes the list and scrolls only
     * while the user is at the end of it.
     */
    public static final int RECERIVE_OK = 0X1111;
    /**
     * Request code whose result carries a videoUrl extra that onActivityResult passes to
     * tovideomsg.
     */
    private static final int SMALL_VEDIO = 2131;

    public static final int REFRESH = 0X0011;
    public static final int REFRESH_FANYI = 0X0012;

    public static final int SEND_OK = 0X1110;
    public static final int VEDIO_FINISH = 0X00D4;
    public static final int COMMIT_FINISH = 0X00CA;
    public static final int permissionAudio = 1;
    public static final int permissionCamera = 2;
    public static final int permissionLocation = 3;
    /**
     * Type keys accepted by getPersimmions.
     */
    public static final String PERMISSION_AUDIO = "audio";
    public static final String PERMISSION_CAMERA = "camera";
    public static final String PERMISSION_LOCATION = "location";
    public static final String PERMISSION_READ_WRITE = "read_write";

    private static final int SEND_CLEAN = 0X0100;
    /**
     * Posted by sendFile when the upload reply contains the server-exception text; the handler
     * then removes the last list item.
     */
    private static final int UP_ERROR = 0X1011;

    /**
     * Posted after an incoming file has been downloaded and its stored row replaced, so the list
     * redraws the finished state.
     */
    public static final int FILE_DOWNLOAD_OK = 0XDE;

    /**
     * Single toast reused by showToast, so a new text replaces the one on screen instead of
     * queueing behind it.
     */
    public Toast mToast;
    /**
     * Request code for forwarding through SelecteLocalFriendActivity; when the result code equals
     * it, this screen is closed.
     */
    public static final int REQUST_SENDTOFRIEND = 111;

    /**
     * Request codes for activities started from the extension panel and file choosers;
     * onActivityResult dispatches on them together with the result code.
     */
    public static final int RESULT_SEND_FILE = 112;
    private static final int RESULT_RED_PACKET_SEND = 101;
    public static final int RESULT_TRANSFER_SEND = 102;
    private static final int RESULT_TRANSFER_GET = 103;
    public static final int RESULT_LOCATION = 104;

    /*
     * 基本工具相关
     * */
    private AudioModeManager audioModeManger;
    PGService mPgService;
    private Gson gson;
    /**
     * Static copy of App.socket; setSocket and every pass of socketSend read App.socket again, so
     * a reconnected socket replaces it.
     */
    private static Socket mSocket;
    private String uuid = "";

    private static View childAt, currentView;
    private int lastVisibleItem = 0;
    private float newy, oldy;
    private static int visibPosition, tbSizes;
    private static LinearLayoutManager layoutManager;
    /**
     * Permission flags start true and change only in onRequestPermissionsResult; the
     * video-recording and call entries of the panel refuse to start while a needed flag is false.
     */
    private boolean audiopermiss = true, photopermiss = true, locationpermiss = true;

    /**
     * Paging cursor for getmsghistory: the id of the last record of the previous reply, empty for
     * the first request.
     */
    private String lastMsgId = "";
    private Long limit = 0L, offset = 10L;

    /**
     * Duration and path copied by socketSend's voice branch after an upload.
     */
    float seconds = 0;
    String voiceFilePath = "";
    String imgfilePath = "";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private String imageUrlSrc;
    /**
     * Draft rows for this conversation as loaded by loadDraft; onPause updates or deletes the
     * first one.
     */
    private List<DraftBean> draftBeens = new ArrayList<>();
    private int height;

    /**
     * Updated on every scroll: true only while the last row is visible.
     */
    private boolean canScroll = true;//刷新条目是否下移
    private boolean thisistag;

    /**
     * Shows the send button only when the text holds a non-blank character: "  " keeps the more
     * button, " a" shows send, and an empty box shows the more button.
     */
    @Override
    public void afterTextChanged(Editable et) {
        if (et.length() > 0) {
            //有数据
            if (et.toString().trim().length() > 0) {
                messIv.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
            } else {
                messIv.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.GONE);
            }
        } else {
            messIv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Callback from AudioRecordButton; second is passed on as the duration in seconds.
     */
    @Override
    public void onFinished(float second, String filePath) {
        sendVoice(second, filePath);
    }

    /**
     * Returns the zero-based index of the last local page of this conversation. The row count is
     * divided by the page size and one is taken off when it divides evenly: 30 rows at 15 per page
     * give 2, then 1; 31 rows give 2; 15 rows give 0; 0 rows give 0.
     */
    public long getPages(int number) {
        Long countNumber = ImMessage.count(ImMessage.class,
                "uniqueness=?", new String[]{fromid + "_" + destid});
        long numPage = countNumber / number;//计算总页数
        if (numPage > 0 && countNumber % number == 0)
            numPage--;
        return numPage;
    }


    /**
     * Created in init() on the main thread, so the messages ObtainDecibelThread sends every 200 ms
     * update the recording dialog on that thread.
     */
    class ShowVolumeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A volume message carries an Integer level in obj, which setLevel maps onto the
                // dialog image.
                case Volume_What_100:
                    int volume = (Integer) msg.obj;
                    setLevel(volume);
                    break;
                // Formats the time since mStartTime as mm:ss: 125 s gives minutes 2 and second 5,
                // shown as "02:05"; 754 s gives "12:34". At 60 minutes or more the text is left as
                // it was.
                case Time_What_101:
                    long current = System.currentTimeMillis();
                    // The millisecond difference is cast to int before dividing by 1000.
                    int time = (int) (current - mStartTime) / 1000;
                    int second = time % 60;
                    int minutes = time / 60;
                    if (minutes < 10) {
                        if (second < 10) {
                            mTimeTv.setText("0" + minutes + ":0" + second);
                        } else {
                            mTimeTv.setText("0" + minutes + ":" + second);
                        }
                    } else {
                        if (minutes >= 10 && minutes < 60) {
                            if (second < 10) {
                                mTimeTv.setText(minutes + ":0" + second);
                            } else {
                                mTimeTv.setText(minutes + ":" + second);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private long mStartTime;
    private ImageView mImageView;
    private TextView mTimeTv;
    private TextView mTitleTv;

    /**
     * What codes for ShowVolumeHandler; CancelRecordWhat_102 has no case there and would fall to
     * default.
     */
    private final int Volume_What_100 = 100;
    private final int Time_What_101 = 101;
    private final int CancelRecordWhat_102 = 102;

    /**
     * 录音时长刷新线程
     */
    private class ObtainDecibelThread extends Thread {

        /**
         * volatile so that exit() called on the main thread is seen by the loop at its next check.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            // Ticks every 200 ms and asks the handler to redraw the timer. The loop ends when
            // exit() has been called or when the touch handler has set mediaRecorder to null; an
            // interrupt is printed and the loop goes on.
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mediaRecorder == null || !running) {
                    break;
                }
                mVolumeHandler.sendEmptyMessage(Time_What_101);
            }
        }
    }

    /**
     * Maps a 0 to 90 volume onto drawable levels 4000 to 10000 with integer math: 0 gives 4000, 45
     * gives 4000 + 270000/90 = 7000, 90 gives 10000.
     */
    private void setLevel(int volume) {
        if (mImageView != null) {
            mImageView.getDrawable().setLevel(4000 + 6000 * volume / 90);
        }
    }

    /**
     * Started on ACTION_DOWN of the record button and stopped and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private ObtainDecibelThread mthread;

    private ShowVolumeHandler mVolumeHandler;
    private Bitmap bitmap;
    /**
     * Output Uri handed to the camera in openCamera and read back under request code 66.
     */
    private Uri imageUri;

    /**
     * Builds and shows the recording dialog and records mStartTime, from which the timer ticks are
     * measured. It also fills mImageView, mTimeTv and mTitleTv, which the handler and the move
     * events write to, so it must run before the timer thread starts.
     */
    private void showAudioDialog() {
        audioDialog = new Dialog(this, R.style.recordbutton_alert_dialog);
        mStartTime = System.currentTimeMillis();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_recordbutton_alert_dialog, null);
        mImageView = (ImageView) view.findViewById(R.id.zeffect_recordbutton_dialog_imageview);
        mTimeTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_time_tv);
        mTitleTv = (TextView) view.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);

        audioDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        audioDialog.show();
    }

    /**
     * Expects showAudioDialog to have run, as it does on ACTION_DOWN before any up or cancel
     * event.
     */
    private void hintAudioDialog() {
        audioDialog.dismiss();
    }

    private Dialog audioDialog;
    /**
     * Replaced by recorder_Media on each press and set to null after a finished recording; the
     * timer thread also stops when it sees null here.
     */
    private MediaRecorder mediaRecorder = new MediaRecorder();
    private File audioFile;
    private AnimatorSet set;

    /**
     * Prepares a fresh recorder that writes AMR narrow-band from the microphone into a new temp
     * file named recording…amr in FileSaveUtil.voice_dir. isrecoding becomes true only after
     * start() has succeeded, so the release path calls stop() only on a started recorder; an
     * IOException is printed and leaves isrecoding false.
     */
    public void recorder_Media() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置录音的声音来源
        //设置录制声音的输出格式（必须在设置声音编码格式之前设置）
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置声音编码的格式
        // Creates the voice directory when it is missing; createTempFile needs it to exist.
        File dir = new File(FileSaveUtil.voice_dir);
        dir.mkdirs();
        try {
            // A new uniquely named file per recording, so an earlier recording still being
            // uploaded is not overwritten.
            audioFile = File.createTempFile("recording", ".amr", dir);
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            isrecoding = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second stage of setup, run by init(Bundle) after destid, the adapter and the bottom views
     * exist. It reads the service, socket and user, clears the notification whose id is the friend
     * id cast to int, wires the hold-to-talk button and the paste hook, and forwards any message
     * passed in the "msg" extra.
     */
    private void init() {
        mPgService = PGService.getInstance();
        gson = new Gson();
        uuid = Utils.getUDID(this);
        fromid = App.getInstance().myUserId;
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) destid);
        mSocket = App.socket;
        userEntivity = ToolsUtils.getUser();
        messEt.addTextChangedListener(this);
        // A message handed over for forwarding; when present, senmsgtoFriend sends it to this
        // friend at the end of setup.
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
        // Hold-to-talk: down starts the recorder, dialog and timer; moving above the button's top
        // edge switches to cancel mode; up or cancel stops the timer and recorder and then either
        // drops the file or sends it.
        btAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldy = event.getY();
                        Log.i(TAG, "onTouch: " + oldy);
                        adapter.stopPlayVoice();  //暂停播放语音
                        EventBus.getDefault().post("1110");  //暂停播放语音
                        recorder_Media();
                        // Press time in milliseconds, used with the release time for the
                        // minimum-length check.
                        secondone = System.currentTimeMillis();
                        btAudio.setBackgroundResource(R.drawable.button_recording);
                        btAudio.setText("松开 发送");
                        showAudioDialog();
                        mthread = new ObtainDecibelThread();
                        mthread.start();
                        Log.i(TAG, "onTouch: 开始录制");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        newy = event.getY();
                        // The event's y is relative to the button, so a negative value means the
                        // finger has moved above it.
                        if (newy < 0) {
                            mTitleTv.setText("松开取消发送");
                            btAudio.setText("松开 取消");
                        } else {
                            mTitleTv.setText("正在录制，松开发送");
                            btAudio.setText("松开 发送");
                        }
                        Log.i(TAG, "onTouch: " + oldy + "==" + newy);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //恢复原状
                        hintAudioDialog();
                        if (mthread != null) {
                            mthread.exit();
                            mthread = null;
                        }
                        btAudio.setBackgroundResource(R.drawable.button_recordnormal);
                        btAudio.setText(getResources().getString(R.string.normal));

                        Log.i(TAG, "onTouch: " + "录制结束");
                        try {
                            // stop() only when start() succeeded; release() follows in either
                            // case.
                            if (isrecoding) {
                                mediaRecorder.stop();
                                isrecoding = false;
                            }
                            mediaRecorder.release();
                            // Released above the button: the recording is discarded and nothing is
                            // sent.
                            if (newy < 0) {
                                return true;
                            }
                            mediaRecorder = null;
                            secondtwo = System.currentTimeMillis();
                            // Duration in milliseconds held in a float: a 2500 ms press is sent as
                            // 2.5 s, and anything under 1000 ms only shows the too-short toast.
                            times = (secondtwo - secondone);
                            if (times < 1000) {
                                showToast("录音时间太短");
                            } else
                                sendVoice(times / 1000, audioFile.getAbsolutePath());
                        } catch (Exception e) {
                            // Any exception from stop() or release() ends here; the recorder is
                            // released and nulled and the too-short toast is shown.
                            isrecoding = false;
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                                mediaRecorder = null;
                            }
                            showToast("录音时间太短");
                        }
                        break;
                }
                return true;
            }
        });
        setbq();

        // The paste callback empties the system clipboard; the cut and copy callbacks only log.
        messEt.setiClipCallback(new CopyEditText.IClipCallback() {
            @Override
            public void onCut(Object event) {
                Log.i(TAG, "onCut: ");//剪切事件
            }

            @Override
            public void onCopy(Object event) {
                Log.i(TAG, "onCopy: ==");//复制事件
            }

            @Override
            public void onPaste(Object event) {
                Log.i(TAG, "onPaste: ");//粘贴事件
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("");
            }
        });
        if (getimsg != null) {
            senmsgtoFriend();
        }
        // Must exist before the first press, since the timer thread sends to it.
        mVolumeHandler = new ShowVolumeHandler();
    }

    /**
     * Resets the unread count on this friend's session row (the row with uniqueness "_") on a
     * worker thread, then posts 1010 on EventBus; the post happens even when no such row exists.
     */
    private void clearMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> getmsg = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, "" + destid, "_");
                if (getmsg.size() > 0) {
                    MessageEntivity messageEntivity = getmsg.get(0);
                    messageEntivity.setMessageNum(0L);
                    MessageEntivity.save(messageEntivity);
                }
                EventBus.getDefault().post(1010);
            }
        }).start();
    }

    /**
     * Saves the input as a draft and updates this friend's session preview. Blank input deletes
     * the stored draft and sets the preview back to the last message's content and messageType;
     * other input updates or creates the draft keyed destid_fromid and puts the draft text into
     * the preview with type 250. Either way 1010 is posted only when a session row exists and
     * msglists is not empty.
     */
    @Override
    protected void onPause() {
        if (messEt != null) {
            final String txDraft = messEt.getText().toString();
            String trim = txDraft.trim();
            if (trim == null || com.yuyh.library.utils.StringUtils.isEmpty(trim)) {
                if (draftBeens.size() > 0) {
                    draftBeens.get(0).delete();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<MessageEntivity> getmsg = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid =? and destid = ?", "_", App.getInstance().myUserId, "" + destid);
                        if (getmsg.size() > 0 && msglists.size() > 0) {
                            getmsg.get(0).setContent(msglists.get(msglists.size() - 1).getContent());
                            getmsg.get(0).setType(msglists.get(msglists.size() - 1).getMessageType());
                            getmsg.get(0).save();
                            EventBus.getDefault().post(1010);
                        }
                    }
                }).start();
            } else {
                if (draftBeens.size() > 0) {
                    draftBeens.get(0).setDrafttxt(txDraft);
                    draftBeens.get(0).save();
                } else {
                    // Drafts are keyed destid_fromid, the reverse order of the message key
                    // fromid_destid used by the message queries.
                    DraftBean draftBean = new DraftBean();
                    draftBean.setUniqueness(destid + "_" + fromid);
                    draftBean.setDrafttxt(txDraft);
                    Log.i("info", "保存的草稿==" + draftBean.toString());
                    draftBean.save();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<DraftBean> getdraftBeens = DraftBean.find(DraftBean.class, "uniqueness = ?", destid + "_" + fromid);
                        Log.i("info", "草稿的长度==" + destid + "_" + fromid + getdraftBeens.size());
                        List<MessageEntivity> getmsg = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid =? and destid = ?", "_", App.getInstance().myUserId, "" + destid);
                        if (getmsg.size() > 0 && msglists.size() > 0) {
                            getmsg.get(0).setContent(txDraft);
                            getmsg.get(0).setType(250);
                            getmsg.get(0).save();
                            EventBus.getDefault().post(1010);
                        }
                    }
                }).start();
            }
        }
        super.onPause();
    }

    /**
     * Posts "1110", the same event the recorder posts before capturing, resets the unread count,
     * and sets App.destid to -1; onResume sets it back to this friend.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        clearMessage();
        App.destid = -1;
        super.onStop();
    }

    private ImMessage getimsg;

    /**
     * Re-sends getimsg to this friend with a new UUID msgId and current times. The stored
     * messageType picks the outgoing type: 3 stays 3, 4 becomes 25, 16 becomes 5, 29 becomes 15,
     * 30 becomes 27, 120 becomes 44, 0 becomes 40, and unknown types get -1. Plain text (2) is
     * wrapped in MsgEntity JSON and goes out as messageType 34 with type 21.
     */
    private void senmsgtoFriend() {
        int type = 0;
        String content = "";
        // The destination is overwritten with this chat's friend before the content is read.
        getimsg.setDestid(destid);
        content = getimsg.getContent();
        Log.i(TAG, "senmsgtoFriend: get" + getimsg.toString());
        switch (getimsg.getMessageType()) {
            case 2:
                MsgEntity textmsg = new MsgEntity();
                textmsg.setMsgString(getimsg.getContent());
                content = new Gson().toJson(textmsg).toString();
                // getTbub below reads getimsg.getMessageType(), so this change is what makes the
                // wrapped text go out as 34.
                getimsg.setMessageType(34);
                Log.i(TAG, "senmsgtoFriend: " + getimsg.toString());
                type = 21;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 25;
                break;
            case 16:
                type = 5;
                break;
            case 29:
                type = 15;
                break;
            case 30:
                type = 27;
                break;
            case 120:
                type = 44;
                break;
            case 0:
                type = 40;
                break;
            case 34:
                // A 34 message holds MsgEntity JSON; a non-empty msgCodes gives type 19, the same
                // shape onSendFace builds, otherwise 21 as for mixed text.
                MsgEntity extmsg = new Gson().fromJson(content, MsgEntity.class);
                if (extmsg.getMsgCodes() != null && !"".equals(extmsg.getMsgCodes()))
                    type = 19;
                else
                    type = 21;
                break;
            default:
                type = -1;
                break;
        }
        setSocket();
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, type, UUID.randomUUID().toString(),
                Long.parseLong(fromid), 1, destid, content,
                getimsg.getMessageType(), System.currentTimeMillis(), System.currentTimeMillis(), 0, getimsg.getFilePath(), fromid + "_" + destid, getimsg.getUserVoiceTime(),
                userEntivity.getHeadUrl());
        Log.i("info", "转发的消息==" + userimessage.toString());
        msglists.add(userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    private static final int REQUEST_CODE_FOR_RECORD_VIDEO = 5230;

    /*
     * socket 收发相关
     * */
    private void setSocket() {
        // Reconnects only when App.socket is missing or disconnected: it posts "1108", reads the
        // saved socket string from ToolsUtils.savesocketstr with 2 as the last argument, splits it
        // on "___" and passes the first two parts to App.initSocket. A null string only logs, and
        // any exception is swallowed, so callers go on and socketSend's retries absorb a socket
        // that is still down.
        try {
            mSocket = App.socket;
            if (mSocket == null || !mSocket.connected()) {
                //重新连接
                EventBus.getDefault().post("1108");
                String str = ToolsUtils.savesocketstr(ChatlistActivity.this, "", "", 2);
                if (str != null) {
                    String[] socketip = str.split("___");
                    App.getInstance().initSocket(socketip[0], socketip[1]);
                } else {
                    Log.i(TAG, "setSocket: 空");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the input box text as type 1, messageType 2 with a UUID msgId. SEND_CLEAN is queued
     * before SEND_OK, so the box is cleared first; an empty box sends nothing, while
     * whitespace-only text is sent as it is.
     */
    private void sendMessage() {
        String messcontent = messEt.getText().toString();
        if (messcontent != null && !messcontent.equals("")) {
            setSocket();
            sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
            long nowtime = System.currentTimeMillis();
            ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 1, UUID.randomUUID().toString(),
                    Long.parseLong(fromid), 1, destid, messcontent,
                    2, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
            msglists.add(userimessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(userimessage, null, 0.0, 0.0);
        }
    }

    /**
     * Uploads the file through uplodImages on the io scheduler and, back on the main thread, sends
     * one type 3 message per returned path, using the path as both content and file path. When
     * that path contains "http", socketSend's upload branch leaves it alone. Upload errors are
     * only logged and nothing is appended.
     */
    private void sendImage(final File file) {
        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
        File filex = file;
        RequestBody photoRequestBody = PGService.parseRequestBody(filex);
        String mapKey = PGService.parseMapKey("fileUpload", filex.getName());
        stringRequestBodyMap.put(mapKey, photoRequestBody);
        mPgService.uplodImages(stringRequestBodyMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<List<String>>() {
            @Override
            protected void onResultError(ApiException ex) {
                KLog.e("图片发送失败=====" + ex);
            }

            @Override
            public void onNext(List<String> paths) {
                KLog.e("图片发送成功=====" + paths);
                for (int i = 0; i < paths.size(); i++) {
                    long nowTime = System.currentTimeMillis();
                    // The msgId joins 1, destid, fromid and the current millis with dashes: destid
                    // 42, fromid "7" and millis 123456 give "1-42-7-123456".
                    ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" +
                            destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, paths.get(i),
                            3, nowTime, System.currentTimeMillis(), 0, paths.get(i), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                    msglists.add(userimessage);
                    imgfilePath = file.getPath();
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    socketSend(userimessage, null, 0.0, 0.0);
                }
            }
        });
    }

    /**
     * Sends a local path as a type 3 message without uploading first. socketSend uploads it on its
     * worker thread when the path contains storage or sdcard and replaces content and fileUrl with
     * the returned URL. The path is added to imageList so the preview works before the upload
     * ends.
     */
    private void sendImage(String path) {
        long nowtime = System.currentTimeMillis();
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" +
                destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, path,
                3, nowtime, System.currentTimeMillis(), 0, path, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(userimessage);
        imageList.add(msglists.get(msglists.size() - 1).getContent());
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    /*
     * 文件传输
     * */
    private void sendFile(final String path) {
        // Sends a file message (type 25, messageType 4) whose content is FileMsgEntivity JSON with
        // name and size. The size comes from available() in MB with two decimals: 5,242,880 bytes
        // give "5.00MB", and more than 40 MB stops with a toast before anything is appended. The
        // message is appended at once and uploaded on its own thread through HttpAssist; a null,
        // "0" or empty reply marks it failed (state 2) and refreshes.
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        // The name is the text after the last slash: "/a/b/report.pdf" gives "report.pdf".
        String[] split = path.split("/");
        String fileName = split[split.length - 1];
        fileMsgEntivity.setFileName(fileName);
        try {
            FileInputStream fis = new FileInputStream(new File(path));
            float available = fis.available() / 1024f / 1024f;
            fis.close();
            if (available > 40) {
                showToast("文件不能大于40MB");
                return;
            }
            DecimalFormat format = new DecimalFormat("0.00");
            String fileLength = format.format(available);
            fileMsgEntivity.setFileSize(fileLength + "MB");
        } catch (Exception e) {
            // If the size cannot be read, the size stays unset and sending goes on.
            e.printStackTrace();
        }
        String fileEntivityStr = new Gson().toJson(fileMsgEntivity);
        long nowtime = System.currentTimeMillis();
        fileimMessage = ToolsUtils.getTbub(1, 1, 0, 25, 1 + "-" +
                destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, fileEntivityStr,
                4, nowtime, System.currentTimeMillis(), 0, path, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(fileimMessage);
        // Final locals pin this send's message and entity for the upload thread, since the fields
        // fileimMessage and fileMsgEntivity are replaced by the next sendFile.
        final ImMessage fileMessage = fileimMessage;
        final FileMsgEntivity fileEntivity = fileMsgEntivity;
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = HttpAssist.uploadFile(new File(path), fileMessage.getMsgId(), true);
                if (str == null || str.equals("0") || str.equals("")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("文件发送失败！");
                        }
                    });
                    fileMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    return;
                }
                // A reply carrying the server-exception text goes to UP_ERROR, which removes the
                // last list item instead of marking a failed state.
                if (str.contains("服务器异常")) {
                    sendMessageHandler.sendEmptyMessage(UP_ERROR);
                    return;
                }
                // On success, the first returned URL goes into this send's FileMsgEntivity, which
                // is serialised into this send's message; COMMIT_FINISH then emits that message.
                // A parse error is dropped silently, and the message is then never emitted.
                try {
                    ImageEntity paths = new Gson().fromJson(str, ImageEntity.class);
                    fileEntivity.setFileUrl((String) paths.getData().get(0));
                    fileEntivity.setFilished(true);
                    fileMessage.setContent(new Gson().toJson(fileEntivity));
                    sendMessageHandler.obtainMessage(COMMIT_FINISH, fileMessage).sendToTarget();
                } catch (Exception e) {

                }

            }
        }).start();
    }

    /**
     * Builds a voice message (type 5, messageType 16) with the local path as content and file path
     * and the duration in seconds, then uploads the file through uploadfiles. Only on success is
     * content set to VoiceEntivity JSON and the message appended and passed to socketSend, whose
     * type 5 branch uploads the local file again with HttpAssist and rewrites content with
     * voiceEntivityToStr. An upload error is only logged, so the recording never appears in the
     * list.
     */
    private void sendVoice(final float seconds, final String path) {
        setSocket();
        long nowtime = System.currentTimeMillis();
        final ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 5, 1 + "-" +
                destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, path,
                16, nowtime, System.currentTimeMillis(), 0, path, fromid + "_" + destid, seconds, userEntivity.getHeadUrl());
        KLog.e("========:发送语音消息：" + userimessage.toString());
        File file = new File(path);
        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
        RequestBody photoRequestBody = PGService.parseRequestBody(file);
        String mapKey = PGService.parseMapKey("fileUpload", file.getName());
        stringRequestBodyMap.put(mapKey, photoRequestBody);
        mPgService.uploadfiles(stringRequestBodyMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<List<String>>() {
            @Override
            protected void onResultError(ApiException ex) {
                KLog.e("========:发送语音失败：" + ex);
            }

            @Override
            public void onNext(List<String> voicepaths) {
                KLog.e("========:发送语音成功：" + voicepaths.get(0));
                VoiceEntivity voiceEntivity = new VoiceEntivity();
                voiceEntivity.setUrl(voicepaths.get(0));
                voiceEntivity.setTime(seconds);
                String voiceConstent = new Gson().toJson(voiceEntivity);
                userimessage.setContent(voiceConstent);
                msglists.add(userimessage);
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(userimessage, null, 0.0, 0.0);
            }
        });
    }

    /**
     * Handler created in init(Bundle) on the main thread, so worker threads, upload callbacks and
     * socket acks post here to touch views. It holds the activity through a WeakReference and
     * drops messages once the activity has been collected.
     */
    static class SendMessageHandler extends Handler {
        WeakReference<ChatlistActivity> mActivity;

        SendMessageHandler(ChatlistActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            final ChatlistActivity activity = mActivity.get();
            if (activity == null)
                return;
            // The adapter count is read before any refresh and used as the scroll target by
            // SEND_OK, RECERIVE_OK and REFRESH.
            int pos = activity.adapter.getCount();
            switch (msg.what) {
                case SEND_OK:
                    // SEND_OK also empties the input box, so the plain refreshes that reuse it
                    // (withdraw, delete, ack, failure) clear the box too.
                    activity.messEt.setText("");
                    activity.adapter.isPicRefresh = true;
                    activity.adapter.setImageList(activity.imageList);
                    activity.adapter.notifyDataSetChanged();
                    if (pos < 0) {
                        pos = 0;
                    }
                    activity.pulltolist.setSelection(pos);
                    break;
                case SEND_CLEAN:
                    activity.messEt.setText("");
                    break;
                // Posted from upload callbacks that run without observeOn, so socketSend is
                // started from the main thread here.
                case VEDIO_FINISH:
                    KLog.e("=====" + msg.obj);
                    activity.socketSend((ImMessage) msg.obj, null, 0.0, 0.0);
                    break;
                case RECERIVE_OK:
                    activity.adapter.isPicRefresh = true;
                    activity.adapter.notifyDataSetChanged();
                    if (activity.canScroll)
                        activity.pulltolist.setSelection(pos);
                    break;
                case REFRESH_FANYI:
                    activity.adapter.isPicRefresh = true;
                    activity.adapter.notifyDataSetChanged();
                    break;
                // Posted by sendFile's upload thread once the file URL is in the content; the
                // message is emitted only now.
                case COMMIT_FINISH:
                    activity.socketSend((ImMessage) msg.obj, null, 0.0, 0.0);
                    break;
                case REFRESH:
                    activity.adapter.isPicRefresh = true;
                    activity.adapter.notifyDataSetChanged();
                    if (pos < 0) {
                        pos = 0;
                    }
                    activity.pulltolist.setSelection(pos);
                    break;
                case FILE_DOWNLOAD_OK:
                    activity.adapter.isPicRefresh = true;
                    activity.adapter.notifyDataSetChanged();
                    break;
                // Removes the last list item, where sendFile appended its message, and redraws.
                case UP_ERROR:
                    activity.showToast("非正常文件,提交失败！");
                    activity.msglists.remove(activity.msglists.size() - 1);
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 1005:
                    Log.i("info", "pathname==" + msg.obj);
                    break;
            }
        }
    }


    /**
     * Press and release times in milliseconds; times holds their difference as a float.
     */
    private long secondone = 0, secondtwo = 0;
    private float times = 0;

    /**
     * True between a successful start() and the matching stop(); guards the stop call on release.
     */
    private boolean isrecoding = false;

    /**
     * Recalls one of the user's own messages. It hides the keyboard and panels, then after 20 ms
     * builds a withdraw message (type 17, messageType 32) whose content is a WithdrawEntity
     * holding sendmsgId, removes the list item whose row id equals msgid, appends the withdraw
     * notice and sends it. The stored row is deleted on a separate thread; msgid and sendmsgId
     * both come from the long-press handler, so they describe the same message.
     */
    private void withdrawMsg(final long msgid) {
        ToolsUtils.closeKeyboard(ChatlistActivity.this, null);
        if (tbbv.getVisibility() == View.VISIBLE) {
            tbbv.setVisibility(View.GONE);
        }
        if (bqmmKeyboard.getVisibility() == View.VISIBLE) {
            bqmmKeyboard.setVisibility(View.GONE);
        }
        messIv.setImageResource(R.mipmap.tb_more);
        emoji.setImageResource(R.mipmap.emoji);
        pulltolist.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       setSocket();
                                       long destuserid = destid;
                                       String fromdid = fromid;
                                       long nowTime = System.currentTimeMillis();
                                       WithdrawEntity vedioEntity = new WithdrawEntity();
                                       vedioEntity.setMsgid(sendmsgId);
                                       String voiceConstent = new Gson().toJson(vedioEntity);
                                       ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 17, UUID.randomUUID().toString(),
                                               Long.parseLong(fromid), 1, destid, voiceConstent,
                                               32, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                                       for (int i = 0; i < msglists.size(); i++) {
                                           ImMessage imMessage = msglists.get(i);
                                           // Matches by local row id; only the first match is
                                           // removed.
                                           if (msgid == imMessage.getId()) {
                                               msglists.remove(i);
                                               sendMessageHandler.sendEmptyMessage(SEND_OK);
                                               Log.i("info", "撤回的是==" + imMessage.toString());
                                               break;
                                           }
                                       }
                                       msglists.add(userimessage);
                                       Log.i("info", "添加的是==" + userimessage.toString());
                                       sendMessageHandler.sendEmptyMessage(SEND_OK);
                                       socketSend(userimessage, null, 0.0, 0.0);
                                   }
                               }
                , 20);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImMessage deletemsgimessage = ImMessage.findById(ImMessage.class, msgid);
                if (deletemsgimessage != null) {
                    deletemsgimessage.delete();
                }
            }
        }).start();
    }

    /**
     * Posts a video call record (type 100, messageType 44) with message as content: "1" when a
     * call is started from the panel, "0" or "2" when Maincallactivity returns CALL_VIDEO_CANCLE
     * or CALL_VIDEO_CANCLE_THE.
     */
    private void sendCallVideo(String message) {
        setSocket();
        String destuserid = destid + "";
        String fromdid = fromid + "";
        long nowTime = System.currentTimeMillis();
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 100, 1 + "-" +
                destuserid + "-" + fromdid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, message,
                44, nowTime, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    /**
     * Uploads all files in one HttpAssist request on a worker thread and sends one type 3 message
     * per returned path. The list changes and socketSend calls run on that worker thread; SEND_OK
     * carries each view refresh to the main thread.
     */
    private void sendimgs(final List<File> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List data = HttpAssist.upload(files).getData();
                for (int i = 0; i < data.size(); i++) {
                    setSocket();
                    long nowtime = System.currentTimeMillis();
                    ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" +
                            destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, (String) data.get(i),
                            3, nowtime, System.currentTimeMillis(), 0, (String) data.get(i), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                    msglists.add(userimessage);
                    imageList.add(msglists.get(msglists.size() - 1).getFilePath());
                    imgfilePath = (String) data.get(i);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    socketSend(userimessage, null, 0.0, 0.0);
                }
            }
        }).start();
    }

    /**
     * Posts a voice call record (type 104, messageType 42): "1" when a call is started from the
     * panel, "0" when the call screen returns result code 23312.
     */
    private void sendCallVoice(String message) {
        setSocket();
        String destuserid = destid + "";
        String fromdid = fromid + "";
        long nowTime = System.currentTimeMillis();
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 104, 1 + "-" +
                destuserid + "-" + fromdid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, message,
                42, nowTime, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    /**
     * 发送消息
     */
    protected void sendMsg(String txContent, int messageType) {
        // Sends MsgEntity JSON built by the sticker keyboard with messageType 34 and the caller's
        // type: 19 for a single face, 21 for mixed text. Null or empty text is ignored, and the
        // input is cleared through SEND_CLEAN before the message is appended.
        KLog.e(TAG, "========发送消息: ==" + txContent);
        if (txContent == null || txContent.equals("")) {
            return;
        }
        setSocket();
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, messageType, UUID.randomUUID().toString(),
                Long.parseLong(fromid), 1, destid, txContent,
                34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    /**
     * Most recent file and video sends; the send methods copy them into final locals before their
     * asynchronous work.
     */
    private FileMsgEntivity fileMsgEntivity;
    private ImMessage fileimMessage, vedioMessage;

    /**
     * Appends a video message (type 27, messageType 30) at once, with VedioEntity JSON as content
     * and PathEntivity JSON of the local video and thumbnail paths as file path. It then
     * compresses the video, uploads the thumbnail and then the compressed video, fills in both
     * URLs and posts VEDIO_FINISH so socketSend starts from the main thread. A failed compression
     * shows a toast; upload errors are only logged and the item stays without URLs.
     */
    private void sendVedio(final VedioEntity vedioEntity) {
        setSocket();
        String videopath = vedioEntity.getVedioPath();
        final String videoBitmappath = vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(videopath, videoBitmappath);
        String pathStr = new Gson().toJson(pathEntivity, PathEntivity.class);
        String voiceConstent = new Gson().toJson(vedioEntity);
        KLog.e("=====发送视频===:" + voiceConstent);
        long nowTime = System.currentTimeMillis();
        vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, 1 + "-" +
                destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, voiceConstent,
                30, nowTime, System.currentTimeMillis(), 0, pathStr, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(vedioMessage);
        final ImMessage videoMessage = vedioMessage;
        sendMessageHandler.sendEmptyMessage(SEND_OK);

        //压缩视频
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String[] split = videopath.split("/");
        String videoName = split[split.length - 1];
        // The target is the Downloads directory path with the source file's name appended directly
        // to it.
        final String endPath = absolutePath + videoName;
        KLog.e("======sendVedio: " + endPath);
        VideoCompress.compressVideoLow(videopath, endPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "sendVedio: 发送视频");
                File file = new File(videoBitmappath);
                Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                RequestBody photoRequestBody = PGService.parseRequestBody(file);
                String mapKey = PGService.parseMapKey("fileUpload", file.getName());
                stringRequestBodyMap.put(mapKey, photoRequestBody);
                // No observeOn here, so onNext is not moved to the main thread; the result reaches
                // socketSend through sendMessageHandler.
                mPgService.uploadfiles(stringRequestBodyMap).subscribe(new AbsAPICallback<List<String>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        KLog.e("======视频缩略图上传失败======：" + ex);
                    }

                    @Override
                    public void onNext(List<String> pathsImage) {
                        vedioEntity.setGetVedioBitmapUrl(pathsImage.get(0));
                        File filex = new File(endPath);
                        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
                        RequestBody photoRequestBody = PGService.parseRequestBody(filex);
                        String mapKey = PGService.parseMapKey("fileUpload", filex.getName());
                        stringRequestBodyMap.put(mapKey, photoRequestBody);
                        mPgService.uploadfiles(stringRequestBodyMap).subscribe(new AbsAPICallback<List<String>>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                KLog.e("======视频上传失败======：" + ex);
                            }

                            @Override
                            public void onNext(List<String> pathsVedio) {
                                vedioEntity.setVedioUrl(pathsVedio.get(0));
                                String voiceConstent = new Gson().toJson(vedioEntity);
                                videoMessage.setContent(voiceConstent);
                                sendMessageHandler.obtainMessage(VEDIO_FINISH, videoMessage).sendToTarget();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail() {
                showToast("视频压缩失败");
                Log.i(TAG, "onFail: 视频压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                Log.i(TAG, String.valueOf(percent) + "%");
            }
        });
    }

    /*
     * 发送定位
     * */
    private void sendLocation(String picurl, String loction, String name, double latitude, double longutide) {
        // Sends a location (type 15, messageType 29) whose content is built by
        // ToolsUtils.locationEntivityToStr, with picurl as the file path.
        setSocket();
        String locationEntivityToStr = ToolsUtils.locationEntivityToStr(picurl, loction, name, latitude, longutide);
        KLog.i("发送位置数据==========：" + locationEntivityToStr);
        long nowtime = System.currentTimeMillis();
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 15, 1 + "-" +
                destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, locationEntivityToStr,
                29, nowtime, System.currentTimeMillis(), 0, picurl, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, loction, latitude, longutide);
    }

    /*
     * 发送阅后即焚图片
     * */
    private void sendReadDelete(File file) {
        // Sends a burn-after-read picture (type 35, messageType 46) with the local path as
        // content; socketSend uploads it when the path contains storage or sdcard and swaps in the
        // URL.
        setSocket();
        long nowtime = System.currentTimeMillis();
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 35, 1 + "-" +
                destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, file.getPath(),
                46, nowtime, System.currentTimeMillis(), 0, file.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    /**
     * Sends a read receipt for the given msgIds as a JSON array, for example ["a1","b2"] becomes
     * [{"id":"a1"},{"id":"b2"}], in a messageType 33 message that is never appended to the list.
     * An empty list sends nothing.
     */
    private void sendReads(List<String> readlists) {
        if (readlists.size() > 0) {
            JSONArray list = new JSONArray();
            for (String msgid :
                    readlists) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("id", msgid);
                    list.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String send = list.toString();
            setSocket();
            ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 24, UUID.randomUUID().toString(),
                    Long.parseLong(fromid), 1, destid, send,
                    33, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, " ");
            socketSend(userimessage, null, 0.0, 0.0);
        }
    }

    /**
     * Sends one message on its own thread. Except for read receipts (messageType 33), it first
     * posts the message as a MessageEntivity so session lists update. The inner loop then uploads
     * local media when needed, emits the JSON on the "chat" event and sleeps 3 s; the ack marks
     * the message sent (1), saves it and refreshes the list, which ends the loop. At most nine
     * passes run, about 27 s, before the send is marked failed (2).
     */
    public void socketSend(final ImMessage userimessage, final String loction, final double latitude, final double longutide) {
        new Thread(new Runnable() {
            // Per-send state kept in the Runnable; the ack callback sets sendState, and each pass
            // checks it before starting.
            boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                if (userimessage.getMessageType() != 33) {
                    ImMessage messagebyid = ImMessage.findById(ImMessage.class, userimessage.getId());
                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(userimessage, 1);
                    EventBus.getDefault().post(messageEntivity);
                    socketSend(userimessage);
                } else {
                    socketSend(userimessage);
                }
            }

            private void socketSend(final ImMessage imMessage) {
                while (!sendState) {
                    // Each pass adds one to retryCount, in the catch or after the emit, so the
                    // pass that starts with retryCount 9 marks the send failed and stops; read
                    // receipts are not refreshed when they fail.
                    if (retryCount >= 10) {
                        break;
                    }
                    if (retryCount == 9) {
                        imMessage.setSendState(2);
                        userimessage.setSendState(2);
                        if (userimessage.getMessageType() != 33)
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                        break;
                    }
                    try {
                        // Picture upload branch: type 35 or messageType 3, content without "http"
                        // yet, and a file path under storage or sdcard. The reply is parsed as
                        // ImageEntity and its first data entry becomes content and fileUrl; a bad
                        // reply throws into the retry catch.
                        if (((imMessage.getType() == 35) | (imMessage.getMessageType() == 3)) && !imMessage.getContent().contains("http")) {
                            if (imMessage.getFilePath() != null && (imMessage.getFilePath().contains("storage") | imMessage.getFilePath().contains("sdcard"))) {
                                Log.i(TAG, "socketSend: " + imMessage.getFilePath());
                                String str = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                String path = (String) gson.fromJson(str, ImageEntity.class).getData().get(0);
                                imMessage.setContent(path);
                                imMessage.setFileUrl(path);
                                userimessage.setContent(path);
                                userimessage.setFileUrl(path);
                            }
                        } else if (imMessage.getType() == 25) {
                            if (imMessage.getFilePath() != null) {
                                imMessage.getFilePath().contains("storage");
                            }
                        } else if (imMessage.getType() == 5) {
                            // Voice messages upload the local file on each pass that reaches here
                            // and wrap the returned URL and duration with voiceEntivityToStr.
                            String str = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            String path = (String) gson.fromJson(str, ImageEntity.class).getData().get(0);
                            String voiceStr = ToolsUtils.voiceEntivityToStr(path, imMessage.getUserVoiceTime());
                            imMessage.setContent(voiceStr);
                            imMessage.setFileUrl(path);
                            userimessage.setContent(voiceStr);
                            userimessage.setFileUrl(path);
                            seconds = imMessage.getUserVoiceTime();
                            voiceFilePath = imgfilePath;
                        } else if (imMessage.getType() == 17) {
                            // Withdraw content is rebuilt from the current sendmsgId on each pass.
                            WithdrawEntity vedioEntity = new WithdrawEntity();
                            vedioEntity.setMsgid(sendmsgId);
                            String voiceConstent = new Gson().toJson(vedioEntity);
                            imMessage.setContent(voiceConstent);
                            userimessage.setContent(voiceConstent);
                        }
                    } catch (Exception e) {
                        retryCount++;
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                        continue;
                    }
                    // An upload or parse error above ends the pass without emitting; it counts
                    // toward the retry limit and waits 3 s. App.socket is read
                    // again on every pass, so a reconnect made by setSocket in the meantime is
                    // picked up.
                    mSocket = App.socket;
                    retryCount++;
                    // When the list has been cleared, for example by the "1103" event, the send is
                    // marked failed and abandoned.
                    if (msglists.size() == 0) {
                        imMessage.setSendState(2);
                        break;
                    }
                    // A null socket skips the emit but still uses up the pass and its 3 s wait.
                    if (mSocket != null) {
                        KLog.i("发送的图片路径：" + imMessage.getContent());
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage),
                                new Ack() {
                                    @Override
                                    public void call(Object... objects) {
                                        // The ack's first argument is passed through
                                        // IMMessageToJson.jsonToImMessage; its result is not kept
                                        // here.
                                        IMMessageToJson.jsonToImMessage(objects[0].toString());
                                        imMessage.setSendState(1);
                                        userimessage.setSendState(1);
                                        if (userimessage.getMessageType() != 33) {
                                            userimessage.save();
                                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                                        }
                                        sendState = true;
                                    }
                                });
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Loads msgSize records of server history with lastMsgId as cursor. Each converted record is
     * inserted at index 0 in reply order, so the reply's last record ends up first; read receipts
     * (type 24) are skipped and image contents are collected for preview. An empty reply disables
     * pulling and ends the refresh animation, and a full reply ends with "1111" to refresh and
     * scroll.
     */
    private void getmsghistory() {
        Intent args = getIntent();
        long newnums = args.getLongExtra("newnums", 0);
        mPgService.getMsgHistory(new MsgHistoryRequest(msgSize + "", destid + "", "1", lastMsgId)).subscribe(new AbsAPICallback<List<HttpMsgBean>>() {
            @Override
            protected void onResultError(ApiException ex) {
                KLog.e("记录获取失败：" + ex);
            }

            @Override
            public void onNext(List<HttpMsgBean> msgBeens) {
                if (loading.getVisibility() == View.VISIBLE) {
                    loading.setVisibility(View.GONE);
                }
                if (msgBeens != null && msgBeens.size() > 0) {
                    freshsize = msgBeens.size();
                    springView.setEnable(true);
                    if (freshsize < 15) {
                        springView.setEnable(false);
                    }
                    if (imageList != null) {
                        imageList.clear();
                    }
                    // The cursor moves to the id of the reply's last record for the next request.
                    lastMsgId = msgBeens.get(freshsize - 1).getId();
                    for (int i = 0; i < freshsize; i++) {
                        KLog.i("onNext: " + msgBeens.get(i).toString());
                        try {
                            // Server records are marked sent (1); a record that fails conversion
                            // is logged and skipped.
                            ImMessage imMessage = ToolsUtils.httpToMsg(msgBeens.get(i));
                            imMessage.setSendState(1);
                            if (imMessage.getMessageType() == 3) {
                                imageList.add(imMessage.getContent());
                            }
                            if (imMessage.getType() != 24)
                                msglists.add(0, imMessage);
                        } catch (Exception e) {
                            KLog.e("onNext: 消息转化异常");
                            e.printStackTrace();
                        }
                    }
                    adapter.setImageList(imageList);
                    EventBus.getDefault().post("1111");
                } else {
                    springView.setEnable(false);
                    springView.onFinishFreshAndLoad();
                }
                Log.i(TAG, "onNext: " + msglists.toString());
            }
        });
    }

    private boolean mIsRefreshing = false;

    /**
     * Loads page `page` of this conversation from the local store on a worker thread, oldest
     * first, prepends it to msglists on the UI thread, rebuilds imageList from the page and the
     * messages already shown, and applies stored read marks. For page 0 it also asks the server
     * for unread sessions; that reply is only logged.
     */
    private void loadmsgdata() {
        if (page == 0) {
            PGService.getInstance().getUnreadSession().subscribe(new AbsAPICallback<List<SessionUnReadBean>>() {
                @Override
                protected void onResultError(ApiException ex) {
                    KLog.e("==========getUnreadSession:失败");
                }

                @Override
                public void onNext(List<SessionUnReadBean> sessionUnReadBeans) {
                    KLog.i("==========getUnreadSession:成功");
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Newest-first query with "offset,limit": page 1 gives "15,15", rows 15 to 29;
                // reversing then puts them oldest first.
                pagelist = ImMessage.find(ImMessage.class,
                        "uniqueness=? ", new String[]{fromid + "_" + destid}, null, "send_time desc", (page * number) + "," + number);
                Collections.reverse(pagelist);
                KLog.e("==========查询到的消息数量:" + pagelist.size() + "  page=" + page + "     messages= " + String.valueOf(pagelist));
                if (pagelist.size() != 0) {
                    // The messages already shown go after the older page. The older page is put in
                    // front of msglists in place, not reassigned, so anything holding this list
                    // object sees the merged content.
                    final List<ImMessage> older = new ArrayList<>(pagelist);
                    pagelist.addAll(msglists);
                    final List<ImMessage> merged = new ArrayList<>(pagelist);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            msglists.addAll(0, older);
                        }
                    });
                    if (imageList != null) {
                        imageList.clear();
                    }
                    // For type 3 the local file path is preferred and the content used when it is
                    // empty; type 2 contributes its fileUrl.
                    for (ImMessage pagemsg :
                            pagelist) {
                        if (pagemsg.getType() == 3) {
                            if (pagemsg.getFilePath() != null && !StringUtils.isEmpty(pagemsg.getFilePath())) {
                                imageList.add(pagemsg.getFilePath());
                            } else {
                                imageList.add(pagemsg.getContent());
                            }
                        } else {
                            if (pagemsg.getType() == 2) {
                                imageList.add(pagemsg.getFileUrl());
                            }
                        }
                    }
                    adapter.setImageList(imageList);
                    // Each ReadedEntity stored for this conversation whose msgid matches a shown
                    // message marks that message and its stored row read and is then deleted, so
                    // each mark applies once.
                    List<ReadedEntity> readedEntities = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?", fromid + "_" + destid);
                    if (readedEntities.size() > 0) {
                        for (int i = 0; i < readedEntities.size(); i++) {
                            for (int j = 0; j < merged.size(); j++) {
                                if (readedEntities.get(i).getMsgid().equals(merged.get(j).getMsgId())) {
                                    List<ImMessage> readmsg = ImMessage.find(ImMessage.class, "msg_id =?", merged.get(j).getMsgId());
                                    if (readmsg.size() > 0) {
                                        readmsg.get(0).setRead(true);
                                        readmsg.get(0).save();
                                    }
                                    merged.get(j).setRead(true);
                                    readedEntities.get(i).delete();
                                }
                            }
                        }
                    }
                    Log.i(TAG, "run: data==" + merged.toString());
                    // "1111" makes getrefreshData refresh the adapter and scroll. This block runs on
                    // a worker thread, so it is posted from the UI thread, queued behind the page's
                    // addAll above: an already busy EventBus main poster could deliver it first.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post("1111");
                        }
                    });
                } else {
                    // An empty first page disables pull-to-refresh; an empty later page leaves it
                    // as it is.
                    if (page == 0) {
                        springView.setEnable(false);
                    }
                }
                // The loading spinner is hidden whether or not the page had rows.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loading.getVisibility() == View.VISIBLE) {
                            loading.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    private Dialog redDialog;

    /**
     * Marks this friend as the open chat in App.destid, listens for layout changes of the bottom
     * container, measures the list height once for onLayoutChange, binds the sticker keyboard, and
     * loads the friend record on a worker thread; posting it on EventBus lets settitle and
     * getFriendname set the title on the main thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        App.destid = destid;
        layoutTongbaoRl.addOnLayoutChangeListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        pulltolist.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so listheight keeps the first measured height, which
                // onLayoutChange compares with the current one.
                pulltolist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                listheight = pulltolist.getHeight();
            }
        });

        initBQmm();

        right.setImageResource(R.mipmap.lanmu_person);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                if (imFriendEntivity != null) {
                    EventBus.getDefault().post(imFriendEntivity);
                }
            }
        }).start();
    }

    /**
     * Switches this instance to another friend: clears the page, image and message lists, reads
     * the new destid, resets page, drafts and the input, rebuilds the adapter and bottom panel,
     * then reloads the draft and the first page. The private init() does not run again, so the
     * socket, record-button and paste listeners set up for the first intent stay in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        pagelist.clear();
        imageList.clear();
        msglists.clear();
        super.onNewIntent(intent);
        setIntent(intent);
        getTitleText();

        destid = getIntent().getLongExtra("destid", 0);
        Log.i(TAG, "onNewIntent: destid==" + destid);

        fromid = App.getInstance().myUserId;
        page = 0;
        draftBeens.clear();
        messEt.setText("");
        setlistview();
        setbaseview();
        loadDraft();
        loadmsgdata();
    }

    /**
     * Setup entry from the base activity. It registers for EventBus, reads destid, creates
     * SendMessageHandler on the main thread before anything can post to it, then builds the list,
     * bottom panel and draft, runs the private init(), which needs the adapter for the record
     * button, and loads the first page. The title comes from the local friend row, remark first
     * and nickname otherwise; with no row the title is left unset.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        destid = getIntent().getLongExtra("destid", 0);
        KLog.i("ChatlistActivity_tag", "init: destid==" + destid);
        fromid = App.getInstance().myUserId;
        sendMessageHandler = new SendMessageHandler(this);
        setlistview();
        setbaseview();
        loadDraft();
        init();
        loadmsgdata();
        List<ImFriendEntivity> getfriednds = ImFriendEntivity.find(ImFriendEntivity.class, "user_id=?", destid + "");
        if (getfriednds.isEmpty()) {
            return;
        }
        String remark = getfriednds.get(0).getRemark();
        if (remark != null && !remark.isEmpty()) {
            preTvTitle.setText(remark);
        } else
            preTvTitle.setText(getfriednds.get(0).getNickName());
    }

    /**
     * Reads drafts keyed destid_fromid on a worker thread; when one exists it fills the input box
     * on the UI thread and shows the send button.
     */
    private void loadDraft() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DraftBean> beens = DraftBean.find(DraftBean.class, "uniqueness = ?", destid + "_" + fromid);
                if (beens.size() > 0) {
                    KLog.i("草稿的长度== " + beens.size());
                    draftBeens.addAll(beens);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messEt.setText(draftBeens.get(0).getDrafttxt());
                            messIv.setVisibility(View.GONE);
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Adds a clipboard listener that reads the first clip item's text whenever the primary clip
     * changes.
     */
    private void registerClipEvents() {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (clipboard.hasPrimaryClip()) {
                    if (clipboard.getPrimaryClip().getItemCount() > 0) {
                        CharSequence addedText = clipboard.getPrimaryClip().getItemAt(0).getText();
                    }
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chatlist;
    }

    /**
     * Requests write storage on start; on API 23 and above it paints the status bar white with
     * dark icons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        getPersimmions(PERMISSION_READ_WRITE);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white)); // 修改状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置字体颜色为黑色
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Stops shared audio playback, unregisters from EventBus, recycles the held bitmap, cancels
     * the toast and destroys the BQMM instance set up in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.pause();
        MediaManager.release();
        EventBus.getDefault().unregister(this);
        if (bitmap != null) {
            bitmap.recycle();
        }
        cancelToast();
        bqmm.destroy();
    }

    /**
     * Plays the reverse of the slide used on open.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void beforeTextChanged(CharSequence et, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence et, int i, int i1, int i2) {

    }

    /**
     * Number of records in the last server history reply; getrefreshData scrolls to it after a
     * pull refresh.
     */
    private int freshsize;

    /**
     * Shows the call entries and, with more than one panel page, the card layout, then wires the
     * voice toggle, the more button, the text box and the panel's position callbacks.
     */
    private void setbaseview() {
        if (tbbv.callvideo != null) {
            tbbv.callvideo.setVisibility(View.VISIBLE);
        }
        if (tbbv.callvoice != null) {
            tbbv.callvoice.setVisibility(View.VISIBLE);
        }
        if (tbbv.callvoice != null) {
            tbbv.callvoice.setEnabled(true);
        }
        if (tbbv.getPageSize() > 1 && tbbv.idcardlayout != null) {
            tbbv.idcardlayout.setVisibility(View.VISIBLE);
        }
        tbbv.setEnabled(true);
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voice();
            }
        });
        // Opens the extension panel (state 2) when closed: the sticker keyboard and soft keyboard
        // are hidden and the panel appears 80 ms later. When open it closes, state returns to 0
        // and the soft keyboard is shown.
        messIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bqmmKeyboard.setVisibility(View.GONE);
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    messEt.setVisibility(View.VISIBLE);
                    messll.setVisibility(View.VISIBLE);
                    messEt.setFocusable(true);
                    btAudio.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    tbbv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    messEt.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatlistActivity.this, messEt);
                    messIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatlistActivity.this, messEt);
                    messIv.setImageResource(R.mipmap.tb_more);
                }
            }
        });
        // Tapping the text box returns to keyboard mode (state 0), closing both panels and
        // resetting the three icons.
        messEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                messIv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(messEt, 0);
            }
        });
        // Panel positions handled below: 0 camera, 2 album, 4 red packet, 5 transfer, 6 location,
        // 7 file, 8 recorded video, 9 AA collection, 10 burn-after-read, 11 video call, 12 voice
        // call, 13 collected stickers, 14 dice, 15 card; any other position does nothing.
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        KLog.e("========tbbv拍照");
                        openCamera();
                        break;
                    case 2:
                        KLog.e("========tbbv相册");
                        ToolsUtils.chosePics2(ChatlistActivity.this, 2, 9, false, false);
                        break;
                    case 4: {
                        KLog.e("========tbbv红包");
                        Bundle bundle = new Bundle();
                        bundle.putLong("destid", destid);
                        startActivityForResult(SendOrdinaryRedPacket.class, RESULT_RED_PACKET_SEND, bundle);
                        break;
                    }
                    case 5: {
                        KLog.e("========tbbv转账");
                        ImFriendEntivity friendById = ToolsUtils.getFriendById("" + destid);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friendInfo", friendById);
                        bundle.putLong("destid", destid);
                        startActivityForResult(TransferAccountsActivity.class, RESULT_TRANSFER_SEND, bundle);
                        break;
                    }
                    case 6: {
                        KLog.e("========tbbv位置");
                        ImFriendEntivity friendById = ToolsUtils.getFriendById("" + destid);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friendInfo", friendById);
                        bundle.putLong("destid", destid);
                        startActivityForResult(MapActivity.class, RESULT_LOCATION, bundle);
                        break;
                    }
                    case 7:
                        KLog.e("========tbbv文件");
                        filepickerchose();
                        break;
                    case 8:
                        KLog.e("========tbbv视频");
                        // Video recording needs both the camera and audio flags; a false flag
                        // re-requests and returns without starting.
                        if (!photopermiss) {
                            getPersimmions(PERMISSION_CAMERA);
                            showToast("请先允许本应用获取拍照、录像权限！");
                            return;
                        }
                        if (!audiopermiss) {
                            getPersimmions(PERMISSION_AUDIO);
                            showToast("请先允许本应用获取语音录制权限！");
                            return;
                        }
                        VideoInputActivity.startActivityForResult(ChatlistActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO, VideoInputActivity.Q480);
                        break;
                    case 9:
                        KLog.e("========tbbvAA收款");
                        startActivityForResult(SendAAActivity.class, 9);
                        break;
                    case 10:
                        KLog.e("========tbbv阅后即焚");
                        ToolsUtils.chosePics(ChatlistActivity.this, 10, 1, false, true);
                        break;
                    case 11: {
                        KLog.e("========tbbv视频通话");
                        if (!photopermiss) {
                            getPersimmions(PERMISSION_CAMERA);
                            showToast("请先允许本应用获取拍照、录像权限！");
                            return;
                        }
                        if (!audiopermiss) {
                            getPersimmions(PERMISSION_AUDIO);
                            showToast("请先允许本应用获取语音录制权限！");
                            return;
                        }
                        showProgress("正在启动视频通话");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        bundle.putString("headurl", friendheadurl);
                        bundle.putString("userid", App.getInstance().myUserId);
                        bundle.putString("destid", "" + destid);
                        App.rtcdestid = "" + destid;
                        // The call screen is started and the call record "1" is sent right after
                        // it, without waiting for the call.
                        startActivityForResult(Maincallactivity.class, 10010, bundle);
                        sendCallVideo("1");
                        break;
                    }
                    case 12: {
                        KLog.e("========tbbv语音通话");
                        if (!audiopermiss) {
                            getPersimmions(PERMISSION_AUDIO);
                            showToast("请先允许本应用获取语音录制权限！");
                            return;
                        }
                        showProgress("正在启动语音通话");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        bundle.putString("headurl", friendheadurl);
                        bundle.putString("userid", App.getInstance().myUserId);
                        bundle.putString("destid", "" + destid);
                        bundle.putString("name", friendname);
                        App.rtcdestid = "" + destid;
                        startActivityForResult(Maincallvoiceactivity.class, 10020, bundle);
                        sendCallVoice("1");
                        break;
                    }
                    case 13: {
                        KLog.e("========tbbv我的表情");
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", 1);
                        bundle.putLong("destid", destid);
                        startActivityForResult(CollectionActivity.class, 13, bundle);
                        break;
                    }
                    case 14: {
                        KLog.e("========tbbv骰子");
                        // nextInt(6) yields 0 to 5, so the dice value is 1 to 6.
                        int num = new Random().nextInt(6) + 1;
                        sendshazi(num);
                        break;
                    }
                    case 15: {
                        KLog.e("========tbbv名片");
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", 333);
                        startActivityForResult(SelecteGroupFriendActivity.class, 3003, bundle);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Creates a new adapter over msglists and wires its callbacks: friend request, long-press
     * menu, avatar, file and video opening, red packets and transfers, read receipts, voice
     * playback, burn-after-read release, resend after failure, pull refresh, scroll tracking and
     * keyboard dismissal on drag.
     */
    private void setlistview() {
        adapter = new ChatListViewAdapter(this);
        adapter.setOnaddfriendlistener(new ChatListViewAdapter.OnAddFriendListener() {
            @Override
            public void onclickadd() {
                ToolsUtils.showDialog(ChatlistActivity.this, "是否向对方发送验证请求", "再想想", "请求验证", null, new ToolsUtils.DialogpositiveCLicklistener() {
                    @Override
                    public void onclick() {
                        mPgService.requestFriend(new AddFriendRequest("1", "" + destid, 3)).subscribe(new AbsAPICallback<String>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                // Error codes 202 and 204 from the friend request are reported the
                                // same way as success.
                                if (ex.getCode() == 202 || ex.getCode() == 204) {
                                    showToast("已发送验证请求");
                                } else {
                                    showToast(ex.getDisplayMessage());
                                }
                            }

                            @Override
                            public void onNext(String s) {
                                showToast("已发送验证请求");
                            }
                        });
                    }
                });
            }
        });
        adapter.setUserList(msglists);
        pulltolist.setAdapter(adapter);
        try {
            adapter.setOnitemLongClickListener(new ChatListViewAdapter.OnitemLongClickListener() {
                @Override
                public void onitemLongclick(int position, int type, View view) {
                    choseimMessage = msglists.get(position);
                    // a message the server has not acked yet has no row id to recall or delete it by
                    if (choseimMessage.getId() == null) return;
                    sendMsgId = choseimMessage.getId();
                    sendmsgId = choseimMessage.getMsgId();
                    // a burn-after-read picture (35) shows while it is held; onTouchup hides it
                    if (type == 35) {
                        imgdelete.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(ChatlistActivity.this, choseimMessage.getContent(), imgdelete);
                        return;
                    }
                    // The menu offers withdraw when the message's fromid equals the current user,
                    // and delete otherwise.
                    initMenu(view, choseimMessage.getFromid() == Long.parseLong(fromid), type);
                }
            });
        } catch (Exception e) {
        }
        adapter.setOnHeadUserOnclick(new ChatListViewAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int position, int type) {
                // Only type 0 opens the friend info screen, with the message's destid and fromid.
                if (type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", msglists.get(position).getDestid());
                    bundle.putInt("type", 3);
                    bundle.putLong("uid", msglists.get(position).getFromid());
                    KLog.e("=======id:" + msglists.get(position).getDestid() + "  uid" + msglists.get(position).getFromid());
                    startActivityForResult(FriendInfoActivity.class, 1008, bundle);
                }
            }
        });
        adapter.setOnclickDownloadListenler(new ChatListViewAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(final int positon, int type) {
                switch (type) {
                    // Opens the local file; a null intent from openFile shows the file-deleted
                    // toast.
                    case 25: {
                        Intent intent = ToolsUtils.openFile(msglists.get(positon).getFilePath());
                        if (intent != null) {
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        showToast(getString(R.string.fileisdelete));
                        break;
                    }
                    // Asks before downloading. On confirm the stored row is read; when its fileUrl
                    // is not present locally the download runs on a worker thread and then the
                    // list item and row get the local path and finished content, otherwise only
                    // the finished flag is set. Both paths end with RECERIVE_OK.
                    case 26: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatlistActivity.this);
                        builder.setTitle("下载提示");
                        builder.setMessage("点击确定开始下载该文件");
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final ImMessage imMessage = ImMessage.findById(ImMessage.class, msglists.get(positon).getId());
                                if (imMessage != null) {
                                    String content = imMessage.getContent();
                                    final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                                    final String fileUrl = fileMsgEntivity.getFileUrl();
                                    if (fileUrl != null) {
                                        if (!ToolsUtils.isExsite(fileUrl)) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String path = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
                                                    fileMsgEntivity.setFilished(true);
                                                    fileMsgEntivity.setFileUrl(fileUrl);
                                                    String fileJson = new Gson().toJson(fileMsgEntivity);
                                                    msglists.get(positon).setFilePath(path);
                                                    msglists.get(positon).setContent(fileJson);
                                                    imMessage.setFilePath(path);
                                                    imMessage.setContent(fileJson);
                                                    imMessage.save();
                                                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                                }
                                            }).start();
                                        } else {
                                            fileMsgEntivity.setFilished(true);
                                            String fileJson = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                            msglists.get(positon).setContent(fileJson);
                                            imMessage.setContent(fileJson);
                                            imMessage.save();
                                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                        }
                                    }
                                }
                            }
                        });
                        builder.create().show();
                        break;
                    }
                    // Plays the local copy when the PathEntivity video path lies under storage and
                    // still exists, and the uploaded URL from the VedioEntity content otherwise.
                    case 27: {
                        ImMessage message = msglists.get(positon);
                        String filePath = message.getFilePath();
                        PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);
                        String videoPath;
                        if (pathEntivity != null && pathEntivity.getVideoPath() != null && pathEntivity.getVideoPath().contains("storage")) {
                            if (new File(pathEntivity.getVideoPath()).exists()) {
                                videoPath = pathEntivity.getVideoPath();
                            } else {
                                String content = message.getContent();
                                videoPath = new Gson().fromJson(content, VedioEntity.class).getVedioUrl();
                            }
                        } else {
                            String content = message.getContent();
                            videoPath = new Gson().fromJson(content, VedioEntity.class).getVedioUrl();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", videoPath);
                        startActivity(PlayActivity.class, bundle);
                        break;
                    }
                    // When App.NET_STATE is 3 a dialog asks first and plays the URL on confirm;
                    // otherwise it plays at once.
                    case 28: {
                        if (App.NET_STATE == 3) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ChatlistActivity.this);
                            builder.setMessage("WIFI已断开，是否使用流量观看视频?");
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String content = msglists.get(positon).getContent();
                                    String vedioUrl = new Gson().fromJson(content, VedioEntity.class).getVedioUrl();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("videoUrl", vedioUrl);
                                    startActivity(PlayActivity.class, bundle);
                                }
                            });
                            builder.create().show();
                            break;
                        }
                        String content = msglists.get(positon).getContent();
                        String vedioUrl = new Gson().fromJson(content, VedioEntity.class).getVedioUrl();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", vedioUrl);
                        startActivity(PlayActivity.class, bundle);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // info is parsed by ToolsUtils: type 0 checks the packet when online, 1 shows its details,
        // 2 opens the transfer for receipt with a result, 3 opens it for viewing only.
        adapter.setmRedPacketOnClick(new ChatListViewAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(String info, int type) {
                Bundle bundle = new Bundle();
                redPackageId = ToolsUtils.getRedPacketInfo(info);
                switch (type) {
                    case 0:
                        if (ToolsUtils.currentNetState(ChatlistActivity.this)) {
                            getRedPacketHistory(redPackageId);
                        }
                        break;
                    case 1:
                        showProgress("正在打开");
                        mPgService.getRedPacketHistory(redPackageId, App.getInstance().myUserId).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                hideProgress();
                                showToast("网络异常");
                            }

                            @Override
                            public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                hideProgress();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                bundle.putInt("type", 0);
                                startActivity(RedPackageDetailsActivity.class, bundle);
                            }
                        });
                        break;
                    case 2:
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(info));
                        bundle.putInt("type", 1);
                        startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
                        break;
                    case 3:
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(info));
                        bundle.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, bundle);
                        break;
                }
            }
        });
        adapter.setOnreadmsgListenler(new ChatListViewAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> readlists) {
                sendReads(readlists);
            }
        });
        adapter.setOnStartplayVoice(new ChatListViewAdapter.onStartplayVoice() {
            @Override
            public void onclickvoice(int position) {
                playingItemvoice = position;
            }
        });
        // Removes the played position from the adapter's unread list; positions are stored as
        // strings, so "" + position is compared.
        adapter.setVoiceIsReadListener(new ChatListViewAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                for (int i = 0; i < adapter.unReadPosition.size(); i++) {
                    if (adapter.unReadPosition.get(i).equals("" + position)) {
                        adapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });
        // Releasing a burn-after-read picture hides the preview and removes the message from the
        // list; the stored row is not touched here.
        adapter.setOnTouchUplistener(new ChatListViewAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {
                ImMessage message = msglists.get(position);
                imgdelete.setVisibility(View.GONE);
                msglists.remove(position);
                adapter.notifyDataSetChanged();
                ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.picisdelete));
            }
        });
        // Retry after a failed send: the state goes back to 0, is saved and redrawn, and
        // socketSend starts a fresh set of passes.
        adapter.setSendErrorListener(new ChatListViewAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                ImMessage message = msglists.get(position);
                message.setSendState(0);
                message.save();
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(message, null, 0.0, 0.0);
            }
        });
        // A pull-down disables pulling, moves to the next older page and loads it from the local
        // store.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("========:刷新");
                isrefresh = true;
                springView.setEnable(false);
                page++;
                loadmsgdata();
            }

            @Override
            public void onLoadmore() {
            }
        });
        pulltolist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i(TAG, "onScroll: " + firstVisibleItem + "\n" + visibleItemCount + "\n" + totalItemCount);
                // True when the last row is visible: first 10, 5 visible and 15 in total give
                // true, so incoming messages scroll into view; a user reading older rows is not
                // moved.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        pulltolist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Dragging the list closes the soft keyboard and both panels; returning false lets
                // the list handle the scroll itself.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    Log.i("info", "===ACTION_MOVE");
                    ToolsUtils.closeKeyboard(ChatlistActivity.this, null);
                    if (tbbv.getVisibility() == View.VISIBLE) {
                        tbbv.setVisibility(View.GONE);
                    }
                    if (bqmmKeyboard.getVisibility() == View.VISIBLE) {
                        bqmmKeyboard.setVisibility(View.GONE);
                    }
                    messIv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.emoji);
                }
                return false;
            }
        });
    }

    /**
     * The sticker button toggles the BQMM keyboard (state 1, shown 80 ms after the soft keyboard
     * is hidden) against the soft keyboard; the right icon opens chat settings with request code
     * 1008; back hides the keyboard and finishes. Send and more clicks only log here, since
     * sending goes through BQMM's send listener and the more button has its own listener.
     */
    @OnClick({R.id.emoji, R.id.right, R.id.pre_v_back, R.id.mess_iv, R.id.send_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.emoji:
                tbbv.setVisibility(View.GONE);
                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    btAudio.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    messIv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    messEt.requestFocus();
                    KeyBoardUtils.hideKeyBoard(this, messEt);
                    messEt.setVisibility(View.VISIBLE);
                    messll.setVisibility(View.VISIBLE);
                    bqmmKeyboard.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                } else {
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(this, messEt);
                }
                break;
            case R.id.right:
                Bundle friendsBundle = new Bundle();
                friendsBundle.putLong("destid", destid);
                startActivityForResult(ChatMgrActivity.class, 1008, friendsBundle);
                break;
            case R.id.pre_v_back:
                ToolsUtils.closeKeyboard(ChatlistActivity.this, null);
                finish();
                break;
            case R.id.send_btn:
                KLog.e("======:");
                break;
            case R.id.mess_iv:
                KLog.e("======:");
                break;
        }
    }

    /**
     * With camera permission and mounted storage, starts the camera writing to a file named by the
     * current millis under external storage, for example 123456.jpg, and keeps its Uri in imageUri
     * for request code 66. Without permission EasyPermissions asks, and the annotation runs this
     * method again once granted.
     */
    @AfterPermissionGranted(permissionCamera)
    private void openCamera() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //sd卡是否挂载
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String timestamp = System.currentTimeMillis() + ".jpg";
                String path = Environment.getExternalStorageDirectory() + "/" + timestamp;
                File file = new File(path);
                imageUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 66);
            } else {
                showToast(getResources().getString(R.string.please_check_up_SD_card));
            }
        } else {
            //没有权限去获取权限
            EasyPermissions.requestPermissions(
                    this, "为了保证功能正常我们需要您提供相机权限", permissionCamera, Manifest.permission.CAMERA);
        }
    }

    /**
     * Toggles between the hold-to-talk button and the text box once record-audio is granted.
     * Switching to voice closes both panels and the soft keyboard and shows the more button;
     * switching back shows the box and keyboard, and the send button when text remains.
     */
    @AfterPermissionGranted(permissionAudio)
    private void voice() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            /*
             * 切换语音输入与文字输入
             * */
            state = 0;
            if (btAudio.getVisibility() == View.GONE) {
                emoji.setImageResource(R.mipmap.emoji);
                messIv.setImageResource(R.mipmap.tb_more);
                messEt.setVisibility(View.GONE);
                messll.setVisibility(View.GONE);
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                btAudio.setVisibility(View.VISIBLE);
                KeyBoardUtils.hideKeyBoard(this, messEt);
                voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                sendBtn.setVisibility(View.GONE);
                messIv.setVisibility(View.VISIBLE);
            } else {
                messEt.setVisibility(View.VISIBLE);
                messll.setVisibility(View.VISIBLE);
                btAudio.setVisibility(View.GONE);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                KeyBoardUtils.showKeyBoard(this, messEt);
                if (messEt.getText().toString().length() > 0) {
                    sendBtn.setVisibility(View.VISIBLE);
                    messIv.setVisibility(View.GONE);
                }
            }
        } else {
            //没有权限去获取权限
            EasyPermissions.requestPermissions(
                    this, "为了保证功能正常我们需要您提供录音权限", permissionAudio, Manifest.permission.RECORD_AUDIO);
        }
    }

    /*
     * 色子
     * */
    private void sendshazi(final int num) {
        // isFastDoubleClick drops rapid repeats with a toast. The dice value goes out as text
        // content with type 42, messageType 56, already marked read.
        if (ToolsUtils.isFastDoubleClick()) {
            showToast("您的发送频率过快");
            return;
        }
        setSocket();
        long nowtime = System.currentTimeMillis();
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 42, 1 + "-" +
                destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, num + "",
                56, nowtime, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        userimessage.setRead(true);
        msglists.add(userimessage);
        Log.i(TAG, "色子: " + userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    /*
     * 表情消息
     * */
    private void sendbqimg(String path) {
        // Sends a sticker image (type 40, messageType 0) whose content and file path are the same
        // path.
        setSocket();
        long nowtime = System.currentTimeMillis();
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 40, 1 + "-" +
                destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, "" + path,
                0, nowtime, System.currentTimeMillis(), 0, "" + path, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(userimessage);
        Log.i(TAG, "sendbqimg: " + userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    /**
     * 选择文件
     */
    private void chosefile() {
        // On MIUI and EMUI the generic GET_CONTENT chooser is used; elsewhere OPEN_DOCUMENT from
        // API 19 and GET_CONTENT below it. Both need mounted external storage and return under
        // RESULT_SEND_FILE.
        if (!MIUIUtils.getSystem().equals("sys_miui") && !MIUIUtils.getSystem().equals("sys_emui")) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("*/*");
                startActivityForResult(intent, RESULT_SEND_FILE);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent target = new Intent();
                target.setAction(Intent.ACTION_GET_CONTENT);
                target.addCategory(Intent.CATEGORY_OPENABLE);
                target.setType("*/*");
                startActivityForResult(Intent.createChooser(target, ""), RESULT_SEND_FILE);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        }
    }

    /**
     * Single-file picker rooted at /mnt with a fixed extension list; the chosen path decides
     * between an image send and a file send.
     */
    private void filepickerchose() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = new String[]{".txt", ".png", ".jpg", ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf", ".db"};
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("选择文件");
        dialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        dialog.setPositiveBtnName(getResources().getString(R.string.ok));
        dialog.show();
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files == null || files.length <= 0)
                    return;
                Log.i("info", "选择的文件路径==" + files[0]);
                try {
                    // The extension is the text after the last dot, lower-cased: "B.JPG" gives
                    // "jpg", which is scaled, rotated and rewritten as JPEG before sendImage;
                    // other files go to sendFile. Any exception shows a toast.
                    String name = files[0].substring(files[0].lastIndexOf(".") + 1, files[0].length()).toLowerCase();
                    if (name.equals("jpg") || name.equals("gif") || name.equals("png") || name.equals("jpeg") || name.equals("bmp")) {
                        Log.i("info", "进来了");
                        Bitmap bitmap = PictureUtil.getSmallBitmap(files[0]);
                        Bitmap bitmap2 = PictureUtil.reviewPicRotate(bitmap, files[0]);
                        File file = PictureUtil.bitmapToFileJPG(bitmap2, files[0]);
                        if (file.exists()) {
                            ImageCheckoutUtil.getImageSize(bitmap2);
                            sendImage(file);
                        } else {
                            showToast(getResources().getString(R.string.this_file_nonentity));
                        }
                    } else {
                        sendFile(files[0]);
                    }
                } catch (Exception e) {
                    showToast("文件选择失败");
                }
            }
        });
    }

    /**
     * Text from a tapped message: an http URL opens the in-app web view; other text opens a dialog
     * offering copy, dial and open with another app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShowbean(ShowBean showBean) {
        if (showBean.getText() != null && showBean.getText().length() > 0) {
            if (ToolsUtils.isHttpUrl(showBean.getText())) {
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("url", showBean.getText());
                startActivity(intent);
            } else
                ToolsUtils.showdialoglist(this, showBean.getText(), new ToolsUtils.OnDialogClickLisenler() {
                    @Override
                    public void copy(String str) {
                        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(str);
                        showToast("已复制到剪贴板");
                    }

                    @Override
                    public void call(String phonenum) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void fangwen(String str) {
                        Uri uri = Uri.parse(str);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
        }
    }

    /**
     * A video handed over by another screen is sent like a recorded one; a null entity shows a
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedioEntity) {
        if (vedioEntity != null) {
            sendVedio(vedioEntity);
        } else {
            showToast("小视频获取失败");
        }
    }

    /**
     * Both settitle and getFriendname receive each ImFriendEntivity event, so the title ends with
     * whichever runs last; only this one stores friendname and friendheadurl for the call screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settitle(ImFriendEntivity imFriendEntivity) {
        String s = ToolsUtils.getNick(imFriendEntivity);
        preTvTitle.setText(s);
        friendname = s;
        friendheadurl = imFriendEntivity.getHeadUrl();
    }

    /**
     * Forwards upload progress for one msgId to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity fileProEtivity) {
        adapter.setProgressint(fileProEtivity.getCommitsize(), fileProEtivity.getLenth(), fileProEtivity.getMsgID());
    }

    /**
     * Marks the stored row and each list item carrying the paid msgId as payed, refreshing after
     * each match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString payString) {
        if (payString != null) {
            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=?", payString.getMsgid());
            if (imMessages.size() > 0) {
                //设置已支付
                imMessages.get(0).setPayed(true);
                imMessages.get(0).save();
            }
            for (int i = 0; i < msglists.size(); i++) {
                if (msglists.get(i).getMsgId().equals(payString.getMsgid())) {
                    msglists.get(i).setPayed(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
     * 接收好友消息
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final ImMessage imMessage) {
        KLog.e("聊天界面接收到消息===" + imMessage.toString());
        // Only messages with fromType 1 are handled here; others return at once.
        if (imMessage.getFromType() != 1)
            return;
        // A message from this friend addressed to the current user, other than a read receipt,
        // arrives with its received view type already set: this branch records an image URL for
        // preview, marks file content as not yet downloaded (a tap offers the download), appends
        // it and refreshes the list.
        if ((imMessage.getDestid() + "").equals(App.getInstance().myUserId) && (imMessage.getFromid() == destid) && imMessage.getMessageType() != 33) {
            // Incoming images are added to the preview list before the message is appended.
            if (imMessage.getMessageType() == 3) {
                imageList.add(imMessage.getContent());
            }
            // The file content is rewritten with the finished flag off, so the adapter shows it as
            // not yet downloaded.
            if (imMessage.getMessageType() == 4) {
                FileMsgEntivity fileMsgEntivity = new Gson().fromJson(imMessage.getContent(), FileMsgEntivity.class);
                fileMsgEntivity.setFilished(false);
                imMessage.setContent(new Gson().toJson(fileMsgEntivity));
            }
            msglists.add(imMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            return;
        }
        // Remaining messages must be addressed to this chat's friend. Each case maps messageType
        // to the adapter type before appending: 2 to 0, 3 to 2, 4 to 26, 16 to 4, 29 to 16, 56 to
        // 43, 120 to 45, 0 to 41, and 34 to 20 with msgCodes or 22 without.
        if (imMessage.getDestid() != destid)
            return;
        switch (imMessage.getMessageType()) {
            case 2:
                imMessage.setType(0);
                msglists.add(imMessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 3:
                imMessage.setType(2);
                msglists.add(imMessage);
                imageList.add(msglists.get(msglists.size() - 1).getFileUrl());
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // Files are downloaded at once when fileUrl is not present locally: the thread
            // replaces fileUrl with the local path, rewrites content, replaces the stored row and
            // posts FILE_DOWNLOAD_OK. Otherwise the content is only marked finished.
            case 4:
                imMessage.setType(26);
                String contentstr = imMessage.getContent();
                final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(contentstr, FileMsgEntivity.class);
                msglists.add(imMessage);
                if (fileMsgEntivity != null) {
                    final String fileUrl = fileMsgEntivity.getFileUrl();
                    if (!ToolsUtils.isExsite(fileUrl))
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String path = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                                fileMsgEntivity.setFilished(true);
                                fileMsgEntivity.setFileUrl(path);
                                String fileJson = new Gson().toJson(fileMsgEntivity);
                                imMessage.setFilePath(path);
                                imMessage.setContent(fileJson);
                                ImMessage byId = ImMessage.findById(ImMessage.class, imMessage.getId());
                                if (byId != null) {
                                    byId.delete();
                                }
                                imMessage.save();
                                sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK);
                            }
                        }).start();
                    else {
                        fileMsgEntivity.setFilished(true);
                        String fileJson = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                        imMessage.setContent(fileJson);
                    }
                }
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

                break;
            case 16:
                imMessage.setType(4);
                msglists.add(imMessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // The location's LocationEntivity url is added to the preview list.
            case 29:
                imMessage.setType(16);
                msglists.add(imMessage);
                String conte = msglists.get(msglists.size() - 1).getContent();
                LocationEntivity mapsharebean = new Gson().fromJson(conte, LocationEntivity.class);
                imageList.add(mapsharebean.getUrl());
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 56:
                imMessage.setType(43);
                imMessage.setRead(true);
                msglists.add(imMessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 120:
                imMessage.setType(45);
                msglists.add(imMessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 34:
                String strcontent = imMessage.getContent();
                MsgEntity msgEntity = new Gson().fromJson(strcontent, MsgEntity.class);
                if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                    imMessage.setType(20);
                } else
                    imMessage.setType(22);
                msglists.add(imMessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // Withdraw: removes and deletes the first list item whose msgId matches the
            // WithdrawEntity, then appends the withdraw notice.
            case 32:
                String content = imMessage.getContent();
                Log.i("info", "content=" + content);
                WithdrawEntity vedioEntity = new Gson().fromJson(content, WithdrawEntity.class);
                for (int i = 0; i < msglists.size(); i++) {
                    ImMessage imMessage1 = msglists.get(i);
                    Log.i("info", "撤回的msgid==" + imMessage1.getMsgId() + "id" + imMessage1.getId() + "---" + vedioEntity.getMsgid());
                    if (imMessage1.getMsgId().equals(vedioEntity.getMsgid())) {
                        msglists.remove(i);
                        imMessage1.delete();
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                }
                msglists.add(imMessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 0:
                imMessage.setType(41);
                msglists.add(imMessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 33://收到已读消息
                String content1 = imMessage.getContent();
                JSONArray jsonArray;
                try {
                    // Only the first id in the receipt array is applied: matching list items and
                    // their stored rows are marked read, and the receipt's own stored row is
                    // deleted.
                    jsonArray = new JSONArray(content1);
                    if (jsonArray.length() > 0) {
                        String msgId = jsonArray.getJSONObject(0).getString("id");
                        for (int i = 0; i < msglists.size(); i++) {
                            ImMessage imMessage2 = msglists.get(i);
                            if (imMessage2.getMsgId().equals(msgId)) {
                                List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id = ?", msgId);
                                if (imMessages.size() > 0) {
                                    imMessages.get(0).setRead(true);
                                    imMessages.get(0).save();
                                }
                                imMessage2.setRead(true);
                            }
                        }
                        List<ImMessage> find = ImMessage.find(ImMessage.class, "msg_id = ? ", imMessage.getMsgId());
                        if (find.size() > 0) {
                            find.get(0).delete();
                        }
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 30:
            case 40:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 53:
            case 54:
                // 被对方拉黑后退回的消息：把最后一条消息的发送状态标记为3并保存
                final ImMessage lastMessage = msglists.get(msglists.size() - 1);
                Log.i(TAG, "onImMessageEvent: 被拉黑后1" + lastMessage.toString());
                // The list item changes at once; its stored row is updated on a worker thread, and
                // the incoming message is then appended.
                lastMessage.setSendState(3);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImMessage imMessage = ImMessage.findById(ImMessage.class, lastMessage.getId());
                        if (imMessage != null) {
                            imMessage.setSendState(3);
                            Log.i(TAG, "run: 保存后" + imMessage.save());
                        }
                    }
                }).start();
                Log.i(TAG, "onImMessageEvent: 被拉黑后2" + lastMessage.toString());
                msglists.add(imMessage);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFriendname(ImFriendEntivity imFriendEntivity) {
        String nickname = imFriendEntivity.getName();
        preTvTitle.setText(nickname);
    }

    private void scoorltoend(int pos) {
        pulltolist.setSelection(pos);
    }

    /**
     * String events from EventBus. "1111" refreshes the adapter, scrolls to the last row or, after
     * a pull refresh, to freshsize, moves firstTag off -1 and ends the refresh animation. "1105"
     * finishes with a toast, "dismissprogress" hides the progress view, "1103" clears the shown
     * history, "1113" restores App.destid and "11102" resets the playing voice item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getrefreshData(String redIds) {
        if (redIds.equals("1111")) {
            Log.i("info", "刷新数据=====");
            adapter.notifyDataSetChanged();
            if (!isrefresh)
                scoorltoend(msglists.size() - 1);
            else
                scoorltoend(freshsize);
            Log.i("info", "page==" + page);
            firstTag++;
            springView.onFinishFreshAndLoad();
        } else {
            if (redIds.equals("1105")) {
                Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
                finish();
            }
            if (redIds.equals("dismissprogress"))
                hideProgress();
            if (redIds.equals("1103")) {
                pagelist.clear();
                msglists.clear();
                springView.setEnable(false);
                adapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            }
            if (redIds.equals("1111")) {
                finish();
            }
            if (redIds.equals("1113")) {
                App.destid = destid;
            }
            if (redIds.equals("11101")) {

            } else {
                if (redIds.equals("11102")) {
                    if (playingItemvoice != -1) {
                        setstopvoice(playingItemvoice);
                    }
                } else {
                    if (redIds.contains("拉黑_")) {
                        String[] split = redIds.split("_");
                        // split("_")[1] is the text after the first underscore, so "拉黑_42" closes
                        // the chat only when destid is 42.
                        if (split[1].equals("" + destid)) {
                            finish();
                        }
                    }
                }
            }
        }
    }

    private void setstopvoice(int i) {
        View viewitem = findViewById(i);
        // The adapter gives each shown voice view its position as id; a row scrolled out of view has none.
        if (viewitem == null) return;
        // Type 5 is the sent voice item and type 4 the received one, as sendVoice and
        // onImMessageEvent set them; each gets its resting background back.
        int type = adapter.getItemViewType(i);
        if (type == 5)
            viewitem.setBackgroundResource(R.mipmap.adj);
        else if (type == 4)
            viewitem.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
    }

    private int screenHeight;
    private int listheight;

    /**
     * Scrolls to the last message when the bottom container's bottom sits more than a quarter of
     * the screen above the screen bottom, or a panel is open; screen 1920 and bottom 1000 give 920
     * > 480.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The scroll also needs a first refresh done (firstTag not -1) and a list shorter than its
        // first measured height.
        if (screenHeight / 4 < screenHeight - bottom || bqmmKeyboard.getVisibility() == View.VISIBLE || tbbv.getVisibility() == View.VISIBLE) {
            pulltolist.getViewTreeObserver();
            if (msglists.size() > 0) {
                if (firstTag != -1)
                    if (pulltolist.getHeight() < listheight) {
                        pulltolist.setSelection(msglists.size() - 1);
                    }
            }
        }
    }

    /**
     * Requests record-audio on API 23 and above when missing; the answer arrives in
     * onRequestPermissionsResult under SDK_PERMISSION_REQUEST.
     */
    private void getPmisAudio() {
        // Marshmallow+ 权限适配方案
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needPermissions = new ArrayList<String>();

            addPermission(needPermissions, Manifest.permission.RECORD_AUDIO);

            if (needPermissions.size() > 0) {
                String[] array = needPermissions.toArray(new String[needPermissions.size()]);
                requestPermissions(array, SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Same as getPmisAudio for the camera permission.
     */
    private void getPmisPhoto() {
        // Marshmallow+ 权限适配方案
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needPermissions = new ArrayList<String>();
            addPermission(needPermissions, Manifest.permission.CAMERA);

            if (needPermissions.size() > 0) {
                String[] array = needPermissions.toArray(new String[needPermissions.size()]);
                requestPermissions(array, SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Same as getPmisAudio for fine location.
     */
    private void getPmisAdrr() {
        // Marshmallow+ 权限适配方案
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needPermissions = new ArrayList<String>();
            addPermission(needPermissions, Manifest.permission.ACCESS_FINE_LOCATION);

            if (needPermissions.size() > 0) {
                String[] array = needPermissions.toArray(new String[needPermissions.size()]);
                requestPermissions(array, SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 需要的权限在此处添加
     **/
    protected void getPersimmions(String type) {

        // Builds the list of missing permissions for the type: write storage for
        // PERMISSION_READ_WRITE and fine location for PERMISSION_LOCATION. Nothing is requested
        // below API 23 or when the list is empty.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needPermissions = new ArrayList<String>();

            if (type.equals(PERMISSION_READ_WRITE)) {
                addPermission(needPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (type.equals(PERMISSION_LOCATION)) {
                addPermission(needPermissions, Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (needPermissions.size() > 0) {
                String[] array = needPermissions.toArray(new String[needPermissions.size()]);
                requestPermissions(array, SDK_PERMISSION_REQUEST);
            }

        }
    }

    /**
     * Adds the permission to the list when not granted and returns false; returns true when it is
     * already granted.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            permissionsList.add(permission);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 通过 requestPermissions(String[] permissions, int requestCode) 方法请求权限后,返回是这个回调
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permissions absent from this result count as granted: after a request for write storage
        // alone is denied, photopermiss, audiopermiss and locationpermiss stay true. The flags
        // otherwise follow each permission's granted or denied result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                }
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    photopermiss = false;
                } else {
                    photopermiss = true;
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    audiopermiss = false;
                } else {
                    audiopermiss = true;
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    locationpermiss = false;
                } else {
                    locationpermiss = true;
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Reuses mToast, so rapid calls replace the shown text instead of stacking toasts.
     */
    @Override
    public void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }


    /**
     * 取消Toast显示
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Sends a contact card (type 44, messageType 120) whose content is the IdBean as JSON.
     */
    private void sendIdcard(IdBean idBean) {
        String idcard = new Gson().toJson(idBean);
        setSocket();
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        ImMessage userimessage = ToolsUtils.getTbub(1, 1, 0, 44, UUID.randomUUID().toString(),
                Long.parseLong(fromid), 1, destid, idcard,
                120, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(userimessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(userimessage, null, 0.0, 0.0);
    }

    /**
     * Dispatches returns from pickers, the camera, calls, payments and the map. Checks run in
     * order: the card result, the media picker result for request 2, which returns early, then
     * RESULT_OK by request code, then specific result codes, then the other request codes; those
     * last branches are reached only when the result code matched none of the earlier ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card picked for sending returns under request 3003 with result code 444.
        if (requestCode == 3003 && resultCode == 444) {
            IdBean idBean = (IdBean) data.getSerializableExtra("data");
            sendIdcard(idBean);
        }
        KLog.e("=====requestCod0e:" + requestCode + "=====resultCode:" + resultCode);
        // Media picker results: images (mediaType 1) are sent as they are when the path contains
        // .gif and compressed with Luban otherwise; videos (mediaType 3) go through tovideomsg.
        // Luban errors are ignored.
        if (requestCode == 2 && resultCode == 19901026) {
            ArrayList<Media> medias = data.getParcelableArrayListExtra("select_result");
            List<File> chosefiles = new ArrayList<>();

            for (int i = 0; i < medias.size(); i++) {
                Media media = medias.get(i);
                String path = media.path;
                Log.i(TAG, "onActivityResult: " + path);
                if (media.mediaType == 1) {
                    if (path.contains(".gif")) {
                        sendImage(new File(path));
                    } else {
                        Luban.with(ChatlistActivity.this)
                                .load(new File(path))                     //传人要压缩的图片
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        sendImage(file);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                }).launch();    //启动压缩
                    }
                } else if (media.mediaType == 3) {
                    tovideomsg(path);
                }
                Log.i(TAG, "onActivityResult: " + media.mediaType);
            }
            return;
        }
        // Each RESULT_OK return closes the extension panel and resets the more icon first.
        if (resultCode == RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            messIv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {
                case 2: {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images.size() > 0) {
                        imgpaths.clear();
                        final List<File> chosefiles = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            String thephotopath = images.get(i).path;
                            //进行有效性校验
                            Log.i("info", "选择的图片路径=AAAAAAAAAAAAAAAAAA=" + thephotopath);
                            try {
                                File file = new File(thephotopath);
                                if (file.exists()) {
                                    if (file.getPath().contains(".gif"))
                                        sendImage(file);
                                    else
                                        Luban.with(ChatlistActivity.this)
                                                .load(file)                     //传人要压缩的图片
                                                .setCompressListener(new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(File compressed) {
                                                        sendImage(compressed);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }
                                                }).launch();    //启动压缩
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                Log.i("info", thephotopath + "该图片已损坏");
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                // Camera result: the file behind imageUri is compressed and sent.
                case 66: {
                    String realFilePath = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    Luban.with(ChatlistActivity.this)
                            .load(new File(realFilePath))                     //传人要压缩的图片
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    Log.i("info", "文件长度2==" + file.length());
                                    sendImage(file);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();    //启动压缩
                    break;
                }
                // Under RESULT_OK this only resolves and logs the real path.
                case RESULT_SEND_FILE:
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String path1 = ToolsUtils.getRealFilePath(this, uri);
                            Log.i("info", "realfilepaht==" + path1);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case SMALL_VEDIO:
                    /*
                     * 短视频返回
                     * */
                    tovideomsg(data.getStringExtra("videoUrl"));
                    break;
                case REQUEST_CODE_FOR_RECORD_VIDEO: {
                    String pathdata = data.getStringExtra("intent_extra_video_path");
                    KLog.i("====视频路径=====" + pathdata);
                    tovideomsg(pathdata);
                    break;
                }
                case 9: {
                    String nums = data.getStringExtra("nums");
                    String money = data.getStringExtra("money");
                    String des = data.getStringExtra("discrible");
                    String amount = data.getStringExtra("amt");
                    break;
                }
                // Burn-after-read pictures are compressed one by one and each sent with
                // sendReadDelete.
                case 10: {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            String thephotopath = images.get(i).path;
                            Luban.with(ChatlistActivity.this)
                                    .load(new File(thephotopath))                     //传人要压缩的图片
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendReadDelete(file);//阅后即焚
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();    //启动压缩
                        }
                    }
                    break;
                }
            }
        } else if (resultCode == Maincallactivity.CALL_VIDEO_CANCLE) {
            // Call screen results turn into call records: "0" or "2" for the video call codes, "0"
            // for voice code 23312.
            sendCallVideo("0");
        } else if (resultCode == Maincallactivity.CALL_VIDEO_CANCLE_THE) {
            sendCallVideo("2");
        } else if (resultCode == 23312) {
            sendCallVoice("0");
        } else if (resultCode == 1004) {
            // Result code 1004 carries picker results for requests 10 and 2, handled as under
            // RESULT_OK.
            if (requestCode == 10) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        String thephotopath = images.get(i).path;
                        Luban.with(ChatlistActivity.this)
                                .load(new File(thephotopath))                     //传人要压缩的图片
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        sendReadDelete(file);//阅后即焚
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                }).launch();    //启动压缩
                    }
                }
            } else if (requestCode == 2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images.size() > 0) {
                    imgpaths.clear();
                    for (int i = 0; i < images.size(); i++) {
                        String thephotopath = images.get(i).path;
                        KLog.e("===========选择的图片路径=AAAAAAAAAAAAAAAAAA=" + thephotopath);
                        try {
                            File file = new File(thephotopath);
                            if (file.exists()) {
                                if (file.getPath().contains(".gif")) {
                                    Log.i(TAG, "onActivityResult: gif图片" + thephotopath);
                                    sendImage(file);
                                } else
                                    Luban.with(ChatlistActivity.this)
                                            .load(file)                     //传人要压缩的图片
                                            .setCompressListener(new OnCompressListener() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onSuccess(File compressed) {
                                                    sendImage(compressed);
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }
                                            }).launch();    //启动压缩
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } catch (Exception e) {
                            Log.i("info", thephotopath + "该图片已损坏");
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 13) {
            // A sticker chosen from the collection comes back as a message and is forwarded.
            if (resultCode == 112211) {
                getimsg = (ImMessage) data.getSerializableExtra("imessage");
                if (getimsg != null) {
                    senmsgtoFriend();
                }
            }
        } else if (requestCode == 1008) {
            //删除消息清空历史记录
            if (resultCode == 1008) {
                // Chat settings returning 1008 pass the same code to the caller and close this
                // screen.
                setResult(1008);
                scrollToFinishActivity();
            }
        } else if (requestCode == REQUST_SENDTOFRIEND) {
            if (resultCode == REQUST_SENDTOFRIEND) {
                scrollToFinishActivity();
            }
        } else if (requestCode == RESULT_SEND_FILE) {
            // File chooser result reaching this branch: pictures are sent as images (gif by path,
            // others compressed), everything else through sendFile; any exception shows a toast.
            if (data != null) {
                Uri uri = data.getData();
                try {
                    String path2 = ToolsUtils.getRealFilePath(this, uri);
                    Log.i("info", "realfilepaht==" + path2);
                    String name = path2.substring(path2.lastIndexOf(".") + 1, path2.length()).toLowerCase();
                    if (name.equals("jpg") || name.equals("gif") || name.equals("png") || name.equals("jpeg") || name.equals("bmp")) {
                        if (path2.contains(".gif")) {
                            sendImage(path2);
                        } else {
                            Luban.with(ChatlistActivity.this)
                                    .load(new File(path2))                     //传人要压缩的图片
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendImage(file);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();    //启动压缩
                        }

                    } else {
                        sendFile(path2);
                    }
                } catch (Exception e) {
                    showToast("文件选择失败");
                }
            }
        } else if (requestCode == RESULT_RED_PACKET_SEND) {
            //红包返回
            tbbv.setVisibility(View.GONE);
            messIv.setImageResource(R.mipmap.tb_more);
            // A red packet is built locally (type 7, messageType 17) with JSON content;
            // JSONObject.quote escapes the note, so hi "x" becomes "hi \"x\"". It is saved and
            // shown but not passed to socketSend here.
            if (resultCode == 10) {
                String redDestid = data.getStringExtra("destid");
                String money = data.getStringExtra("money");
                String liuyan = data.getStringExtra("liuyan");
                String redPacketId = data.getStringExtra("redPacketId");
                //构造红包消息
                ImMessage userimessage = ToolsUtils.getTbub
                        (1, 1, 0, 7,
                                UUID.randomUUID().toString(),
                                Long.parseLong(fromid),
                                1, Long.parseLong(redDestid), "{\"redPacketId\":\"" + redPacketId +
                                        "\",\"msg\":" + JSONObject.quote(liuyan) + "}",
                                17, System.currentTimeMillis(),
                                System.currentTimeMillis(), 0,
                                imgfilePath, fromid + "_" + redDestid, 0, userEntivity.getHeadUrl());
                msglists.add(userimessage);
                userimessage.save();
                IMMessageToJson.ImMessageToMessageEntivity(userimessage, 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        } else if (requestCode == RESULT_TRANSFER_SEND) {
            //转账返回
            tbbv.setVisibility(View.GONE);
            messIv.setImageResource(R.mipmap.tb_more);
            // A transfer is built locally (type 9, messageType 18) with id, quoted note and amount
            // as JSON, saved and shown without socketSend.
            if (resultCode == 10) {
                TransfreCreateEntivity transEntivity = (TransfreCreateEntivity) data.
                        getSerializableExtra("transfreCreate");
                //构造转账消息
                ImMessage userimessage = ToolsUtils.getTbub
                        (1, 1, 0, 9,
                                UUID.randomUUID().toString(),
                                Long.parseLong(fromid),
                                1, destid, "{\"transId\":\"" + transEntivity.getId() +
                                        "\",\"msg\":" + JSONObject.quote(transEntivity.
                                        getMsg()) + ",\"amount\":\"" + transEntivity.getAmount() + "\"}",
                                18, System.currentTimeMillis(),
                                System.currentTimeMillis(), 0,
                                imgfilePath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                msglists.add(userimessage);
                userimessage.save();
                IMMessageToJson.ImMessageToMessageEntivity(userimessage, 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        } else if (requestCode == RESULT_TRANSFER_GET) {
            //收款返回
            if (resultCode == 10) {
                // A received transfer is built locally (type 12, messageType 20); an empty fromid
                // is parsed as 0.
                TransferViewEntivity transfreCreate = (TransferViewEntivity) data.
                        getSerializableExtra("TransferViewEntivity");
                // 构造转账消息
                ImMessage userimessage = ToolsUtils.getTbub
                        (1, 1, 0, 12,
                                UUID.randomUUID().toString(),
                                Long.parseLong(fromid != null && !"".equals(fromid) ? fromid : "0"),
                                1, destid, "{\"transId\":\"" + transfreCreate.getId() +
                                        "\",\"msg\":" + JSONObject.quote(transfreCreate.
                                        getMsg()) + ",\"amount\":\"" + transfreCreate.getAmount() + "\"}",
                                20, System.currentTimeMillis(),
                                System.currentTimeMillis(), 0,
                                imgfilePath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                msglists.add(userimessage);
                userimessage.save();
                IMMessageToJson.ImMessageToMessageEntivity(userimessage, 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        } else if (requestCode == RESULT_LOCATION) {
            //定位返回
            if (resultCode == 11) {
                // The address text joins the non-empty extras in the order dis, ste, stenum, poi;
                // pic is passed as the map picture and addrname as the place name.
                String city = data.getStringExtra("city");
                String pro = data.getStringExtra("pro");
                String dis = data.getStringExtra("des");
                String name = data.getStringExtra("addrname");
                String poi = data.getStringExtra("dis");
                String ste = data.getStringExtra("ste");
                String stenum = data.getStringExtra("stenum");
                String area = data.getStringExtra("pic");
                String dec = data.getStringExtra("poi");
                double lat = data.getDoubleExtra("lat", 0);
                double lut = data.getDoubleExtra("lut", 0);
                StringBuffer buffer = new StringBuffer("");
                if (!poi.equals("")) {
                    buffer.append(poi);
                }
                if (!ste.equals("")) {
                    buffer.append(ste);
                }
                if (!stenum.equals("")) {
                    buffer.append(stenum);
                }
                if (!dec.equals("")) {
                    buffer.append(dec);
                }
                sendLocation(area, buffer.toString(), name, lat, lut);
            }
        }
    }

    /**
     * Takes the first frame of the video at path as the thumbnail, writes it as PNG quality 90
     * into a file named by the current millis with .jpg under external storage, reads the duration
     * in milliseconds from the metadata and hands a VedioEntity to sendVedio. A missing file or
     * any other failure shows a toast; the retriever is released in every case.
     */
    private void tovideomsg(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap bitmap4 = media.getFrameAtTime();
        String dirname = path.substring(0, path.lastIndexOf("/"));
        String timestamp = System.currentTimeMillis() + ".jpg";
        String bitPath = Environment.getExternalStorageDirectory() + "/" + timestamp;
        File bitFile = new File(bitPath);
        if (bitFile.exists()) {
            bitFile.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bitFile);
            bitmap4.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            bitmap4.recycle();
            String s = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration makes parseInt throw, which lands in the general catch.
            int vediosize = Integer.parseInt(s);
            KLog.i("tovideomsg: " + vediosize);
            VedioEntity vedioEntity = new VedioEntity();
            vedioEntity.setVedioPath(path);
            vedioEntity.setVedioSize(vediosize);
            vedioEntity.setVedioBitmappath(bitPath);
            sendVedio(vedioEntity);
        } catch (FileNotFoundException e) {
            showToast("视频路径获取失败");
            e.printStackTrace();
        } catch (Exception e) {
            showToast("视频处理失败");
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setbq() {
    }

    /**
     * Plays X translation to x, Y translation to height + 150 and rotation to y together over s
     * milliseconds, replacing the set field.
     */
    public void shuxingSet(View view, int s, float x, float y) {
        set = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, x);//x轴平移距离
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, height + 150);//y轴平移距离
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 0, y);//旋转
        set.setDuration(s);
        set.play(translationY).with(translationX).with(rotate);
        set.start();//开始执行动画
    }

    /**
     * Builds the long-press popup from popup_menu_chat. Types 40 and 41 lose create_group, and
     * copy is kept only for types 0, 1, 21 and 22.
     */
    public void initMenu(View view, final boolean iswithdrawmsg, final int type) {
        popupMenu = new PopupMenu(ChatlistActivity.this, view);
        menu = popupMenu.getMenu();
        getMenuInflater().inflate(R.menu.popup_menu_chat, menu);
        // The third item is titled withdraw for the user's own messages and delete otherwise;
        // search_group below acts on the same choice.
        MenuItem item = menu.getItem(2);
        Log.i("info", "dada=" + iswithdrawmsg + "==" + type);
        if (iswithdrawmsg) {
            item.setTitle("撤回");
        } else {
            item.setTitle(App.getInstance().getResources().getString(R.string.delete));
        }
        Log.i(TAG, "initMenu: ===" + type);
        if (type == 40 || type == 41)
            menu.removeItem(R.id.create_group);

        if (type != 21 && type != 22 && type != 1 && type != 0) {
            menu.removeItem(R.id.copy);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                 @Override
                                                 public boolean onMenuItemClick(MenuItem item) {
                                                     switch (item.getItemId()) {
                                                         // add_contacts forwards the chosen message through
                                                         // SelecteLocalFriendActivity for the listed types;
                                                         // others do nothing.
                                                         case R.id.add_contacts:
                                                             switch (type) {
                                                                 case 0:
                                                                 case 1:
                                                                 case 2:
                                                                 case 3:
                                                                 case 4:
                                                                 case 5:
                                                                 case 15:
                                                                 case 16:
                                                                 case 19:
                                                                 case 20:
                                                                 case 21:
                                                                 case 22:
                                                                 case 25:
                                                                 case 26:
                                                                 case 27:
                                                                 case 28:
                                                                 case 40:
                                                                 case 41:
                                                                     Intent menuitem = new Intent(ChatlistActivity.this, SelecteLocalFriendActivity.class);
                                                                     menuitem.putExtra("tag", 11);
                                                                     menuitem.putExtra("msg", choseimMessage);
                                                                     startActivityForResult(menuitem, REQUST_SENDTOFRIEND);
                                                                     break;
                                                                 default:
                                                                     break;
                                                             }
                                                             break;
                                                         // Copies the MsgEntity text when the content parses
                                                         // as one, and the raw content otherwise.
                                                         case R.id.copy:
                                                             ClipboardManager clipboard = (ClipboardManager) ChatlistActivity.this
                                                                     .getSystemService(Context.CLIPBOARD_SERVICE);
                                                             try {
                                                                 MsgEntity msgEntity = new Gson().fromJson(choseimMessage.getContent(), MsgEntity.class);
                                                                 CharSequence addedText = clipboard.getText();
                                                                 clipboard.setText(msgEntity.getMsgString());
                                                             } catch (Exception e) {
                                                                 CharSequence addedText = clipboard.getText();
                                                                 clipboard.setText(choseimMessage.getContent());
                                                             }
                                                             showToast("已复制到粘贴板");
                                                             break;
                                                         // create_group collects the message: messageType 2
                                                         // or 34 maps to "1", 3 to "2", 16 to "3", 30 to "4";
                                                         // other types show a toast and stop. An error
                                                         // carries JSON whose data.info is shown, with a
                                                         // fixed text when it reports a repeat.
                                                         case R.id.create_group:
                                                             if (choseimMessage != null) {
                                                                 String type = null;
                                                                 int messageType = choseimMessage.getMessageType();
                                                                 if (messageType == 2 | messageType == 34) {
                                                                     type = "1";
                                                                 } else if (messageType == 3) {
                                                                     type = "2";
                                                                 } else if (messageType == 16) {
                                                                     type = "3";
                                                                 } else if (messageType == 30) {
                                                                     type = "4";
                                                                 } else {
                                                                     ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.nottoshoucang));
                                                                     type = "";
                                                                     break;
                                                                 }
                                                                 if (!"".equals(type)) {
                                                                     Log.i("info", "content===" + choseimMessage.getContent());
                                                                 }
                                                                 mPgService.addcolaction(type, choseimMessage.getImageIconUrl(), choseimMessage.getContent(),
                                                                         choseimMessage.getFromname(),
                                                                         App.getInstance().myUserId, choseimMessage.getDestid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                                                                     @Override
                                                                     protected void onResultError(ApiException ex) {
                                                                         if (ex != null) {
                                                                             String displayMessage = ex.getDisplayMessage();
                                                                             try {
                                                                                 JSONObject jsonObject = new JSONObject(displayMessage);
                                                                                 JSONObject data = jsonObject.getJSONObject("data");
                                                                                 String info = data.getString("info");
                                                                                 if (info.contains(getResources().getString(R.string.reshoucang))) {
                                                                                     ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.shoucanged));
                                                                                 } else {
                                                                                     ToolsUtils.showToast(ChatlistActivity.this, info);
                                                                                 }
                                                                             } catch (JSONException e1) {
                                                                                 e1.printStackTrace();
                                                                             }
                                                                         }
                                                                     }

                                                                     @Override
                                                                     public void onNext(ValidateEntivity entivity) {
                                                                         if (entivity != null) {
                                                                             ToolsUtils.showToast(ChatlistActivity.this, entivity.getInfo());
                                                                         }
                                                                     }
                                                                 });
                                                             }
                                                             break;
                                                         // search_group withdraws the user's own message;
                                                         // otherwise it removes the first list item with this
                                                         // row id and asks the server to delete it, only
                                                         // logging the reply.
                                                         case R.id.search_group:
                                                             if (iswithdrawmsg) {
                                                                 withdrawMsg(sendMsgId);
                                                             } else {
                                                                 for (int i = 0; i < msglists.size(); i++) {
                                                                     long id = msglists.get(i).getId();
                                                                     Log.i(TAG, "onMenuItemClick: " + id + " msgid==" + sendMsgId);
                                                                     if (id == sendMsgId) {
                                                                         Log.i(TAG, "onMenuItemClick: 刷新列表");
                                                                         msglists.remove(i);
                                                                         sendMessageHandler.sendEmptyMessage(SEND_OK);
                                                                         break;
                                                                     }
                                                                 }
                                                                 mPgService.deleteMsg(sendMsgId + "", fromid).subscribe(new AbsAPICallback<ResultEntity>() {
                                                                     @Override
                                                                     protected void onResultError(ApiException ex) {

                                                                     }

                                                                     @Override
                                                                     public void onNext(ResultEntity entivity) {
                                                                         Log.i(TAG, "onNext: 消息删除结果" + entivity.toString());
                                                                     }
                                                                 });
                                                             }
                                                             break;
                                                     }
                                                     return false;
                                                 }
                                             }
        );

    }

    /**
     * 获取红包详情
     *
     * @param redPacketId
     */
    public void getRedPacketHistory(final String redPacketId) {
        // Fetches the packet's state for the current user: status "1" opens the dialog whose icon
        // opens the packet, "2" shows the details screen, any other status shows the expired
        // toast.
        mPgService.getRedPacketHistory(redPacketId, App.getInstance().myUserId)
                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(final RedPacketHistoryEntivity redPacketHistoryEntivity) {
                        if ("1".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                            redDialog = MyAlertDialogManages.initShowRedPacket(ChatlistActivity.this, redPacketHistoryEntivity.getRedPacket().getHeadUrl(),
                                    ToolsUtils.getNick(ToolsUtils.getMyFriendForUid(destid)),
                                    redPacketHistoryEntivity.getRedPacket().getRedPacketContent(),
                                    redPacketHistoryEntivity.getRedPacket().getRedPacketType(),
                                    new MyAlertDialogManages.OnAlertOkImage() {
                                        @Override
                                        public void onOkImageClick(ImageView imgDialogIcon) {
                                            ToolsUtils.startAnimal(imgDialogIcon);
                                            openRedPacket(redPacketId);
                                        }
                                    });
                        } else if ("2".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                            bundle.putInt("type", 0);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                        } else {
                            ChatlistActivity.this.showToast(ChatlistActivity.this.getString(R.string.red_package_already_overtime));
                        }
                    }
                });
    }

    /**
     * 打开红包
     *
     * @param redPacketId
     */
    public void openRedPacket(final String redPacketId) {
        // Returns at once when offline. After a successful open the dialog is dismissed and the
        // history fetched again for the details screen.
        if (!ToolsUtils.currentNetState(this))
            return;
        mPgService.openRedPacket(redPacketId, App.getInstance().myUserId)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        if (redDialog != null) {
                            redDialog.dismiss();
                        }
                        mPgService.getRedPacketHistory(redPacketId, App.getInstance().myUserId).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                showToast(ex.getDisplayMessage());
                            }

                            @Override
                            public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                if (redPacketHistoryEntivity != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                    bundle.putInt("type", 0);
                                    startActivity(RedPackageDetailsActivity.class, bundle);
                                }
                            }
                        });
                    }
                });
    }

    private long firsttimes;
    private long seceoundtimes;
    private PopupMenu popupMenu;
    private Menu menu;

    private BQMM bqmm;

    /**
     * Runs on each resume and binds the BQMM instance to this screen's input box, keyboard and
     * send button, loads it and sets the send listener; sticker and text sends both end in
     * sendMsg.
     */
    private void initBQmm() {
        bqmm = BQMM.getInstance();
        bqmm.setEditView(messEt);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(sendBtn);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            /**
             * 发送表情消息回调
             * @param emoji
             */
            @Override
            public void onSendFace(Emoji emoji) {
                JSONArray data = BQMMMessageHelper.getFaceMessageData(emoji);
                MsgEntity textmsg = new MsgEntity();
                textmsg.setMsgCodes(data.toString());
                textmsg.setMsgString(BQMMMessageHelper.getFaceMessageString(emoji));
                textmsg.setMsgType("facetype");
                String msg = new Gson().toJson(textmsg);
                KLog.e("====onSendFace: msg=" + msg);
                // Type 19 marks a single face; senmsgtoFriend and onImMessageEvent tell it apart
                // from mixed text by its non-empty msgCodes.
                sendMsg(msg, 19);
            }

            /**
             * 发送混合消息（图文混排）回调
             * @param messages
             * @param it
             * 参数 messages 是一个list，成员为String或者Emoji对象。
             * 返回参数 it 为boolean值 ，当用户编辑框中由表情构成的字符数大于编辑框总字符数一半时，为true，否则为false.
             */
            @Override
            public void onSendMixedMessage(List<Object> messages, boolean it) {
                String msg = BQMMMessageHelper.getMixedMessageString(messages);
                MsgEntity textmsg = new MsgEntity();
                // Mixed input is sent only when it is false; when true this listener sends
                // nothing.
                if (!it) {
                    textmsg.setMsgString(msg);
                    String messageJson = new Gson().toJson(textmsg);
                    KLog.e("===onSendMixedMessage: msg=" + messageJson.toString());
                    sendMsg(messageJson, 21);
                }
            }
        });
    }

    /**
     * Created in init(Bundle); list refreshes requested from worker threads and callbacks go
     * through it.
     */
    private SendMessageHandler sendMessageHandler;
}
