/*
 * Holds only a selection callback that takes the tapped view and row position.
 */
package com.talnevel.xs.siliaonew.uis.adapters;

import android.view.View;

/**
 * 附近位置列表
 */
public class NearLocationAdpter {

    public interface NearListClickListener {
        void onSelectClick(View view, int position);
    }
}
