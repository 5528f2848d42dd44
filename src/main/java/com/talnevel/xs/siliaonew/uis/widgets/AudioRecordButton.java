/*
 * Declares the callback for a finished recording and the constructor used when the button is
 * inflated from XML.
 */
package com.talnevel.xs.siliaonew.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按住说话的录音按钮；录完后把时长(秒)和文件路径交给 AudioFinishRecorderListener
 */
public class AudioRecordButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinished(float second, String filePath);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
