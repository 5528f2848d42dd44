// Stand-in for Android-PickerView (com.bigkoo.pickerview, option and date pickers), which can't be had here: not served by Maven Central.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

/** Up to three linked wheels: the second lists the items under the first's choice, the third under both. */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel1 = addWheel();
        // Changing the first wheel resets the lower wheels to their first items; by default the
        // library keeps their positions, clamped to the new lists' lengths.
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> setSelectOptions(newVal, 0, 0));
        if (options2Items != null) {
            wheel2 = addWheel();
            wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> setSelectOptions(wheel1.getValue(), newVal, 0));
        }
        if (options3Items != null) {
            wheel3 = addWheel();
        }
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    private void setSelectOptions(int option1, int option2, int option3) {
        fill(wheel1, options1Items, option1);
        if (wheel2 != null) {
            fill(wheel2, itemAt(options2Items, wheel1.getValue()), option2);
        }
        if (wheel3 != null) {
            fill(wheel3, itemAt(itemAt(options3Items, wheel1.getValue()), wheel2.getValue()), option3);
        }
    }

    private static <E> List<E> itemAt(List<List<E>> lists, int index) {
        return index < lists.size() ? lists.get(index) : Collections.<E>emptyList();
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(selected, names.length - 1));
    }

    @Override
    protected void onSubmit(View v) {
        options.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                wheel2 != null ? wheel2.getValue() : 0, wheel3 != null ? wheel3.getValue() : 0, v);
    }
}
