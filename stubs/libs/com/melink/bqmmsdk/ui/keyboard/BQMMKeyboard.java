// Stand-in for the BQMM sticker SDK's sticker keyboard: an empty panel, as no sticker packs can be had.
package com.melink.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BQMMKeyboard extends LinearLayout {
    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
