/*
 * Reacts to a tap on the info window opened by HearingNearlyMarkerClickListener: the marker is
 * moved and the window is hidden through the activity's map.
 */
package com.garratra.hearing.activity;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/***
 * 处理图片标示点的监听器
 * 将改标示移动到指定位置
 */

class HearingNearlyInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    final HearingNearlyMarkerClickListener owner;
    final LatLng position;
    final Marker marker;

    HearingNearlyInfoWindowClickListener(HearingNearlyMarkerClickListener owner,LatLng ll,
                                         Marker marker) {
        this.owner =owner;
        this.position =ll;
        this.marker=marker;
    }


    @Override
    public void onInfoWindowClick() {
        // The new spot is 0.005 degrees north and east of the position captured when the window
        // opened; for example, 30.000, 120.000 moves to 30.005, 120.005.
        LatLng ll = new LatLng(position.latitude + 0.005,
                position.longitude + 0.005);
        marker.setPosition(ll);
        owner.owner.baiduMap.hideInfoWindow();
    }
}
