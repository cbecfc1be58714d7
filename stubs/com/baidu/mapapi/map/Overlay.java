// Stand-in for the Baidu map SDK, which no registry serves: something drawn over the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap map;
    final int zIndex;

    Overlay(BaiduMap map, int zIndex) {
        this.map = map;
        this.zIndex = zIndex;
    }
}
