// Stand-in for the BQMM sticker SDK's message view: shows a sticker or mixed message as its text (stickers as
// [their text]), as no sticker images can be had.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {
    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMessage(String msgString, String msgType, JSONArray msgCodes) {
        setText(msgString);
    }

    public void setStickerSize(int size) {
    }
}
