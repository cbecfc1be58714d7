/*
 * Closes any open info window on HearingNearlyActivity's map when the map itself is tapped.
 */
package com.garratra.hearing.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/***
 * 定义点击地图举动的监听器
 */

class HearingNearlyMapClickListener implements BaiduMap.OnMapClickListener {

    final HearingNearlyActivity owner;
    HearingNearlyMapClickListener(HearingNearlyActivity owner) {this.owner =owner;}


    @Override
    public void onMapClick(LatLng latLng) {
        owner.baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // A point-of-interest tap does nothing here and returns true.
        return true;
    }
}
