// Stand-in for the Baidu map SDK, which no registry serves: the options a MapView is made with.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    MapStatus status = new MapStatus.Builder().build();

    public BaiduMapOptions mapStatus(MapStatus status) {
        this.status = status;
        return this;
    }
}
