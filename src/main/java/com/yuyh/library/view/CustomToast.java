/*
 * Builds a centred Toast whose view is a padded TextView with white text on a rounded background;
 * the type code picks the background colour. The caller shows or changes the returned Toast.
 */
package com.yuyh.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A Toast whose background colour tells its kind: SUCCESS green, INFO blue, ERROR red, DEFAULT grey.
 */
public class CustomToast {

    public static final int DEFAULT = 0;
    public static final int SUCCESS = 1;
    public static final int INFO = 2;
    public static final int ERROR = 3;

    public static Toast makeText(Context context, CharSequence msg, int duration, int type) {
        // The view and the Toast are built on the application context, not directly on the context
        // passed in.
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        // Sizes scale with density: at density 3 the corner radius is 18px.
        bg.setCornerRadius(6 * density);
        switch (type) {
            case SUCCESS:
                bg.setColor(0xE6388E3C);
                break;
            case INFO:
                bg.setColor(0xE61976D2);
                break;
            case ERROR:
                bg.setColor(0xE6D32F2F);
                break;
            // Any type code other than 1, 2 or 3 gets this grey background, not only DEFAULT.
            default:
                bg.setColor(0xE6424242);
                break;
        }
        TextView text = new TextView(app);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // At density 3 the padding is 36px top and bottom and 72px left and right.
        int pad = (int) (12 * density);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        text.setBackground(bg);
        Toast toast = new Toast(app);
        toast.setView(text);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
