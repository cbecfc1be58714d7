/*
 * Shows hearing-aid shops near the device, either on a Baidu map or in a list, and two tabs switch
 * between the two views. onCreate builds the views and then starts a LocationClient. Its
 * LocationReceiver stores each fix in longitude and latitude; on the first fix only, it centers
 * the map and calls loadNearbyShops with a 1000 m radius. The server reply reaches onShopsLoaded
 * through HearingNearlyCallback, which rebuilds the shops list that feeds both the adapter and
 * addMarkers. The list items, map clicks, markers and the filter popup call back through small
 * listener and handler classes that each hold this activity.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.HearingAidAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.JsonParser;
import com.garratra.hearing.view.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HearingNearlyActivity extends HearingBaseActivity implements View.OnClickListener {

    /**
     * Cleared on the first location fix, so centering the map and the first shop request happen
     * only once. Later fixes only move the my-location marker.
     */
    boolean firstLocate = true;
    MapView mapView;
    private ListView shopList;
    private TextView shopCountText;
    private TextView mapTab;
    private TextView listTab;
    private LinearLayout listContainer;
    BaiduMap baiduMap;
    BitmapDescriptor markerIcon;
    HearingAidAdapter adapter;
    List<ProductInfo> shops;
    /**
     * onShopsLoaded clears the shop list only while this is 1 and appends otherwise. The first-fix
     * request passes it as the page number.
     */
    int page = 1;
    Context context;
    private FilterPopupWindow filterPopup;
    RelativeLayout maskLayer;
    LocationClient locationClient;

    /**
     * Holds the last fix, written by LocationReceiver and sent as long1 and lat1 by
     * loadNearbyShops. Both stay 0.0 until a fix arrives.
     */
    private double longitude;
    private double latitude;
    private MyLocationConfiguration.LocationMode locationMode;

    InfoWindow infoWindow;
    Dialog shopsLoadingDialog;

    /**
     * These listener and handler objects are built as the activity is constructed, each holding
     * this activity, so they already exist when onCreate wires them to the adapter, the map and
     * the popup.
     */
    public LocationReceiver locationReceiver = new LocationReceiver();
    private Handler adapterHandler = new HearingNearlyHandler(this);
    BaiduMap.OnMapClickListener mapClickListener = new HearingNearlyMapClickListener(this);
    private Handler popupHandler = new HearingNearlyDistanceHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContent();
        initListViews();
        initMap();

    }

    /**
     * The layout must be inflated and passed to initData before initListViews and initMap look up
     * views. The title is entry 1 of hearingAid_array.
     */
    private void initContent() {
        context = this;
        View rootView = LayoutInflater.from(context).inflate(R.layout.hearingaid_nearly, null);
        setContentView(rootView);
        initData(rootView);

        String[] menuItems = getResources().getStringArray(R.array.hearingAid_array);
        setTitleText(menuItems[1]);

        setRightAction("", R.drawable.icon_menu);

        confirmExit = false;
    }

    private void initListViews() {
        // Created before initMap starts location updates, because a fix leads to loadNearbyShops,
        // which shows this dialog.
        shopsLoadingDialog = DialogUtils.createCommonLoadingDialog(context);

        shopCountText = (TextView) findViewById(R.id.hearing_nearly_num);

        shops = new ArrayList<ProductInfo>();

        shopList = (ListView) findViewById(R.id.listView);
        // The adapter and the activity share the same shops list object. adapterHandler lets the
        // adapter's rows send messages back to this activity.
        adapter = new HearingAidAdapter(context, shops, adapterHandler);
        adapter.setEditMode(true);
        shopList.setAdapter(adapter);
        shopList.setOnItemClickListener(new HearingNearlyItemClickListener(this));

        mapTab = (TextView) findViewById(R.id.hearing_map);
        listTab = (TextView) findViewById(R.id.hearing_list);
        mapTab.setOnClickListener(this);
        listTab.setOnClickListener(this);

        listContainer = (LinearLayout) findViewById(R.id.hearing_list_view);

        // Made visible by showFilterPopup before the popup opens.
        maskLayer = (RelativeLayout) findViewById(R.id.mengban_bg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The map and list tabs only swap visibility and never reload, since both show the same
        // shops list.
        switch (v.getId()) {
            case R.id.topBar_right_layout:
                showFilterPopup();
                break;
            case R.id.hearing_map:
                listContainer.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
                break;
            case R.id.hearing_list:
                listContainer.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // Turns on the my-location layer that LocationReceiver fills through setMyLocationData.
        baiduMap.setMyLocationEnabled(true);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption opts = new LocationClientOption();
        opts.setOpenGps(true);
        // The fix is requested as bd09ll latitude and longitude, and these same values are drawn
        // on the map and sent to the server.
        opts.setCoorType("bd09ll");
        opts.setScanSpan(0);
        locationClient.setLocOption(opts);
        // Results arrive later, in locationReceiver. onDestroy stops the client.
        locationClient.start();

        baiduMap.setOnMapClickListener(mapClickListener);
    }

    /**
     * The page parameter hides the field of the same name. meters is the search radius, sent as
     * distance, and the first fix uses 1000. The request asks for 10 rows around the stored
     * coordinates, and the loading dialog is shown before it is sent.
     */
    public void loadNearbyShops(int page, int meters) {
        shopsLoadingDialog.show();

        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("rows", 10);
        params.put("long1", longitude);
        params.put("lat1", latitude);
        params.put("distance", meters);

        String url = "http://203.0.113.10:8080/tlyht/user/getNearbyHearingShop";
        ApiClient.post(context, params, url, new HearingNearlyCallback(this));
    }

    /**
     * Called through HearingNearlyCallback with the server reply. Each row becomes a ProductInfo:
     * id goes into name, name into code, and the breviaryPath extracted from the images JSON into
     * description. A row whose my field is exactly "true" gives an enabled shop; any other value
     * gives a disabled one. Afterwards the count label, the adapter and the map markers are all
     * refreshed from the same shops list.
     */
    public void onShopsLoaded(ServerResponse serverResponse) {
        Vector<HashMap<String, Object>> rows = serverResponse.getRows();

        // Only the first page replaces earlier results; any other page is appended.
        if(page == 1) {
            shops.clear();
        }

        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                HashMap<String, Object> item = rows.get(i);

                ProductInfo shop = new ProductInfo();
                shop.setName((String) item.get("id"));
                shop.setCode((String) item.get("name"));
                shop.setAddress((String) item.get("address"));
                shop.setPhone((String) item.get("phone"));
                // Coordinates arrive as strings and are parsed to double.
                shop.setLongitude(Double.parseDouble((String) item.get("longitude")));
                shop.setLatitude(Double.parseDouble((String) item.get("latitude")));

                String isMyShop = (String) item.get("my");
                String pictureJsons = (String) item.get("images");
                String pictureUrl = JsonParser.extractField(pictureJsons, "breviaryPath");
                shop.setDescription(pictureUrl);

                if (isMyShop.equals("true")) {
                    shop.setEnabled(true);
                } else {
                    shop.setEnabled(false);
                }

                shops.add(shop);
            }
        } else {
            // An empty first page shows a toast asking the user to widen the search range. An
            // empty later page adds nothing but still runs the refresh below.
            if (page == 1) {
                AppUtils.showToast(context, "当前范围内未能搜索到助听器店，请扩大搜索范围");
            }
        }

        // The label shows the total size of shops, including rows kept from earlier pages.
        shopCountText.setText(String.format(getString(R.string.hearing_nearly_num), shops.size()));

        adapter.setItems(shops);
        adapter.notifyDataSetChanged();

        addMarkers();
    }

    /**
     * Redraws the map so there is exactly one marker per entry in shops. Each marker's title is
     * the shop's code, which onShopsLoaded fills from the row's name.
     */
    private void addMarkers() {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // Clearing first stops markers from an earlier load from piling up on the map.
        baiduMap.clear();

        for (int i = 0; i < shops.size(); i++) {
            double longitude = shops.get(i).getPrice();
            double latitude = shops.get(i).getDiscount();
            String title = shops.get(i).getCode();

            LatLng latLng = new LatLng(latitude, longitude);
            MarkerOptions options = new MarkerOptions().position(latLng)
                    .icon(bitmap).zIndex(9).draggable(true).title(title);

            baiduMap.addOverlay(options);
        }

        // Registered again on every call, replacing the previous marker click listener.
        baiduMap.setOnMarkerClickListener(new HearingNearlyMarkerClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map view is destroyed. mapView is then set to null, so
        // any late onReceiveLocation call returns early.
        super.onDestroy();
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to follow the activity lifecycle, so resume and pause are passed on to
        // it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * An inner class, so it can write this activity's longitude and latitude and reach baiduMap.
     * Every fix moves the my-location marker; only the first fix also centers the map and loads
     * shops.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null mapView means onDestroy has already run.
            if (location == null || mapView == null) {
                return;
            }

            longitude = location.getLongitude();
            latitude = location.getLatitude();
            AppUtils.log("longitude =" + longitude);
            AppUtils.log("latitude =" + latitude);

            // Accuracy comes from the fix radius, while direction is the constant 100.
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locationData);

            // Center the map and load nearby shops only on the first fix
            if (firstLocate) {
                firstLocate = false;
                LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latlng);
                baiduMap.animateMapStatus(update);

                // The first search uses the current page value and a 1000 m radius.
                loadNearbyShops(page, 1000);
            }
        }

        public void ignoreLocation(BDLocation location) {

        }
    }

    /**
     * Posts the shop id as hearingShopID. HearingNearlySetCallback receives the row position
     * together with the reply.
     */
    public void addToMyShops(String shopId, int position) {
        RequestParams params = new RequestParams();
        params.put("hearingShopID", shopId);

        String url = "http://203.0.113.10:8080/tlyht/user/addMyHearingShop";
        ApiClient.post(context, params, url, new HearingNearlySetCallback(this, position));
    }

    /**
     * The mask is shown before the popup opens, and a new FilterPopupWindow is built every time it
     * opens. The popup gets popupHandler, and its dismiss listener gets this activity.
     */
    private void showFilterPopup() {
        maskLayer.setVisibility(View.VISIBLE);

        filterPopup = new FilterPopupWindow(context, popupHandler);
        filterPopup.showAtLocation((View) findViewById(R.id.frame), Gravity.CENTER, 0, 0);
        filterPopup.setOnDismissListener(new HearingNearlyPopupDismissListener(this));
    }
}
