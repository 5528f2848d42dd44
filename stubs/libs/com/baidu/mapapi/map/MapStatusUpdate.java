// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service that can't be had here.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
