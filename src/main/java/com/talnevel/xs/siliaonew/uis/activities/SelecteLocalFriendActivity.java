/*
 * Shows every stored friend by nick name. Tapping one opens ChatlistActivity for that friend with
 * the message to forward, then closes this picker with a result code.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a friend to forward a message ("msg") to: the friend's chat opens with the message, which
 * it sends, and this screen answers ChatlistActivity.REQUST_SENDTOFRIEND.
 */
public class SelecteLocalFriendActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Same order as the shown names, so the clicked position indexes it directly.
     */
    private List<ImFriendEntivity> friends;

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_list;
    }

    @Override
    protected String getTitleText() {
        return "选择联系人";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        friends = ImFriendEntivity.listAll(ImFriendEntivity.class);
        List<String> names = new ArrayList<>();
        for (ImFriendEntivity friend : friends) {
            names.add(friend.getNickName());
        }
        ListView list = findViewById(R.id.lv_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The chat is addressed by the friend's user id under "destid".
        bundle.putLong("destid", friends.get(position).getUserId());
        // The message is passed on exactly as it arrived; if the caller sent no "msg", null is
        // put.
        bundle.putSerializable("msg", getIntent().getSerializableExtra("msg"));
        // startActivity(Class, Bundle) is a helper from the base class; the chat is started before
        // this screen finishes, so it opens in its place.
        startActivity(ChatlistActivity.class, bundle);
        // The caller gets REQUST_SENDTOFRIEND as its result code, with no result Intent.
        setResult(ChatlistActivity.REQUST_SENDTOFRIEND);
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
