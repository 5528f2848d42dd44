// Stand-in for the BQMM sticker SDK's entry point. No sticker store can be had, so the keyboard offers none; the
// send button hands the edit box's text to the listener as a mixed message and clears the box.
package com.melink.bqmmsdk.sdk;

import android.view.View;
import android.widget.EditText;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

public class BQMM {
    private static BQMM instance;

    private EditText editView;
    private BQMMSendButton sendButton;
    private IBqmmSendMessageListener listener;

    public static synchronized BQMM getInstance() {
        if (instance == null) {
            instance = new BQMM();
        }
        return instance;
    }

    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
    }

    public void setSendButton(BQMMSendButton sendButton) {
        this.sendButton = sendButton;
    }

    public void load() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editView.getText().toString();
                if (text.length() == 0 || listener == null) {
                    return;
                }
                List<Object> messages = new ArrayList<>();
                messages.add(text);
                listener.onSendMixedMessage(messages, false);
                editView.setText("");
            }
        });
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }
        editView = null;
        sendButton = null;
        listener = null;
    }
}
