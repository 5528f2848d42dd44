// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service that can't be had here.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
