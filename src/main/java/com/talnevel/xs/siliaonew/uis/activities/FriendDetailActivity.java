/*
 * Shows another user's profile and offers the actions that fit the relationship: send a message,
 * add, accept, block or delete. initViews reads the type, id and from extras, looks the user up in
 * the local friend table to set isMyFriend, then getUserById2 fetches the profile from the server;
 * for a friend, a changed head URL or name is written back into the local friend row and the
 * newest conversation row before the views are filled. Actions go through PGService and, on
 * success, update local records and post string or integer events on EventBus for other screens.
 * The activity registers with EventBus in initViews and unregisters in onDestroy; onFinish reacts
 * only to "1105", which delFriend posts.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MainCoreActivity;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.bean.AcceptFriendRequest;
import com.talnevel.xs.siliaonew.bean.AddFriendRequest;
import com.talnevel.xs.siliaonew.bean.DeleteFriendRequest;
import com.talnevel.xs.siliaonew.bean.GetUserRequest;
import com.talnevel.xs.siliaonew.entities.Circlepreview;
import com.talnevel.xs.siliaonew.entities.GroupFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import com.talnevel.xs.siliaonew.entities.UserEntivity;
import com.talnevel.xs.siliaonew.entities.ValidateEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.uis.adapters.SendCircleAdapter;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendDetailActivity extends BaseSwipeBackActivity {

    String TAG = FriendDetailActivity.class.getSimpleName();

    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    /**
     * Bound by a numeric resource id; the onClick case with the same number opens the delete
     * confirmation dialog.
     */
    @BindView(2131296652)
    Button delete;
    /**
     * Primary action button, bound by a numeric id that onClick also uses; updateThisView sets its
     * label, and onClick picks its action from type and isMyFriend.
     */
    @BindView(2131298049)
    Button sure;
    @BindView(R.id.img_sex)
    ImageView img_sex;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.sex)
    TextView tvSex;
    @BindView(R.id.tv_id)
    TextView tvID;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.album)
    LinearLayout album;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.line_region)
    TextView lineRegion;
    @BindView(R.id.region_layout)
    LinearLayout regionLayout;
    @BindView(R.id.line_sign)
    TextView lineSign;
    @BindView(R.id.sign_layout)
    LinearLayout signLayout;

    /**
     * Singleton service set in initViews; every network call in this screen goes through it.
     */
    PGService mPgService;
    /**
     * Built once by initMenu at the end of initViews; the click on right only shows it, so
     * initMenu must have run before that click.
     */
    PopupWindow popupWindow;
    /**
     * The viewed user's id from the id extra, 0 when the extra is missing; it is the key for local
     * lookups and is turned into a string for network calls.
     */
    private Long uid;
    /**
     * True only when a local friend row exists for uid when the screen opens; chooses the button
     * labels, the click actions and whether server data is saved locally.
     */
    private boolean isMyFriend = false;
    private int receiveTip = 1;
    /**
     * The type extra, default 0: types 0 and 2 show add or accept for non-friends and chat for
     * friends, types 1 and 3 always show chat, and any other value leaves the buttons as laid out.
     */
    private int type = 0;
    private List<ImMessage> friendschanges = new ArrayList<>();
    /**
     * Built by delFriend and posted from its worker thread after the local records are removed.
     */
    private MessageEntivity messageEntivity;
    /**
     * The from extra, default -1; requestFriend does nothing while it is negative and otherwise
     * passes it in AddFriendRequest.
     */
    private int from = -1;

    /**
     * The profile on screen: the local row for a friend, or the server object for anyone else;
     * setHeadView and setViewText read it, so they may run only once it is non-null.
     */
    private ImFriendEntivity imFriendEntivityK;
    private SendCircleAdapter adapter;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.detail_data);
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Registration lets onFinish and changeData receive events; onDestroy removes it.
        EventBus.getDefault().register(this);
        mPgService = PGService.getInstance();
        type = getIntent().getIntExtra("type", 0);
        uid = getIntent().getLongExtra("id", 0);
        from = getIntent().getIntExtra("from", -1);
        KLog.i("info", "uid==" + uid);
        //先查自己的数据库，再从网络更新
        if (0 != uid) {
            imFriendEntivityK = ToolsUtils.getMyFriendForUid(uid);
        }
        // Both branches fetch from the server; only isMyFriend differs, and that value decides
        // whether the response is saved locally or only shown.
        if (imFriendEntivityK != null) {
            getUserById2(uid + "");
            isMyFriend = true;
        } else {
            isMyFriend = false;
            getUserById2(uid + "");
        }
        updateThisView();
        // Runs after updateThisView, so for the current user's own profile it overrides every
        // visibility set there. Both ids are compared as strings, so equal values match as numbers
        // and not as Long object identity.
        Long id = ToolsUtils.getUser().getUserId();
        if ((uid + "").equals(id + "")) {//如果当前是自己
            sure.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
        //获取最新的动态图片
        getcirclePics();
        initMenu();

    }

    /**
     * Requests the album preview, a comma-separated list of image URLs, and fills at most the
     * three thumbnails in order. For example "a,b,c,d" loads a, b and c and then returns at index
     * 3, while "a" loads only img1 and leaves img2 and img3 as they were. Errors are ignored.
     */
    private void getcirclePics() {
        //获取相册图片
        mPgService.getpreview(App.getInstance().myUserId, uid + "").subscribe(new AbsAPICallback<Circlepreview>() {
            @Override
            public void onNext(Circlepreview replayCircleImgStr) {
                // A null response or an empty album leaves the thumbnails as laid out.
                if (replayCircleImgStr == null || StringUtils.isEmpty(replayCircleImgStr.getAlbum())) {
                    return;
                }
                String img = replayCircleImgStr.getAlbum();
                String[] split = img.split(",");

                for (int i = 0; i < split.length; i++) {
                    Log.i("info", " ");
                    if (i == 0) {
                        // The first thumbnail uses a loading placeholder and error image, skips
                        // the disk cache and has no animation; the other two go through GlideUtils
                        // instead.
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.loading)
                                .error(R.mipmap.loading)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate();
                        Glide.with(App.getInstance().getApplicationContext()).load(split[0]).apply(options).into(img1);
                    } else if (i == 1) {
                        GlideUtils.loadImage(App.getInstance().getApplicationContext(), split[1], img2);
                    } else if (i == 2) {
                        GlideUtils.loadImage(App.getInstance().getApplicationContext(), split[2], img3);
                    } else {
                        // The loop stops at the fourth URL because only three image views exist.
                        return;
                    }

                }
            }

            @Override
            protected void onResultError(ApiException ex) {
            }
        });
    }

    /**
     * Asks before deleting; the positive button calls delFriend with uid as a string, and the
     * negative button only closes the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("删除联系人将同时删除与他的聊天记录？");
        builder.setTitle("删除提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delFriend(uid+"");
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Sets the label and visibility of the action buttons from type and isMyFriend. For a friend,
     * or always for types 1 and 3, it shows send-message, reveals the right menu icon and hides
     * delete. A non-friend gets add-friend under type 0 and agree under type 2, which onClick maps
     * to requestFriend and onAgreeNewFriendClick.
     */
    private void updateThisView() {
        switch (type) {
            case 0:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setImageResource(R.mipmap.more_max);
                    delete.setVisibility(View.GONE);
                } else {
                    sure.setText(getString(R.string.add_friend));
                    sure.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setImageResource(R.mipmap.more_max);
                delete.setVisibility(View.GONE);
                break;
            case 2:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setImageResource(R.mipmap.more_max);
                    delete.setVisibility(View.GONE);
                } else {
                    sure.setText(getString(R.string.agree_));
                    sure.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setImageResource(R.mipmap.more_max);
                delete.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Every String event posted on EventBus comes here, including the "1001" and "1101" this
     * screen posts itself; only "1105" acts. It runs on the main thread because delFriend posts
     * from a worker thread, hides the progress shown by delFriend and returns to MainCoreActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {
        if (event.equals("1105")) {
            hideProgress();
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, MainCoreActivity.class));
            finish();
        }
    }

    /**
     * The progress dialog depends on isMyFriend as it stands at call time, while the response
     * handler reads isMyFriend again when it runs.
     */
    private void getUserById2(final String destid) {
        if (isMyFriend) {
            showProgress("");
        }

        Log.i("info", "===更新朋友详情");
        String mMyUserId = App.getInstance().myUserId;
        mPgService.getUserById(new GetUserRequest(mMyUserId, destid)).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(final ImFriendEntivity mFriendEntivityg) {
                hideProgress();
                boolean isgengxin = false;
                //更新数据
                List<MessageEntivity> messages = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?",
                        new String[]{"" + App.getInstance().myUserId, "" + uid}, null, "time desc", null);
                // For a friend, the server's head URL and name are each compared with the local
                // row; a changed field is saved to the friend row and to the newest conversation
                // row, and isgengxin is set.
                if (isMyFriend) {
                    if (!mFriendEntivityg.getHeadUrl().equals(imFriendEntivityK.getHeadUrl())) {
                        isgengxin = true;
                        imFriendEntivityK.setHeadUrl(mFriendEntivityg.getHeadUrl());
                        imFriendEntivityK.save();
                        if (messages.size() > 0) {
                            MessageEntivity messageEntivity = messages.get(0);
                            messageEntivity.setImgUrl(mFriendEntivityg.getHeadUrl());
                            messageEntivity.save();
                        }
                    }
                    //设置头像
                    setHeadView();
                    //设置昵称
                    if (!mFriendEntivityg.getName().equals(imFriendEntivityK.getName())) {
                        isgengxin = true;
                        imFriendEntivityK.setName(mFriendEntivityg.getName());
                        imFriendEntivityK.save();
                        if (messages.size() > 0) {
                            MessageEntivity messageEntivity = messages.get(0);
                            messageEntivity.setNick(mFriendEntivityg.getName());
                            messageEntivity.save();
                        }
                    }
                    setViewText();
                    // Only when something changed are "1001" and integer 1010 posted, so other
                    // subscribers reload; unchanged data posts nothing.
                    if (isgengxin) {
                        EventBus.getDefault().post("1001");
                        EventBus.getDefault().post(1010);
                    }
                    if (friendschanges.size() > 0) {
                        // The database updates run on a new thread: ImMessage rows with from_type
                        // 2 for this destid and GroupFriendEntivity rows for this uid get the new
                        // head URL, and an event is posted for each kind that had rows.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("info", "destid===" + destid);
                                // This local list shadows the field; the deletions after start()
                                // act on the field's entries, not on the ones loaded here.
                                List<ImMessage> friendschanges = ImMessage.find(ImMessage.class, "destid = ? and from_type = ? ", destid, "" + 2);
                                if (friendschanges.size() > 0) {
                                    for (int j = 0; j < friendschanges.size(); j++) {
                                        friendschanges.get(j).setImageIconUrl(mFriendEntivityg.getHeadUrl());
                                        friendschanges.get(j).save();
                                    }
                                    Log.i("info", "===" + friendschanges.toString());
                                    // For destid 42 the posted string is the prefix, then ",42,",
                                    // then the new head URL, so subscribers can split it on
                                    // commas.
                                    String message = "头像更新," + destid + "," + mFriendEntivityg.getHeadUrl();
                                    EventBus.getDefault().post(message);
                                }
                                List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ?", destid);
                                if (groupFriendEntivities.size() > 0) {
                                    for (int i = 0; i < groupFriendEntivities.size(); i++) {
                                        Log.i("info", "===" + groupFriendEntivities.get(i).toString());
                                        groupFriendEntivities.get(i).setHeadUrl(mFriendEntivityg.getHeadUrl());
                                        groupFriendEntivities.get(i).save();
                                    }
                                    EventBus.getDefault().post("群头像更新");
                                }
                            }
                        }).start();
                        // Runs on the calling thread right after start(), at the same time as the
                        // worker thread.
                        for (int j = 0; j < friendschanges.size(); j++) {
                            friendschanges.get(j).delete();
                        }
                    }
                } else {
                    //不是朋友
                    imFriendEntivityK = mFriendEntivityg;
                    setHeadView();
                    setViewText();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                // On failure the progress is hidden and the views keep the local data or the
                // layout defaults.
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }

        });

    }

    private void setHeadView() {
        // Loads the current head URL into the round avatar view.
        String headUrl = imFriendEntivityK.getHeadUrl();

        GlideUtils.loadHeadCircularImage(getApplicationContext(), headUrl, img);
    }

    private void setViewText() {
        // The sex value is matched against the localized male and female strings; any other value
        // leaves the icon and sex text as laid out.
        String nick = imFriendEntivityK.getName();
        if (getResources().getString(R.string.male).equals(imFriendEntivityK.getSex())) {
            img_sex.setImageResource(R.drawable.manimg);
            tvSex.setText(getResources().getString(R.string.male));
        } else if (getResources().getString(R.string.female).equals(imFriendEntivityK.getSex())) {
            img_sex.setImageResource(R.drawable.womenimg);
            tvSex.setText(getResources().getString(R.string.female));
        }

        // The region row is revealed only for a non-empty province, showing province and city with
        // a space, for example "P C".
        if (imFriendEntivityK.getProvince() != null
                && !com.yuyh.library.utils.StringUtils.isEmpty(imFriendEntivityK.getProvince())) {
            city.setText(imFriendEntivityK.getProvince() + " " + imFriendEntivityK.getCity());
            lineRegion.setVisibility(View.VISIBLE);
            regionLayout.setVisibility(View.VISIBLE);
        }

        // The signature row and its divider appear only when the signature is non-empty; otherwise
        // they stay as laid out.
        if (imFriendEntivityK.getSign() != null && !StringUtils.isEmpty(imFriendEntivityK.getSign())) {
            sign.setText("" + imFriendEntivityK.getSign());
            signLayout.setVisibility(View.VISIBLE);
            lineSign.setVisibility(View.VISIBLE);
        }


        String remarkName = imFriendEntivityK.getRemark();
        tvID.setText("ID：" + imFriendEntivityK.getId());
        // A non-empty remark becomes the main name and the nickname moves to the remark row after
        // the nick_point prefix; without one the nickname is the main name and the remark row is
        // hidden.
        if (remarkName != null && !remarkName.equals("")) {
            name.setText(remarkName);
            remark.setText(getResources().getString(R.string.nick_point) + nick + "    ");
            remark.setVisibility(View.VISIBLE);
        } else {
            name.setText(nick);
            remark.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({2131298049, R.id.pre_v_back, R.id.album, 2131296652, R.id.right, R.id.img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                // The popup opens below the menu icon, moved 70dp left and 12dp down, using the
                // bottom-bar animation style.
                popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                popupWindow.showAsDropDown(right,
                        -ScreenUtil.dp2px(70), ScreenUtil.dp2px(12));
                break;
            case R.id.img:
                // Opens the image pager on a one-element list holding the head URL at position 0,
                // passing the tapped view's measured size.
                if (imFriendEntivityK != null) {
                    ArrayList<String> imh = new ArrayList<>();
                    imh.add(imFriendEntivityK.getHeadUrl());
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
                    intent.putStringArrayListExtra("imgurls", imh);
                    intent.putExtra("position", 0);
                    intent.putExtra("imagesize", imageSize);
                    startActivity(intent);
                }
                break;
            case 2131298049:
                // Types 0 and 2 open chat with the friend's getId() or fall back to request or
                // accept for a non-friend; other types open chat with getUserId() once the profile
                // is loaded. Request code 1008 pairs with onActivityResult.
                Bundle bundle = new Bundle();
                if (type == 2) {
                    if (isMyFriend) {
                        bundle.putLong("destid", imFriendEntivityK.getId());
                        startActivityForResult(ChatlistActivity.class, 1008, bundle);
                    } else {
                        onAgreeNewFriendClick();
                    }
                } else if (type == 0) {
                    if (isMyFriend) {
                        bundle.putLong("destid", imFriendEntivityK.getId());
                        startActivityForResult(ChatlistActivity.class, 1008, bundle);
                    } else {
                        requestFriend();
                    }
                } else if (imFriendEntivityK != null) {
                    bundle.putLong("destid", imFriendEntivityK.getUserId());
                    startActivityForResult(ChatlistActivity.class, 1008, bundle);
                }
                break;
            case R.id.album:
                // Friends open MycircleActivty with uid, name and head URL; the user's own profile
                // opens it too once loaded; anyone else gets a toast saying non-friends cannot
                // view moments.
                if (isMyFriend && imFriendEntivityK != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("frienid", "" + uid);
                    bundle1.putString("name", imFriendEntivityK.getName());
                    bundle1.putString("head", imFriendEntivityK.getHeadUrl());
                    startActivity(MycircleActivty.class, bundle1);
                } else {
                    //自己
                    if ((uid + "").equals(ToolsUtils.getUser().getId() + "")) {
                        if (imFriendEntivityK != null) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("frienid", "" + uid);
                            bundle1.putString("name", imFriendEntivityK.getName());
                            bundle1.putString("head", imFriendEntivityK.getHeadUrl());
                            startActivity(MycircleActivty.class, bundle1);
                        }
                        return;
                    }
                    ToolsUtils.showToast(this, "非好友不可以查看对方动态");
                }
                break;
            case R.id.pre_v_back:
                // The back icon closes with the swipe-back animation.
                scrollToFinishActivity();
                break;
            case 2131296652:
                dialog();
                break;
        }
    }

    /**
     * Builds the focusable overflow popup, 120dp wide with wrapped height, that outside touches
     * can dismiss. Each of its three entries dismisses the popup first: remark opens
     * RemarkSettingActivity with the displayed profile, block confirms and then calls setBlock,
     * and delete reuses dialog().
     */
    public void initMenu() {
        View menuView = getLayoutInflater().inflate(R.layout.frienddetail_pup_layout, null);
        popupWindow = new PopupWindow(menuView,
                ScreenUtil.dp2px(120), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvRemark = menuView.findViewById(R.id.tb_remark);
        TextView tvAddtoBlack = menuView.findViewById(R.id.tb_addtoback);
        TextView tvDelete = menuView.findViewById(R.id.tb_delete);

        tvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putSerializable("friend_info", imFriendEntivityK);
                startActivity(RemarkSettingActivity.class, bundle);
            }
        });
        tvAddtoBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ToolsUtils.showDialog(FriendDetailActivity.this, "拉黑此人拒收对方消息?", "再想想", getResources().getString(R.string.ok), null, new ToolsUtils.DialogpositiveCLicklistener() {
                    @Override
                    public void onclick() {
                        // Blocks uid on behalf of the current user's id.
                        setBlock(uid + "", App.getInstance().myUserId);
                    }
                });
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                dialog();
            }
        });
    }

    /**
     * Accepts the pending request from uid with fixed flag values. On success a worker thread
     * clears the unread count on the new-friend row (from_type 3) and posts 1010, and then
     * getUserById saves the new friend and leaves the screen. The progress is hidden as soon as
     * the thread starts, not when it ends.
     */
    private void onAgreeNewFriendClick() {
        showProgress(getString(R.string.commiting));
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPgService.acceptRequest(new AcceptFriendRequest(uid + "", "1", null, null, userEntivity.getId() + "", "1"))
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(getResources().getString(R.string.add_defeat));
                        hideProgress();
                    }

                    @Override
                    public void onNext(final ImFriendEntivity entivity) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The new-friend row is keyed by the current user's id and the
                                // sender's userId; only the first match is reset.
                                List<MessageEntivity> DestIdlist = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and from_type=?", "" + userEntivity.getId(), entivity.getUserId() + "", "3");
                                if (DestIdlist.size() > 0) {
                                    MessageEntivity newFriendMessage = DestIdlist.get(0);
                                    newFriendMessage.setMessageNum(0L);
                                    newFriendMessage.save();
                                }
                                EventBus.getDefault().post(1010);
                                // Uses the accepted entity's getId(), which getUserById sends as
                                // the destination id of its profile request.
                                getUserById(entivity.getId() + "");
                            }
                        }).start();
                        hideProgress();
                    }
                });
    }

    /**
     * 请求好友的请求
     */
    private void requestFriend() {
        // A negative from, such as the missing-extra default -1, returns silently without showing
        // progress or sending a request.
        if (from < 0) {
            return;
        }

        showProgress(null);
        KLog.e("===========" + uid);
        mPgService.requestFriend(new AddFriendRequest("1", uid + "", from)).subscribe(new AbsAPICallback<String>() {
            @Override
            public void onNext(String responeObg) {
                // On success 1010 is posted so listeners reload, a toast confirms the request, and
                // the screen closes.
                hideProgress();
                EventBus.getDefault().post(1010);
                showToast(getResources().getString(R.string.friend_apply_already_commit));
                scrollToFinishActivity();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // Error code 99 gets a toast saying the request is already sent and awaits
                // confirmation; any other error gets the generic failure text.
                if (ex.getCode() == 99) {
                    showToast("好友申请已发送等待对方确认");
                } else {
                    showToast(getResources().getString(R.string.friend_apply_already_commitno));
                }
                KLog.e("========001ex.getDisplayMessage()--" + ex.getDisplayMessage());

            }
        });
    }

    /**
     * Saves the fetched user as a local friend, with currentid set to own id and isBlack set to
     * "0". It then posts "1001" and leaves the screen: for type 2 it returns to MainCoreActivity with
     * CLEAR_TOP, otherwise it swipe-finishes. myUserId must parse as a long.
     */
    private synchronized void getUserById(String fromid) {
        final long myid = Long.parseLong(App.getInstance().myUserId);
        mPgService.getUserById(new GetUserRequest(myid + "", fromid)).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity mFriendEntivityg) {
                mFriendEntivityg.setCurrentid(myid);
                mFriendEntivityg.setIsBlack("0");
                mFriendEntivityg.save();
                mFriendEntivityg.setId(mFriendEntivityg.getId());
                mFriendEntivityg.save();
                EventBus.getDefault().post("1001");
                showToast("已和对方成为好友");
                if (type == 2) {
                    Intent intent2 = new Intent(FriendDetailActivity.this, MainCoreActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    finish();
                } else {
                    scrollToFinishActivity();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                showToast("请求失败！");
                hideProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 拉黑用户
     */
    private void setBlock(final String tid, final String myId) {
        // Blocks the user on the server. On success it deletes the first conversation row for this
        // pair whose uniqueness is "_", marks the local friend row isBlack "1" instead of deleting
        // it, posts three events and closes; errors are only logged.
        mPgService.setBlock(tid, myId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity entivity) {
                showToast(getResources().getString(R.string.add_black_list_success));
                List<MessageEntivity> u = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", myId, tid, "_");
                if (u.size() > 0) {
                    u.get(0).delete();
                }
                // The lookup uses the uid field, not tid; the only caller in this screen passes
                // uid as tid, so both name the same user.
                ImFriendEntivity deleteUser = ImFriendEntivity.findById(ImFriendEntivity.class, uid);
                if (deleteUser != null) {
                    deleteUser.setIsBlack("1");
                    deleteUser.save();
                }
                EventBus.getDefault().post("拉黑_" + tid);
                EventBus.getDefault().post("1101");
                EventBus.getDefault().post(1010);
                scrollToFinishActivity();
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * Deletes the friend on the server, then removes the local friend row and, on a worker thread,
     * the chat messages and conversation row. uIdt must parse as a long. The progress shown here
     * stays until "1105" reaches onFinish.
     */
    public void delFriend(final String uIdt) {
        showProgress("正在删除好友...");
        mPgService.delFriend(new DeleteFriendRequest("1", uIdt)).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
                hideProgress();
            }

            @Override
            public void onNext(String helperManagerEntivity) {
                final ImFriendEntivity deleteUser = ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(uIdt));
                if (deleteUser != null) {
                    deleteUser.delete();
                }
                messageEntivity = new MessageEntivity();
                messageEntivity.setFromType(1002);
                messageEntivity.setDestid(Long.parseLong(uIdt));
                // If myUserId does not parse as a long, the exception is swallowed and no cleanup
                // or events below run.
                try {
                    final long fromid = Long.parseLong(App.getInstance().myUserId);
                    messageEntivity.setFromid(fromid);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Chat messages are keyed as "<myId>_<friendId>", for example "7_42"
                            // when user 7 deletes friend 42, and every match is deleted.
                            List<ImMessage> im = ImMessage.find(ImMessage.class, "uniqueness=? ", fromid + "_" + uIdt);
                            if (im.size() > 0) {
                                for (int i = 0; i < im.size(); i++) {
                                    im.get(i).delete();
                                }
                            }
                            List<MessageEntivity> u = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? and destid=? ", "_", App.getInstance().myUserId, uIdt);
                            if (u.size() != 0) {
                                u.get(0).delete();
                            }
                            // Posted before "1105", so subscribers receive the 1002 message before
                            // this screen closes.
                            EventBus.getDefault().post(messageEntivity);
                            EventBus.getDefault().post("1001");//刷新好友列表
                            // "1105" reaches onFinish on the main thread, which hides the progress
                            // dialog and returns to MainCoreActivity.
                            EventBus.getDefault().post("1105");
                            EventBus.getDefault().post("1101");
                        }
                    }).start();
                } catch (Exception e) {

                }

            }

        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_friend_detail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeData(ImFriendEntivity imfriene) {
        if (!TextUtils.isEmpty(imfriene.getRemark())) {
            name.setVisibility(View.VISIBLE);
            name.setText(imfriene.getRemark());
            remark.setText(getResources().getString(R.string.nick_point) + imfriene.getName() + "    ");
            remark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when the chat screen started with code 1008 returns result 1008 does this screen
        // pass the same result to its caller and close.
        if (requestCode == 1008 && resultCode == 1008) {
            setResult(1008);
            scrollToFinishActivity();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }
}
