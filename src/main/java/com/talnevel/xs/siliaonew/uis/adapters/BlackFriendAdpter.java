/*
 * Holds only a click callback interface, which takes the clicked view and its list position.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

/**
 * 黑名单列表
 */
public class BlackFriendAdpter {

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);
    }
}
