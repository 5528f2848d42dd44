// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service that can't be had here.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Drives the plain MapView: the centre's coordinates as text, markers at the centre. */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapView mapView;
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapView.showCentre(update.status.target);
    }

    public void addOverlay(MarkerOptions options) {
        mapView.addMarker(options.icon.resId);
    }

    /** What the map view shows, or null before it is laid out. */
    public void snapshot(SnapshotReadyCallback callback) {
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            callback.onSnapshotReady(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }
}
