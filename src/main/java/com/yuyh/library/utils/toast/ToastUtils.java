package com.yuyh.library.utils.toast;

import android.widget.Toast;

import com.yuyh.library.utils.Utils;

public class ToastUtils {

    private static Toast toast;

    /**
     * One Toast for the whole app: a new message replaces the one on screen.
     */
    public void showSingleToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
