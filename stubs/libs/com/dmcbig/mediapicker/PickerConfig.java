// Stand-in for dmcbig MediaPicker's PickerConfig: the extras and result code PickerActivity uses.
package com.dmcbig.mediapicker;

public class PickerConfig {
    public static final String SELECT_MODE = "select_mode";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";
    public static final int PICKER_IMAGE_VIDEO = 101;
    public static final int RESULT_CODE = 19901026;
}
