package com.talnevel.xs.core.widget.keyboard;

/**
 * 数字键盘每输入或删除一位后回调当前的全部内容
 */
public interface OnAutomaticListener {
    void onAutomatic(String str);
}
