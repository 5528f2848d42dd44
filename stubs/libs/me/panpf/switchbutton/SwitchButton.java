// Stand-in for panpf SwitchButton (me.panpf.switchbutton), which can't be had here: not served by Maven Central.
package me.panpf.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The platform Switch, a CompoundButton drawn as a toggle. */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
