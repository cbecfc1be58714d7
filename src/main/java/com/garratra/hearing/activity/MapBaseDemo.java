/*
 * Shows a Baidu map with one draggable marker at a position passed in the launching intent's
 * extras, "y" as latitude and "x" as longitude, or at the default field values when there are no
 * extras. The MapView is built in code and set as the whole content. The activity's pause, resume
 * and destroy callbacks are forwarded to it.
 */
package com.garratra.hearing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

public class MapBaseDemo extends Activity
{
	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	// 缩放级别
	private float zoomLevel = 16;
	private Marker marker;
	/**
	 * LatLng takes (latitude, longitude), so y is passed first everywhere.
	 */
	private double y=31.25477;
	private double x=121.683039;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundl = getIntent().getExtras();
		// If extras exist but lack a key, Bundle.getDouble returns 0.0 for it.
		if(bundl!=null)
		{			
			y = bundl.getDouble("y");
			x = bundl.getDouble("x");
			LatLng point = new LatLng(y, x);
			AppUtils.log("latitude=="+y);
			AppUtils.log("longitude=="+ x);
			// With extras the map starts centred on the same point the marker is placed at.
			mapView = new MapView(this, new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(point).build()));
		}else{
			// Without extras no initial target is set, so the map is not centred on the default
			// marker position.
			mapView = new MapView(this, new BaiduMapOptions());		
		}
		setContentView(mapView);
		baiduMap = mapView.getMap();
		// Must follow getMap, because addMarker adds the overlay through baiduMap.
		addMarker();
		
	}
	
	public void addMarker(){
		LatLng latLng = new LatLng(y,x);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		MarkerOptions options = new MarkerOptions().position(latLng)
				.icon(bitmap).zIndex(9).draggable(true);
			marker = (Marker) (baiduMap.addOverlay(options));
	}

	@Override
	protected void onPause()
	{
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume()
	{
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		super.onDestroy();
		mapView.onDestroy();
	}

	

	public void zoomToLevel()
	{
		// Only zoomLevel feeds this call.
		MapStatusUpdateFactory.zoomTo(zoomLevel);
	}
}
