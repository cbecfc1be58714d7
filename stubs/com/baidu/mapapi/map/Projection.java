// Stand-in for the Baidu map SDK, which no registry serves: Projection, between points on the map and pixels of the MapView. The plain map is a flat grid:
// 256 * 2^zoom pixels span 360 degrees in both directions, with the centre of the map in the middle of the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final LatLng center;
    private final double pixelsPerDegree;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center;
        // The spacing is even in latitude here, unlike the Baidu SDK, whose Mercator projection
        // stretches it away from the equator.
        this.pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng position) {
        return new Point((int) Math.round(width / 2.0 + (position.longitude - center.longitude) * pixelsPerDegree),
                (int) Math.round(height / 2.0 - (position.latitude - center.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(center.latitude - (point.y - height / 2.0) / pixelsPerDegree,
                center.longitude + (point.x - width / 2.0) / pixelsPerDegree);
    }
}
