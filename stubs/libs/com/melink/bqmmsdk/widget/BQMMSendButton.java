// Stand-in for the BQMM sticker SDK's send button: a plain button that BQMM wires to the edit box.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BQMMSendButton extends Button {
    public BQMMSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
