/*
 * Shows the stored friends as a sorted, letter-grouped RecyclerView with a side index bar for
 * jumping to a letter. refresh builds the list on a worker thread and sends the distinct index
 * letters to the side bar. It then hands the list to the handler, which sorts it and swaps it into
 * the adapter. Bus events, remark changes and deletion messages all lead back to refresh. The
 * adapter has an extra row at position 0, so list index i is adapter position i+1 both when
 * scrolling and when handling clicks.
 */
package com.talnevel.xs.siliaonew.uis.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.EventEntity;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import com.talnevel.xs.siliaonew.entities.UserEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.uis.activities.AddToGroupActivity;
import com.talnevel.xs.siliaonew.uis.activities.FriendInfoActivity;
import com.talnevel.xs.siliaonew.uis.adapters.FriendAdpter;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CharacterParserUtil;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CharactorComparator;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CountryComparator;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CountrySortModel;
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.GetCountryNameSort;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.talnevel.xs.siliaonew.utils.WrapContentLinearLayoutManager;
import com.talnevel.xs.siliaonew.view.SlideView;
import com.yuyh.library.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseFragment implements FriendAdpter.FriendListClickListener {
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.slideview)
    SlideView slideView;
    private FriendAdpter mAdapter;
    private List<ImFriendEntivity> mBFriends = new ArrayList<>();
    /**
     * The list behind the adapter. The handler replaces it after each refresh, and its sorted
     * order lets the index-bar lookup land on the first entry of a letter.
     */
    public List<CountrySortModel> mFriends = new ArrayList<>();
    private CharactorComparator charactorComparator;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    private String TAG = "-----";
    PGService mPgService;
    private List<ImFriendEntivity> imFriendEntivities = new ArrayList<>();
    private LinearLayoutManager linearlayoutmanager;
    private static final int REFRESH_FRIEND_LIST = 1000;
    /**
     * Static, so a request made through setNeedRefresh before an instance exists is still seen by
     * the next init.
     */
    private static boolean needRefresh = false;

    /**
     * Bound to the looper of the thread that builds the fragment. It needs initView to have
     * created pinyinComparator and mAdapter before the first message arrives.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_FRIEND_LIST) {
                mFriends = (List<CountrySortModel>) msg.obj;
                Collections.sort(mFriends, pinyinComparator);
                mAdapter.refresh(mFriends);
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.fragment_friend;
    }

    String userId = "";

    @Override
    public void init(Bundle savedInstanceState) {
        // The check stops a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before refresh, because the worker thread uses the parsers this creates and the
        // handler uses its comparator and adapter.
        initView();
        mPgService = PGService.getInstance();
        refresh();
        slideView.setOnTouchListener(new SlideView.OnTouchListener() {
            @Override
            public void onTouch(String text) {
                // Finds the first friend whose group letter matches the touched letter, which is
                // the top of that group because the list is sorted. The +1 skips the adapter's
                // leading row, so list index 0 scrolls to adapter position 1. If no letter
                // matches, the list does not move.
                for (int i = 0; i < mFriends.size(); i++) {
                    if (mFriends.get(i).sortLetters.equals(text)) {
                        Log.i(TAG, "onTouch: ===" + i);
                        smoothMoveToPosition(i + 1);
                        return;
                    }
                }
            }
        });

        slideView.setTouchDown(new SlideView.touchDown() {
            @Override
            public void onDown() {
                // Touch-down and touch-up on the index bar each post a fixed string event on the
                // bus for other subscribers.
                EventBus.getDefault().post("禁止滑动");
            }
        });
        slideView.setTouchUp(new SlideView.touchUp() {
            @Override
            public void onUp() {
                EventBus.getDefault().post("允许滑动");
            }
        });
        // A pending static request triggers one more reload and is cleared, so it fires once.
        if (needRefresh){
            refresh();
            setNeedRefresh(false);
        }
    }

    /**
     * Targets above the first visible row or below the last use smoothScrollToPosition. A target
     * already on screen is scrolled by its own top offset so it reaches the top edge. Example:
     * with rows 5 to 12 visible and target 8, getChildAt(8 - 5 = 3) is that row, and scrolling by
     * its top lifts it to the top.
     */
    private void smoothMoveToPosition(int position) {
        //第一个可见位置

        int firstItem = linearlayoutmanager.findFirstVisibleItemPosition();

        //最后一个可见位置

        int lastItem = linearlayoutmanager.findLastVisibleItemPosition();

        if (position <= firstItem) {

            list_friend.smoothScrollToPosition(position);

        } else if (position <= lastItem) {

            int top = list_friend.getChildAt(position - firstItem).getTop();

            list_friend.smoothScrollBy(0, top);

        } else {

            list_friend.smoothScrollToPosition(position);

        }

    }

    /**
     * 验证消息
     */
    private void handleFriendApply() {
        // Fetches messages of type 11 sent by the current user, newest first, and gives the newest
        // one to the adapter. An empty result leaves the adapter as it was.
        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{App.getInstance().myUserId + "", "11"}, null, "time desc", null);
        if (messageEntivities != null && !messageEntivities.isEmpty()) {
            mAdapter.setHasFriendApply(messageEntivities.get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, not only at init.
        handleFriendApply();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String ty) {
        // Codes 1101 and 1001 reload from the database. 1116, which refresh posts at its end, only
        // redraws the current list.
        if (ty.equals("1101")) {
            refresh();
        }
        if (ty.equals("1001")) {
            refresh();
        }
        if (ty.equals("1116")) {
            mAdapter.refresh(mFriends);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changfriendinfo(EventEntity entity) {
        // Only type 4 is handled. The group content is parsed as a user JSON, and that user's name
        // is saved as the remark of the matching local friend before a reload. An unknown user id
        // changes nothing.
        if (entity.getType().equals("4")) {
            String json = entity.getGroupcontent();
            UserEntivity entivity = new Gson().fromJson(json, UserEntivity.class);
            ImFriendEntivity friendEntivity = ToolsUtils.getMyFriendForUid(entivity.getId());
            Log.i(TAG, "changfriendinfo: ==" + friendEntivity);
            if (friendEntivity != null) {
                friendEntivity.setRemark(entivity.getName());
                friendEntivity.save();
                refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImessageThread(ImMessage message) {
        // Only from-type 3 with message type 7 is handled. It deletes the stored friend whose id
        // equals the message's destination id and reloads; if no such friend exists, nothing
        // changes.
        if (message.getFromType() == 3) {
            if (message.getMessageType() == 7) {
                ImFriendEntivity entivity = ImFriendEntivity.findById(ImFriendEntivity.class, message.getDestid());
                if (entivity != null) {
                    entivity.delete();
                    refresh();
                }
            }
        }

    }


    /**
     * 刷新
     */
    public void refresh() {
        // Database reads run off the main thread. The new list is handed to the main thread through
        // the handler, which swaps it in and redraws the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserEntivity userEntivity = ToolsUtils.getUser();
                userId = userEntivity.getUserId() + "";
                synchronized (mFriends) {
                    imFriendEntivities.clear();

                    // listAll returns a new list, which replaces the one just cleared.
                    imFriendEntivities = ImFriendEntivity.listAll(ImFriendEntivity.class);
                    List<CountrySortModel> friends = new ArrayList<>();
                    List<String> stringList = new ArrayList<>();
                    for (int i = 0; i < imFriendEntivities.size(); i++) {
                        CountrySortModel sortModel = ToolsUtils.changeFriendEntvity(imFriendEntivities.get(i), characterParserUtil, countryChangeUtil);

                        // Each group letter is collected once. For example, friends under A, B, A
                        // give [A, B]. The letters are then ordered for the index bar.
                        if (!stringList.contains(sortModel.sortLetters)) {
                            stringList.add(sortModel.sortLetters);
                        }
                        friends.add(sortModel);
                    }
                    Collections.sort(stringList, charactorComparator);

                    slideView.refresh(stringList);

                    // friends is a fresh list that the handler takes over, and it is sorted there,
                    // not here.
                    handler.obtainMessage(REFRESH_FRIEND_LIST, friends).sendToTarget();
                    // Posted after the handler message so the main-thread subscriber redraws a
                    // list that is already swapped in and ordered.
                    EventBus.getDefault().post("1116");
                }
            }
        }).start();
    }

    private void initView() {
        pinyinComparator = new CountryComparator();
        charactorComparator = new CharactorComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        linearlayoutmanager = new WrapContentLinearLayoutManager(getActivity());
        list_friend.setLayoutManager(linearlayoutmanager);
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(getActivity(), mFriends);
        mAdapter.setItemClickListener(this);
        list_friend.setAdapter(mAdapter);
        // Inside AddToGroupActivity the adapter switches to type 1 and reports each change in
        // selection count to the activity.
        if (getActivity() instanceof AddToGroupActivity) {
            final AddToGroupActivity activity = (AddToGroupActivity) getActivity();
            mAdapter.setType(1);
            mAdapter.setOnSelectChangeListener(new FriendAdpter.OnSelectChangeListener() {
                @Override
                public void onChange(int count) {
                    activity.count(count);
                }
            });
        }
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // Position 0 is the leading row and is ignored; any other position maps to list index
        // position - 1. The ids are parsed as longs, so a non-numeric id throws
        // NumberFormatException.
        if (position > 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("id", Long.parseLong(mFriends.get(position - 1).getId()));
            bundle.putLong("uid", Long.parseLong(mFriends.get(position - 1).getUserId()));
            bundle.putInt("type", 1);
            startActivityForResult(FriendInfoActivity.class, 1008, bundle);
        }
    }

    /**
     * The next init reads this flag and clears it.
     */
    public static void setNeedRefresh(boolean needRefresh) {
        FriendFragment.needRefresh = needRefresh;
    }
}
