/*
 * Lists every locally stored friend by nick name. On a tap it turns the chosen friend into a card
 * and returns it to the caller. The friends list and the adapter's names share positions, so the
 * tapped position picks the matching friend.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.IdBean;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a friend whose card is sent ("tag" 333): the card goes back as an IdBean under "data"
 * with result code 444.
 */
public class SelecteGroupFriendActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled in initViews so onItemClick can map a list position back to its friend; its order
     * matches the displayed names.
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
        // listAll reads every stored friend; an empty table gives an empty list and nothing to
        // tap.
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
        ImFriendEntivity friend = friends.get(position);
        // The card is built as JSON and converted with Gson, so the keys "id", "name" and
        // "headurl" fill the IdBean fields Gson maps to them; a key with no matching field is
        // dropped.
        JsonObject card = new JsonObject();
        // The user id is stored as a string, for example 42 becomes "42".
        card.addProperty("id", String.valueOf(friend.getUserId()));
        card.addProperty("name", friend.getNickName());
        card.addProperty("headurl", friend.getHeadUrl());
        // The caller has to check for result code 444; leaving by the back view sets no result, so
        // the caller then sees RESULT_CANCELED.
        setResult(444, new Intent().putExtra("data", new Gson().fromJson(card, IdBean.class)));
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
