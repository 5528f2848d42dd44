/*
 * Collects the app's shared helpers for login, messages and UI. ready finishes login by storing
 * the user, friends and groups under App's myUserId and then starting the IM service and the main
 * screen; later lookups such as getUser and getMyFriendForUid depend on that id. Message helpers
 * build ImMessage objects from local fields or server history and move payloads to and from JSON
 * with Gson. Preference helpers all read and write the one private SharedPreferences file named by
 * SP_NAME, and the rest wrap dialogs, pickers, keyboard, network state, files, animation and wake
 * locks.
 */
package com.talnevel.xs.siliaonew.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.PickerConfig;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.talnevel.xs.core.ui.MainCoreActivity;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.HttpMsgBean;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.entities.ReadyEntivity;
import com.talnevel.xs.siliaonew.entities.RedPacketEntivity;
import com.talnevel.xs.siliaonew.entities.TransferEntivity;
import com.talnevel.xs.siliaonew.entities.UserEntivity;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.entities.model.LocationEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.service.IMIntentService;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CharacterParserUtil;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CountrySortModel;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.GetCountryNameSort;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ToolsUtils {

    private static final String SP_NAME = "siliao";
    /**
     * Shared by every caller of isFastDoubleClick, so a tap on one control followed within 500 ms
     * by a tap on another also counts as fast.
     */
    private static long lastClickTime;

    /**
     * Callback for the positive button of showDialog.
     */
    public interface DialogpositiveCLicklistener {
        void onclick();
    }

    public interface OnDialogClickLisenler {
        void copy(String str);

        void call(String phonenum);

        void fangwen(String str);
    }

    private static SharedPreferences sp(Context context) {
        // The application context keeps the preference lookup from depending on an Activity's
        // lifetime.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Finishes login on the IM side: ready hands back the user, friends, groups and the H5 entries;
     * they are stored for this user, the heartbeat starts and the main screen opens.
     */
    public static void ready(PGService pgService, String code, String phone, String pwd, final Activity activity) {
        pgService.ready().subscribe(new AbsAPICallback<ReadyEntivity>() {
            @Override
            public void onNext(ReadyEntivity readyEntivity) {
                UserEntivity user = readyEntivity.getUserInfo();
                // The user is saved and myUserId set before friends and groups, and each of those
                // gets currentid equal to the user id, which the currentid queries below match on.
                user.save();
                App.getInstance().myUserId = user.getId() + "";
                // A null list is skipped and an empty one stores nothing.
                if (readyEntivity.getFriendsInfo() != null) {
                    for (ImFriendEntivity friend : readyEntivity.getFriendsInfo()) {
                        friend.setCurrentid(user.getId());
                        friend.save();
                    }
                }
                if (readyEntivity.getGroupsInfo() != null) {
                    for (ImGroupEntivity group : readyEntivity.getGroupsInfo()) {
                        group.setCurrentid(user.getId());
                        group.save();
                    }
                }
                // h5UrlInfo keeps its previous value when the answer has none.
                if (readyEntivity.getH5UrlInfo() != null) {
                    App.getInstance().h5UrlInfo = readyEntivity.getH5UrlInfo();
                }
                // Subscribers get the whole answer before the service and main screen start; the
                // login activity then finishes, so back does not return to it.
                EventBus.getDefault().post(readyEntivity);
                activity.startService(new Intent(activity, IMIntentService.class));
                activity.startActivity(new Intent(activity, MainCoreActivity.class));
                activity.finish();
            }

            @Override
            protected void onResultError(ApiException ex) {
                // On error nothing is stored and the activity stays open, showing a toast.
                showToast(activity, ex.getDisplayMessage());
            }
        });
    }

    public static ImMessage getTbub(int devType, int version, int read, int type, String msgId, long fromid,
                                    int fromType, long destid, String content, int messageType, long sendTime,
                                    long receiveTime, int sendState, String filePath, String uniqueness,
                                    float userVoiceTime, String imageIconUrl) {
        // Copies every argument into a new ImMessage; read becomes true only for 1, and fromname
        // comes from the stored user, so it stays unset before ready has run.
        ImMessage imMessage = new ImMessage();
        imMessage.setDevType(devType);
        imMessage.setVersion(version);
        imMessage.setRead(read == 1);
        imMessage.setType(type);
        imMessage.setMsgId(msgId);
        imMessage.setFromid(fromid);
        imMessage.setFromType(fromType);
        imMessage.setDestid(destid);
        imMessage.setContent(content);
        imMessage.setMessageType(messageType);
        imMessage.setSendTime(sendTime);
        imMessage.setReceiveTime(receiveTime);
        imMessage.setSendState(sendState);
        imMessage.setFilePath(filePath);
        imMessage.setUniqueness(uniqueness);
        imMessage.setUserVoiceTime(userVoiceTime);
        imMessage.setImageIconUrl(imageIconUrl);
        UserEntivity user = getUser();
        if (user != null) {
            imMessage.setFromname(user.getName());
        }
        return imMessage;
    }

    /**
     * A history record from the server as a one-to-one message of this user, with the display
     * type the receiving side gives it.
     */
    public static ImMessage httpToMsg(HttpMsgBean bean) {
        ImMessage imMessage = new ImMessage();
        imMessage.setMsgId(bean.getMsgId());
        imMessage.setFromid(bean.getFromId());
        imMessage.setDestid(bean.getDestId());
        imMessage.setFromname(bean.getFromName());
        imMessage.setFromType(bean.getFromType());
        imMessage.setImageIconUrl(bean.getImageIconUrl());
        imMessage.setContent(bean.getContent());
        imMessage.setMessageType(bean.getMessageType());
        imMessage.setSendTime(bean.getSendTime());
        // History records are always marked read.
        imMessage.setRead(true);
        // Direction comes from comparing the sender with myUserId as strings, and uniqueness is
        // always "me_peer": with myUserId 7, a record from 9 to 7 and a record from 7 to 9 both
        // give "7_9".
        boolean mine = (bean.getFromId() + "").equals(App.getInstance().myUserId);
        long other = mine ? bean.getDestId() : bean.getFromId();
        imMessage.setUniqueness(App.getInstance().myUserId + "_" + other);
        switch (bean.getMessageType()) {
            // Plain text (2) is wrapped as MsgEntity JSON and relabelled as messageType 34 with
            // display type 21.
            case 2: {
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgString(bean.getContent());
                imMessage.setContent(new Gson().toJson(msgEntity));
                imMessage.setMessageType(34);
                imMessage.setType(21);
                break;
            }
            // A file message keeps its content both as content and as fileUrl.
            case 3:
                imMessage.setType(3);
                imMessage.setFileUrl(bean.getContent());
                break;
            case 4:
                imMessage.setType(25);
                break;
            case 16: {
                imMessage.setType(5);
                // Content that is not voice JSON throws JsonSyntaxException; null content makes
                // fromJson return null and the next line throws NullPointerException.
                VoiceEntivity voiceEntivity = new Gson().fromJson(bean.getContent(), VoiceEntivity.class);
                imMessage.setUserVoiceUrl(voiceEntivity.getUrl());
                imMessage.setUserVoiceTime(voiceEntivity.getTime());
                break;
            }
            // Types 17 and 19 share display type 7.
            case 17:
            case 19:
                imMessage.setType(7);
                break;
            case 29:
                imMessage.setType(15);
                break;
            case 30:
                imMessage.setType(27);
                break;
            case 34: {
                MsgEntity msgEntity = new Gson().fromJson(bean.getContent(), MsgEntity.class);
                // A missing or empty msgCodes gives type 21, any other value 19.
                imMessage.setType(msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes()) ? 21 : 19);
                break;
            }
            // Any server type not listed above gets display type -1.
            default:
                imMessage.setType(-1);
                break;
        }
        return imMessage;
    }

    public static String voiceEntivityToStr(String url, float time) {
        // Builds the same VoiceEntivity JSON that httpToMsg reads back for type 16.
        VoiceEntivity voiceEntivity = new VoiceEntivity();
        voiceEntivity.setUrl(url);
        voiceEntivity.setTime(time);
        return new Gson().toJson(voiceEntivity);
    }

    public static String locationEntivityToStr(String url, String addr, String addrname, double lat, double lut) {
        // Gson writes LocationEntivity's fields, so the JSON keys follow that class.
        LocationEntivity locationEntivity = new LocationEntivity();
        locationEntivity.setUrl(url);
        locationEntivity.setAddr(addr);
        locationEntivity.setAddrname(addrname);
        locationEntivity.setLat(lat);
        locationEntivity.setLut(lut);
        return new Gson().toJson(locationEntivity);
    }

    public static TransferEntivity getTransfer(String content) {
        // Any parse failure gives null instead of an exception, and null content gives null
        // because Gson returns null for it.
        try {
            return new Gson().fromJson(content, TransferEntivity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTransferInfo(String info) {
        TransferEntivity transferEntivity = getTransfer(info);
        return transferEntivity == null ? null : transferEntivity.getTransId();
    }

    public static String getRedPacketInfo(String info) {
        // Unlike getTransfer, malformed JSON throws here, and null info makes fromJson return null
        // so getRedPacketId throws NullPointerException.
        return new Gson().fromJson(info, RedPacketEntivity.class).getRedPacketId();
    }

    /**
     * The stored user of this login, or null before ready has handed it over.
     */
    public static UserEntivity getUser() {
        String myUserId = App.getInstance().myUserId;
        // A null or empty id answers null without a query; a non-numeric id throws
        // NumberFormatException.
        if (myUserId == null || myUserId.isEmpty()) {
            return null;
        }
        return UserEntivity.findById(UserEntivity.class, Long.parseLong(myUserId));
    }

    public static String getNick(ImFriendEntivity friend) {
        if (friend == null) {
            return "";
        }
        // Order of choice: a non-empty remark, then nickName when it is not null (even if empty),
        // then name.
        if (friend.getRemark() != null && !friend.getRemark().isEmpty()) {
            return friend.getRemark();
        }
        return friend.getNickName() != null ? friend.getNickName() : friend.getName();
    }

    public static String getNick(UserEntivity user) {
        return user == null ? "" : user.getName();
    }

    public static ImFriendEntivity getMyFriendForUid(Long userId) {
        // Matches the friend's user_id and currentid, so only friends stored by ready for the
        // current login count; the first match wins.
        List<ImFriendEntivity> friends = ImFriendEntivity.find(ImFriendEntivity.class, "user_id=? and currentid=?",
                userId + "", App.getInstance().myUserId);
        return friends.isEmpty() ? null : friends.get(0);
    }

    public static ImFriendEntivity getFriendById(String id) {
        // Looks up by the row's own id, not user_id; a non-numeric id throws
        // NumberFormatException.
        return ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(id));
    }

    public static boolean isMyFriendForId(Long id) {
        // Checks by row id across all stored friends, without the currentid filter
        // getMyFriendForUid applies.
        return ImFriendEntivity.findById(ImFriendEntivity.class, id) != null;
    }

    public static CountrySortModel changeFriendEntvity(ImFriendEntivity friend, CharacterParserUtil characterParserUtil,
                                                       GetCountryNameSort countryChangeUtil) {
        String nick = getNick(friend);
        CountrySortModel sortModel = new CountrySortModel(nick, friend.getUserId() + "", friend.getHeadUrl());
        // The name from getNick is both the shown name and the input to getSelling, whose result
        // picks the index letter; if getSelling returns "bob", the friend sorts under "B".
        sortModel.sortLetters = countryChangeUtil.getSortLetterBySortKey(characterParserUtil.getSelling(nick));
        return sortModel;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Context context, String msg, String cancel, String ok,
                                  DialogInterface.OnClickListener cancelListener,
                                  final DialogpositiveCLicklistener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // positiveListener must not be null; it runs only when the positive button
                        // is pressed.
                        positiveListener.onclick();
                    }
                });
        // A null or empty cancel text leaves only the positive button.
        if (cancel != null && !cancel.isEmpty()) {
            builder.setNegativeButton(cancel, cancelListener);
        }
        builder.show();
    }

    /**
     * Copy / call / open choices for a text the user long-pressed; call only for a phone number,
     * open only for a web address.
     */
    public static void showdialoglist(Context context, final String str, final OnDialogClickLisenler lisenler) {
        // Phone-like means five or more characters from digits, '+', '-' and spaces over the whole
        // text: "12-345" qualifies, "1234" does not.
        final boolean phone = Pattern.matches("[0-9+\\- ]{5,}", str);
        String[] items = phone ? new String[]{"复制", "呼叫"}
                : isHttpUrl(str) ? new String[]{"复制", "访问"} : new String[]{"复制"};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is always copy; any other index means call for phone-like text and
                // fangwen otherwise, matching the item lists built above.
                if (which == 0) {
                    lisenler.copy(str);
                } else if (phone) {
                    lisenler.call(str);
                } else {
                    lisenler.fangwen(str);
                }
            }
        }).show();
    }

    public static boolean isHttpUrl(String str) {
        return str.startsWith("http://") || str.startsWith("https://");
    }

    public static void closeKeyboard(Activity activity, View view) {
        // Falls back to the focused view when none is passed; with neither, nothing happens.
        View target = view != null ? view : activity.getCurrentFocus();
        if (target != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * True when a network is connected; App.NET_STATE becomes 1 on Wi-Fi, 3 on mobile data and 0
     * without a network.
     */
    public static boolean currentNetState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            App.NET_STATE = 0;
            return false;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, also counts as 3.
        App.NET_STATE = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 3;
        return true;
    }

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The timestamp updates on every call, fast or not, so steady taps 400 ms apart keep
        // returning true.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double getDistance(Double lat1, Double lon1, Double lat2, Double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        // Haversine formula with Earth radius 6378137 m; one degree of latitude apart gives about
        // 111319 m. A null argument throws NullPointerException on unboxing.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    public static String getTimeString(long seconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * mode 1 keeps "ip___token" for reconnecting, mode 2 reads it back (null when none is kept).
     */
    public static String savesocketstr(Context context, String ip, String token, int mode) {
        if (mode == 1) {
            // ip and token are joined by "___", so ip "h" with token "t" stores "h___t"; any mode
            // other than 1 reads instead of writing.
            sp(context).edit().putString("socketstr", ip + "___" + token).apply();
            return null;
        }
        return sp(context).getString("socketstr", null);
    }

    public static void savesb(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getSf(Context context, String key) {
        // A missing key reads as "", never null.
        return sp(context).getString(key, "");
    }

    /**
     * The token the PHP calls take: the access token login kept under "mytoken".
     */
    public static String getPhpUid() {
        return getSf(App.getInstance(), "mytoken");
    }

    public static void saveLoginstate(Context context, boolean loggedIn, int loginType) {
        // Both values go in one apply, so they are written together.
        sp(context).edit().putBoolean("loginstate", loggedIn).putInt("logintype", loginType).apply();
    }

    public static void saveloginUser(String phone, int loginType) {
        sp(App.getInstance()).edit().putString("loginuser", phone).putInt("loginusertype", loginType).apply();
    }

    public static void chosePics(Activity activity, int requestCode, int limit, boolean crop, boolean showCamera) {
        // Configures the shared ImagePicker instance, so these settings stay in place for later
        // uses of the picker until changed again.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setSelectLimit(limit);
        imagePicker.setCrop(crop);
        imagePicker.setShowCamera(showCamera);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }

    public static void chosePics2(Activity activity, int requestCode, int limit, boolean crop, boolean showCamera) {
        // Opens the picker in image-and-video mode with limit as the maximum count; the choice
        // comes back in onActivityResult under requestCode.
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerConfig.SELECT_MODE, PickerConfig.PICKER_IMAGE_VIDEO);
        intent.putExtra(PickerConfig.MAX_SELECT_COUNT, limit);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme or the file scheme already holds the path; other URIs are resolved
        // through the media DATA column, giving null when the query returns no cursor or no row.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * A view intent for a local file by its extension, or null when the file is gone.
     */
    public static Intent openFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), type != null ? type : "*/*");
        return intent;
    }

    /**
     * Whether the file behind this url has already been downloaded.
     */
    public static boolean isExsite(String url) {
        // Derives the local name the same way HttpAssist.fileDown does, from the text after the
        // last '/'.
        return new File(FileSaveUtil.file_dir, url.substring(url.lastIndexOf('/') + 1)).exists();
    }

    public static void startAnimal(ImageView imageView) {
        // One full turn around the vertical axis per second, repeated without end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotationY", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    public static void wakeUpAndUnlock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and acquire(10000)
        // releases the lock on its own after 10 seconds.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "xs:call");
        wakeLock.acquire(10000);
    }
}
