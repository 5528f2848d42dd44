/*
 * Management screen bound to activity_chat_group_mgr with a fixed title. Its views are injected by
 * @BindView, and eleven ids are wired to onClick by @OnClick. initViews fills in nothing, so the
 * layout shows as inflated. Of the wired clicks only the back icon acts, finishing the screen.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import me.panpf.switchbutton.SwitchButton;

/**
 * The earlier group management screen, kept for its binding; group settings are
 * groupmgr.ChatGroupSettingActivity.
 */
public class ChatGroupMgrActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_ewm)
    ImageView groupEwm;
    @BindView(R.id.group_nick)
    TextView groupNick;
    @BindView(R.id.txt_look_users)
    TextView txt_look_users;
    /**
     * Four SwitchButton toggles; no code here reads or sets their state.
     */
    @BindView(R.id.is_not_disturb)
    SwitchButton isNotDisturb;
    @BindView(R.id.is_top_chat)
    SwitchButton isTopChat;
    @BindView(R.id.jinyan_bt)
    SwitchButton jinyanBt;
    @BindView(R.id.view_bt)
    SwitchButton viewBt;
    @BindView(R.id.find_all_chat_message)
    LinearLayout findAllChatMessage;
    @BindView(R.id.clear_chat_message)
    LinearLayout clearChatMessage;
    @BindView(R.id.exit_group)
    Button exitGroup;
    @BindView(R.id.dismiss_group)
    Button dismissGroup;
    @BindView(R.id.activity_chat_group_mgr)
    LinearLayout activityChatGroupMgr;
    @BindView(R.id.linear_group_name)
    LinearLayout linearGroupName;
    @BindView(R.id.linear_group_nick)
    LinearLayout linearGroupNick;
    @BindView(R.id.create_name)
    TextView createName;
    @BindView(R.id.jinyan)
    LinearLayout jinyanlayout;
    @BindView(R.id.tvjingyan)
    TextView tvjinyan;
    @BindView(R.id.viewfiend)
    LinearLayout viewfiendlayout;
    @BindView(R.id.tvviewfiend)
    TextView tvviewfiend;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group_mgr;
    }

    @Override
    protected String getTitleText() {
        return "聊天信息";
    }

    /**
     * Left empty: no extras are read and no view is filled.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.right, R.id.add, R.id.group_ewm, R.id.txt_look_users, R.id.find_all_chat_message,
            R.id.clear_chat_message, R.id.exit_group, R.id.dismiss_group, R.id.linear_group_name, R.id.linear_group_nick})
    public void onClick(View v) {
        // Every other id listed in @OnClick falls through this check and does nothing.
        if (v.getId() == R.id.pre_v_back) {
            finish();
        }
    }
}
