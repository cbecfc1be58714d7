// Stand-in for the Baidu map SDK, which no registry serves: a marker: an icon at a point, with a title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    final BitmapDescriptor icon;
    private final String title;

    Marker(BaiduMap map, int zIndex, LatLng position, BitmapDescriptor icon, String title) {
        super(map, zIndex);
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        // A null position is stored here, where the Baidu SDK throws IllegalArgumentException.
        this.position = position;
        map.view.invalidate();
    }

    public String getTitle() {
        return title;
    }
}
