/*
 * Shows a popup above a tapped map marker in HearingNearlyActivity. The map_popup layout is filled
 * with the marker's title, turned into a bitmap and placed 85 screen pixels above the marker. A
 * HearingNearlyInfoWindowClickListener holding the marker and its position handles taps on the
 * popup, and the window is kept on the activity as infoWindow.
 */
package com.garratra.hearing.activity;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.garratra.hearing.R;

/***
 * 这里的原理是，当发现点击了地图上的标示的时候，将显示一则提示窗口。
 * 通过实现 BaiduMap.OnMarkerClickListener 为地图增加标示点击处理
 */

class HearingNearlyMarkerClickListener implements  BaiduMap.OnMarkerClickListener{

    final HearingNearlyActivity owner;
    HearingNearlyMarkerClickListener(HearingNearlyActivity owner) {this.owner =owner;}

    @Override
    public boolean onMarkerClick(final Marker marker) {
        Button button = new Button(owner.getApplicationContext());
        button.setBackgroundResource(R.drawable.popup);

        //使用LayoutInflater获取弹窗布局容器
        LayoutInflater inflater = LayoutInflater.from(owner.context);
        // Inflated without a parent; the view only serves to build the window's bitmap.
        View view = inflater.inflate(R.layout.map_popup,null);
        TextView textView = (TextView) view.findViewById(R.id.map_popup_title);

        LatLng ll = marker.getPosition();

        Point p = owner.baiduMap.getProjection().toScreenLocation(ll);
        // Shifting in screen space keeps the gap the same at any zoom, and the point is then
        // converted back to map coordinates; for example, screen y 400 becomes 315.
        p.y -= 85;
        LatLng llInfo = owner.baiduMap.getProjection().fromScreenLocation(p);

        textView.setText(marker.getTitle());
        //创建InfoWindow的点击事件监听者
        InfoWindow.OnInfoWindowClickListener listener = new HearingNearlyInfoWindowClickListener(this,ll,
                marker);
        //创建InfoWindow，传入view，地理坐标，y轴偏移量，和点击事件的监听者四个参数
        owner.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), llInfo, 0, listener);
        //显示InfoWindow
        owner.baiduMap.showInfoWindow(owner.infoWindow);
        return true;
    }
}
