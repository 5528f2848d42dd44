// Stand-in for Android-PickerView (com.bigkoo.pickerview, option and date pickers), which can't be had here: not served by Maven Central.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/** One wheel per shown field of year, month, day, hour, minute, second; hidden fields keep the start date's. */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Calendar calendar;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        calendar = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        // Only the year wheel follows the range; months and days always run in full, and a time
        // outside the range is clamped to its nearer end on submit, whereas the library limits
        // each wheel at the range's ends.
        int[] min = {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, 12,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            final int index = i;
            wheels[i] = addWheel();
            wheels[i].setMinValue(min[i]);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> select(index, newVal));
        }
    }

    private void select(int index, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(FIELDS[index], index == 1 ? value - 1 : value);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (index != 2) {
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, lastDay));
        }
        if (wheels[2] != null) {
            wheels[2].setMaxValue(lastDay);
            wheels[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /** The chosen time, kept inside the range when one is set. */
    @Override
    protected void onSubmit(View v) {
        Calendar chosen = calendar;
        if (options.startDate != null && chosen.before(options.startDate)) {
            chosen = options.startDate;
        } else if (options.endDate != null && chosen.after(options.endDate)) {
            chosen = options.endDate;
        }
        options.timeSelectListener.onTimeSelect(chosen.getTime(), v);
    }
}
