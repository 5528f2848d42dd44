/*
 * Lists the current user's groups from the local database and opens the group chat when one is
 * tapped. getLoadeGroup reads on a worker thread and posts the result back to the main thread.
 * There a generation counter discards loads overtaken by a newer load or a ReadyEntivity event. An
 * accepted result is announced with the 1117 bus event, which redraws the adapter. Loads run at
 * init, on every resume, on event 1101 and on a group update with code 2001.
 */
package com.talnevel.xs.siliaonew.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.entities.ReadyEntivity;
import com.talnevel.xs.siliaonew.entities.UpdateGroupEntivity;
import com.talnevel.xs.siliaonew.entities.UserEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.uis.activities.ChatGroupActivity;
import com.talnevel.xs.siliaonew.uis.adapters.GroupAdpter;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.talnevel.xs.siliaonew.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroudFragment extends BaseFragment implements GroupAdpter.GroupListClickListener {

    @BindView(R.id.group_list)
    RecyclerView groupList;
    private GroupAdpter mGroupAdpter;
    PGService mPgService;
    private static final String TAG = "GroudFragment";
    private int richScanCode = 1;
    private List<ImGroupEntivity> mGroupEntivities = new ArrayList<>();
    private UserEntivity userEntivity;
    private static final int REFRESH_GROUP_LIST = 1000;
    // Bumped on the main thread by each load or ready event; older load results are dropped.
    private int mLoadGeneration;
    /**
     * Redraws from the mGroupEntivities field, not msg.obj, so it shows whatever list is current
     * when the message runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_GROUP_LIST) {
                mGroupAdpter.refresh(mGroupEntivities);
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.fragment_groud;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The check stops a repeated init from registering twice with the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPgService = PGService.getInstance();
        userEntivity = ToolsUtils.getUser();
        groupList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mGroupAdpter = new GroupAdpter(getActivity());
        mGroupAdpter.setItemClickListener(this);
        groupList.setAdapter(mGroupAdpter);
        groupList.addItemDecoration(new DividerItemDecorationUtils(getActivity(), 0,1, getResources().getColor(R.color.black_divider)));
        getLoadeGroup();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also loads, so of overlapping loads only the newest one is applied.
        getLoadeGroup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String ty) {

        if ("1101".equals(ty)) {
            getLoadeGroup();
        }
        if ("1117".equals(ty)) {
            mGroupAdpter.refresh(mGroupEntivities);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupName(UpdateGroupEntivity entivity){
        if (entivity.getCode()==2001){
            getLoadeGroup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEntivity(ReadyEntivity entivity) {
        // Raising the generation cancels any database load still running, so an older read does
        // not overwrite the pushed list. Example: a load starts at generation 4, this event raises
        // it to 5, and the load's result is dropped when it arrives.
        mLoadGeneration++;
        mGroupEntivities = entivity.getGroupsInfo();
        Message msg = handler.obtainMessage();
        msg.what = REFRESH_GROUP_LIST;
        msg.obj = mGroupEntivities;
        handler.sendMessage(msg);
    }


    private void getLoadeGroup() {
        // With no stored user, nothing is loaded and the list stays as it is.
        if (userEntivity != null) {
            // The counter is read and written only on the main thread: here and in the runnable
            // posted back through the handler.
            final int generation = ++mLoadGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Selects the groups whose currentid column equals the user's id.
                    final List<ImGroupEntivity> groups = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?", userEntivity.getId() + "");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == mLoadGeneration) {
                                mGroupEntivities = groups;
                                EventBus.getDefault().post("1117");
                            }
                        }
                    });
                }
            }).start();
        }
    }


    @Override
    public void onGroupListClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Positions map straight to list indexes, since this list has no header row.
        ImGroupEntivity groupEntivity = mGroupEntivities.get(position);
        bundle.putSerializable("groupSeri", groupEntivity);
        bundle.putLong("groupid", groupEntivity.getId());
        startActivity(ChatGroupActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Unregisters when the view is destroyed while registration happens in init. The
        // isRegistered guard there lets a recreated view register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
