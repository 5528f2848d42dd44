/*
 * Holds only a click callback that receives one int code.
 */
package com.talnevel.xs.siliaonew.uis.widgets;

/**
 * 聊天扩展面板的点击回调，from 为 ChatBottomViews2 中的类型码
 */
public class HeadIconSelectorView {

    public interface OnHeadIconClickListener {
        void onClick(int from);
    }
}
