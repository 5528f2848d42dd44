/*
 * Draws the letters in equal-height cells down the view and maps touches back to a letter. refresh
 * stores a copy of the list and asks for a redraw from any thread. onDraw and onTouchEvent each
 * read the list field once, so a concurrent refresh can't change the list in the middle of a pass.
 * A down fires touchDown, then down and move report each newly entered letter once. Up or cancel
 * clears the current letter and fires touchUp.
 */
package com.talnevel.xs.siliaonew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录右侧的字母索引条(显示 refresh 给出的字母)：按下/抬起时回调，滑过的字母交给 OnTouchListener
 */
public class SlideView extends View {

    public interface OnTouchListener {
        void onTouch(String text);
    }

    public interface touchDown {
        void onDown();
    }

    public interface touchUp {
        void onUp();
    }

    private OnTouchListener onTouchListener;
    private touchDown touchDown;
    private touchUp touchUp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the last letter reported. It is -1 between gestures, so the first letter touched is
     * always reported.
     */
    private int current = -1;
    private volatile List<String> letters = new ArrayList<>();

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /**
     * 可在任意线程调用
     */
    public void refresh(List<String> letters) {
        // The copy keeps later changes to the caller's list from changing what is drawn, and the
        // volatile field makes the new list visible to the UI thread.
        this.letters = new ArrayList<>(letters);
        postInvalidate();
    }

    public void setTouchDown(touchDown touchDown) {
        this.touchDown = touchDown;
    }

    public void setTouchUp(touchUp touchUp) {
        this.touchUp = touchUp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> letters = this.letters;
        // Example: 26 letters on a 520 px view give 20 px cells. Math.max(..., 1) avoids dividing
        // by zero when the list is empty.
        float cell = getHeight() / (float) Math.max(letters.size(), 1);
        for (int i = 0; i < letters.size(); i++) {
            // Subtracting half of ascent plus descent puts the middle of the glyphs at the middle
            // of the cell.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<String> letters = this.letters;
        // Example: y = 130 on a 520 px view with 26 letters gives index 6. A touch below the
        // bottom gives 26 or more, which the range check drops.
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break, so a down falls through to the move case and the touched
                // letter is reported at once.
                if (touchDown != null) touchDown.onDown();
            case MotionEvent.ACTION_MOVE:
                if (index != current && index >= 0 && index < letters.size()) {
                    current = index;
                    if (onTouchListener != null) onTouchListener.onTouch(letters.get(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = -1;
                if (touchUp != null) touchUp.onUp();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
