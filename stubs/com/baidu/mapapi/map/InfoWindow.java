// Stand-in for the Baidu map SDK, which no registry serves: a window shown above a point, with a click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final BitmapDescriptor image;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    /** yOffset: pixels the window is raised above the point. */
    public InfoWindow(BitmapDescriptor image, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.image = image;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
