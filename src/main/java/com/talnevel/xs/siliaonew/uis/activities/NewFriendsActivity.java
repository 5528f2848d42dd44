/*
 * Lists stored friend-request messages for the current user and lets the user open a friend-info
 * screen or accept a request. initViews reads MessageEntivity rows of type "11" from the local
 * store, newest first, and clears notification 0. On a background thread it zeroes the newest
 * row's message count and posts 1003 on EventBus. Accepting calls the server and deletes the
 * matching rows; when the new friend is not yet known locally, it fetches and saves their record
 * before closing the screen. A message event with from-type 3 and message type 12 removes one
 * stored request row for its destination.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.bean.AcceptFriendRequest;
import com.talnevel.xs.siliaonew.bean.AddFriendRequest;
import com.talnevel.xs.siliaonew.bean.GetUserRequest;
import com.talnevel.xs.siliaonew.entities.AddFriendResultEntivity;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.uis.adapters.NewFriendAdpter;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.talnevel.xs.siliaonew.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFriendsActivity extends BaseSwipeBackActivity implements NewFriendAdpter.NewFriendListClickListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.new_friends_list)
    RecyclerView newFriendsList;
    @BindView(R.id.activity_new_friends)
    LinearLayout activityNewFriends;
    private NewFriendAdpter mNewFriendAdpter;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * PGService instance set in initViews; every request below goes through it.
     */
    PGService mPGservice;
    /**
     * Rows from the first query, handed to the adapter in the same order; the positions passed to
     * onAgreeNewFriendClick index into this list.
     */
    private List<MessageEntivity> messageEntivities;
    /**
     * Fixed values sent with every accept request.
     */
    private String destType="1";
    private String friendGroupId="";
    private String groupId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.new_friend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();

        mNewFriendAdpter = new NewFriendAdpter(this);
        mNewFriendAdpter.setItemClickListener(this);
        newFriendsList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        newFriendsList.addItemDecoration(new DividerItemDecorationUtils(this,
                0, 1,
                getResources().getColor(R.color.black_divider)));
        newFriendsList.setAdapter(mNewFriendAdpter);
        // Filters on fromid equal to the current user id and type "11", ordered by time
        // descending, so position 0 is the newest request.
        messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ? ",
                new String[]{"" + App.getInstance().myUserId, "11"}, null, "time desc", null);
        KLog.e("==========initViews: ==" + messageEntivities.toString());
        // An empty result shows the empty text and gives the adapter no data.
        if (messageEntivities != null && !messageEntivities.isEmpty()) {
            mNewFriendAdpter.refresh(messageEntivities);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with id 0 and no tag.
        manager.cancel(0);
        // Repeats the query off the main thread and resets only the newest row's count, then posts
        // 1003 as an Integer event.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> datas = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ? ",
                        new String[]{"" + App.getInstance().myUserId, "11"}, null, "time desc", null);
                Log.i("info", "run: datas==" + datas.toString());

                if (datas.size() > 0) {
                    datas.get(0).setMessageNum(0L);
                    MessageEntivity.save(datas.get(0));
                    EventBus.getDefault().post(1003);
                }
            }
        }).start();
    }


    @Override
    @OnClick({R.id.pre_v_back, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();

                break;
            case R.id.right:
                // The right button opens AddFriendActivity.
                startActivity(AddFriendActivity.class);
                break;
        }
    }


    /**
     * EventBus delivers this on the main thread, but the store lookup and delete are moved to a
     * new thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriend(final ImMessage imMessage) {
        //删除添加好友的时候的消息
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 12) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Matches on fromid, destid and type "11", and deletes only the first match;
                    // any further matching rows remain.
                    List<MessageEntivity> datas = MessageEntivity.find(MessageEntivity.class, "fromid = ? and destid = ? and type = ? " ,
                            "" + App.getInstance().myUserId,
                            imMessage.getDestid() +  "", "11");
                    if (datas.size() > 0) {
                        datas.get(0).delete();
                    }
                }
            }).start();
        }


    }


    @Override
    public void onAgreeNewFriendClick(View v, final int position, int type) {
        Log.i("info", "onAgreeNewFriendClick:忽略 ");
        if (type == 0) {
            //查看好友信息
            Bundle bundle = new Bundle();
            // Passes the row's fromid as "id", its destid as "uid", and type 2 to
            // FriendInfoActivity.
            bundle.putLong("id", messageEntivities.get(position).getFromid());
            bundle.putInt("type", 2);
            bundle.putLong("uid", messageEntivities.get(position).getDestid());
            startActivity(FriendInfoActivity.class, bundle);
            Log.e("AAAAAAAAAAAAA", "aaaaaaaaaaaaaaaaaaaaaaaaaaa");
        } else {
            //接受好友请求
            showProgress(getResources().getString(R.string.commiting));
            // The accept request carries the row's destid as the other user; position is final, so
            // the callbacks read the same row.
            mPGservice.acceptRequest(new AcceptFriendRequest(messageEntivities.get(position).getDestid() + "",
                    destType, friendGroupId, groupId,
                    App.getInstance().myUserId, "1"))
                    .subscribe((new AbsAPICallback<ImFriendEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            // On failure the progress is hidden and no rows are deleted, so the
                            // request stays stored.
                            showToast( getResources().getString(R.string.add_defeat));
                            hideProgress();
                        }

                        @Override
                        public void onNext(ImFriendEntivity imFriendEntivity) {
                            //删除条目里新朋友信息
                            MessageEntivity.deleteAll(MessageEntivity.class, "type=? and fromid=? and destid=?",
                                    messageEntivities.get(position).getType() + "",
                                    messageEntivities.get(position).getFromid() + "",
                                    messageEntivities.get(position).getDestid() + "");
                            // For a known friend the progress is simply hidden; otherwise
                            // getUserById fetches and saves the user and closes the screen.
                            if (!ToolsUtils.isMyFriendForId(imFriendEntivity.getId())) {
                                getUserById(imFriendEntivity.getId() + "");
                            } else {
                                hideProgress();
                            }

                        }
                    }));

        }

    }

    /**
     * Fetches one user by id on behalf of the current user. It marks the record with the current
     * user's id and as not blocked, saves it locally, posts the String "1001" and finishes the
     * screen.
     */
    private void getUserById(String destid) {
        String myUserId = App.getInstance().myUserId;
        mPGservice.getUserById(new GetUserRequest(myUserId, destid)).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity imFriendEntivity) {
                // imFriendEntivity1 is the same object as imFriendEntivity, so both setters change
                // the record that is saved.
                ImFriendEntivity imFriendEntivity1 = imFriendEntivity;
                imFriendEntivity1.setCurrentid(ToolsUtils.getUser().getId());
                imFriendEntivity.setIsBlack("0");
                imFriendEntivity.save();
                // EventBus routes by event class, so this String "1001" reaches only String
                // subscribers, not those receiving the Integer events posted elsewhere here.
                EventBus.getDefault().post("1001");
                showToast(getResources().getString(R.string.add_success));
                scrollToFinishActivity();
                hideProgress();

            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }
        });

    }

    /**
     * Sends a friend request to destid; success hides the progress, posts 1010 and shows the
     * submitted toast.
     */
    private void requestFriend(final String destid) {
       showProgress(null);
        mPGservice.requestFriend(new AddFriendRequest("1", destid, 3))
                .subscribe((new AbsAPICallback<String>() {
                    @Override
                    public void onNext(String result) {
                        hideProgress();
                        EventBus.getDefault().post(1010);
                        showToast(getResources().getString(R.string.friend_apply_already_commit));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            Gson gson = new Gson();
                            // The error text is parsed as JSON; code "2" means the users are
                            // already friends, so the user is fetched and saved as for an accepted
                            // request.
                            AddFriendResultEntivity addFriendResultEntivity = gson.fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class);
                            if ("2".equals(addFriendResultEntivity.getCode())) {
                                //如果是已经是好友
                                getUserById(destid);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or reading the code, including a null
                            // parse result, ends here with the not-submitted toast.
                            showToast(getResources().getString(R.string.friend_apply_already_commitno));
                        }
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                }));

    }

}
