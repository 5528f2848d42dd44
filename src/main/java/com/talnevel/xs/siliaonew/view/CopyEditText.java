/*
 * Passes each text context-menu action to EditText's own handling first, then tells the registered
 * IClipCallback about cut, copy and paste. Any other menu id, or no callback set, leaves only the
 * default behaviour.
 */
package com.talnevel.xs.siliaonew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：剪切、复制、粘贴时回调 IClipCallback
 */
public class CopyEditText extends EditText {

    public interface IClipCallback {
        void onCut(Object event);

        void onCopy(Object event);

        void onPaste(Object event);
    }

    private IClipCallback iClipCallback;

    public CopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiClipCallback(IClipCallback iClipCallback) {
        this.iClipCallback = iClipCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default action runs before the callback, so the cut, copy or paste has already
        // changed the text or clipboard when the callback hears of it.
        boolean consumed = super.onTextContextMenuItem(id);
        if (iClipCallback != null) {
            switch (id) {
                case android.R.id.cut:
                    // The argument passed as the event is the menu id, boxed to Integer.
                    iClipCallback.onCut(id);
                    break;
                case android.R.id.copy:
                    iClipCallback.onCopy(id);
                    break;
                case android.R.id.paste:
                    iClipCallback.onPaste(id);
                    break;
            }
        }
        return consumed;
    }
}
