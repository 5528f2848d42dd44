/*
 * Builds MyNumPan in a bare Activity, records every string it reports through onAutomatic and
 * presses keys by their tags. The first test binds a PwdInputView and shows entry stopping at six
 * digits, delete removing one and the result listener firing once. The second shows the dot key
 * hidden until the pan is bound to an EditText with the activity, then amount entry and the
 * complete key.
 */
package com.talnevel.xs.core.widget.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talnevel.xs.core.widget.view.PwdInputView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyNumPanTest {

    private Activity activity;
    private MyNumPan pan;
    /**
     * Every string the pan reports through onAutomatic, in order of the presses.
     */
    private final List<String> automatic = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pan = new MyNumPan(activity, null);
        pan.setOnAutomaticListener(new OnAutomaticListener() {
            @Override
            public void onAutomatic(String str) {
                automatic.add(str);
            }
        });
    }

    private void press(String... keys) {
        for (String key : keys) {
            // Keys are found by tag: the digits, ".", "delete" and "complete"; an unknown tag
            // gives null and performClick throws.
            pan.findViewWithTag(key).performClick();
        }
    }

    @Test
    public void payPasswordIsEnteredDigitByDigitUpToSix() {
        PwdInputView pwd = new PwdInputView(activity);
        final List<String> results = new ArrayList<>();
        pwd.setPwdResultListener(new kotlin.jvm.functions.Function1<String, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(String s) {
                results.add(s);
                return kotlin.Unit.INSTANCE;
            }
        });
        pan.bindEditText(pwd);

        // Trace: 1, 12, 129, delete back to 12, then 123, 1234, 12345, 123456; the seventh digit
        // leaves the text at 123456.
        press("1", "2", "9", "delete", "3", "4", "5", "6", "7");

        assertEquals("123456", pwd.getText().toString());
        assertEquals("12", automatic.get(1));
        assertEquals("12", automatic.get(3));
        assertEquals("123456", automatic.get(automatic.size() - 1));
        assertEquals(1, results.size());
        assertEquals("123456", results.get(0));
    }

    @Test
    public void dotKeyOnlyForAmountsAndCompleteGoesToListener() {
        // Before binding, the dot key is invisible, which keeps it off the password pad.
        assertEquals(View.INVISIBLE, pan.findViewWithTag(".").getVisibility());
        android.widget.EditText amount = new android.widget.EditText(activity);
        pan.bindEditText(amount, activity);
        final boolean[] completed = {false};
        pan.setOnCompleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completed[0] = true;
            }
        });

        press("1", ".", "5", "complete");

        assertEquals(View.VISIBLE, pan.findViewWithTag(".").getVisibility());
        assertEquals("1.5", amount.getText().toString());
        assertTrue(completed[0]);
        // Three reports for 1, "." and 5; "complete" goes to the complete listener and adds no
        // report.
        assertEquals(3, automatic.size());
    }
}
