package com.talnevel.xs.core.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnevel.xs.R;

/**
 * 自定义数字键盘：按键写入绑定的输入框，"完成"键交给 setOnCompleteListener
 */
public class MyNumPan extends LinearLayout implements View.OnClickListener {

    private static final String KEY_DELETE = "delete";
    private static final String KEY_COMPLETE = "complete";

    private EditText editText;
    private OnAutomaticListener onAutomaticListener;
    private View.OnClickListener onCompleteListener;

    public MyNumPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_my_num_pan, this);
        listenKeys(this);
    }

    private void listenKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() != null) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                listenKeys((ViewGroup) child);
            }
        }
    }

    /**
     * 绑定输入框，不弹出系统键盘
     */
    public void bindEditText(EditText editText) {
        this.editText = editText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
    }

    /**
     * 绑定金额输入框：显示小数点键，页面不弹出系统键盘
     */
    public void bindEditText(EditText editText, Activity activity) {
        bindEditText(editText);
        findViewById(R.id.key_dot).setVisibility(VISIBLE);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setOnAutomaticListener(OnAutomaticListener onAutomaticListener) {
        this.onAutomaticListener = onAutomaticListener;
    }

    public void setOnCompleteListener(View.OnClickListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if (KEY_COMPLETE.equals(key)) {
            if (onCompleteListener != null) {
                onCompleteListener.onClick(v);
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (KEY_DELETE.equals(key)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else {
            // 输入框的 InputFilter（如长度限制）对按键同样生效
            text.append(key);
        }
        editText.setSelection(text.length());
        if (onAutomaticListener != null) {
            onAutomaticListener.onAutomatic(text.toString());
        }
    }
}
