// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service that can't be had here.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/** A plain map: a pale green field with the centre's coordinates and the markers in its middle. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final TextView centre;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE3EED8);
        centre = new TextView(context);
        centre.setTextColor(0xFF33402A);
        addView(centre, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public BaiduMap getMap() {
        return map;
    }

    void showCentre(LatLng target) {
        centre.setText(String.format(Locale.US, "%.6f, %.6f", target.latitude, target.longitude));
    }

    void addMarker(int iconRes) {
        ImageView marker = new ImageView(getContext());
        marker.setImageResource(iconRes);
        addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
