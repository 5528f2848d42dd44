package com.talnevel.xs.core.widget.keyboard;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 安全键盘：在页面给出的容器里画键盘，代替系统键盘向当前输入框输入。
 * 键盘类型 2 只有数字，其他类型为数字加字母；randomState 为 1 时数字键乱序。
 */
public class KeyboardUtil {

    private static final int TYPE_NUMBER = 2;
    private static final String KEY_DELETE = "删除";
    private static final String KEY_COMPLETE = "完成";
    private static final String[] LETTER_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};

    private final Context context;
    private final ViewGroup keyboardLayout;
    private EditText ed;
    private String keyBoardTitle = "";
    private boolean abcPreviewEnable = true;
    private int randomState;

    public KeyboardUtil(Context context, ViewGroup keyboardLayout) {
        this.context = context;
        this.keyboardLayout = keyboardLayout;
    }

    public void showKeyBoardLayout(EditText editText, int keyBoardType, int scrollTo) {
        setKeyBoardCursorNew(editText);
        keyboardLayout.removeAllViews();
        TextView title = new TextView(context);
        title.setText(keyBoardTitle);
        title.setGravity(Gravity.CENTER);
        keyboardLayout.addView(title);
        List<String> digits = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            digits.add(String.valueOf(i % 10));
        }
        if (randomState == 1) {
            Collections.shuffle(digits);
        }
        addRow(digits.subList(0, 5));
        addRow(digits.subList(5, 10));
        if (keyBoardType != TYPE_NUMBER) {
            for (String row : LETTER_ROWS) {
                List<String> keys = new ArrayList<>();
                for (char c : row.toCharArray()) {
                    keys.add(String.valueOf(c));
                }
                addRow(keys);
            }
        }
        List<String> last = new ArrayList<>();
        last.add(KEY_DELETE);
        last.add(KEY_COMPLETE);
        addRow(last);
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    private void addRow(List<String> keys) {
        LinearLayout row = new LinearLayout(context);
        for (final String key : keys) {
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            row.addView(keyView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        keyboardLayout.addView(row);
    }

    private void onKey(String key) {
        if (KEY_COMPLETE.equals(key)) {
            hideKeyboardLayout();
            return;
        }
        if (ed == null) {
            return;
        }
        Editable text = ed.getText();
        int start = Math.max(ed.getSelectionStart(), 0);
        int end = Math.max(ed.getSelectionEnd(), 0);
        if (KEY_DELETE.equals(key)) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    /**
     * 键盘改为向 editText 输入，并关掉它的系统键盘
     */
    public void setKeyBoardCursorNew(EditText editText) {
        ed = editText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.requestFocus();
    }

    public void hideKeyboardLayout() {
        keyboardLayout.setVisibility(View.GONE);
        ed = null;
    }

    /**
     * @return 键盘是否显示中
     */
    public boolean getKeyboardState() {
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }

    public EditText getEd() {
        return ed;
    }

    public String getKeyBoardTitle() {
        return keyBoardTitle;
    }

    public void setKeyBoardTitle(String keyBoardTitle) {
        this.keyBoardTitle = keyBoardTitle;
    }

    public void setABCPreviewEnable(boolean abcPreviewEnable) {
        this.abcPreviewEnable = abcPreviewEnable;
    }

    public int getRandomState() {
        return randomState;
    }

    public void setRandomState(int randomState) {
        this.randomState = randomState;
    }
}
