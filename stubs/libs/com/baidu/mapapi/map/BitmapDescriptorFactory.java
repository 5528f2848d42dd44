// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service that can't be had here.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
