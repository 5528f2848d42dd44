// Stand-in for Android-PickerView (com.bigkoo.pickerview, option and date pickers), which can't be had here: not served by Maven Central.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
