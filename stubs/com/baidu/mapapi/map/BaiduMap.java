// Stand-in for the Baidu map SDK, which no registry serves: BaiduMap, the map of a MapView. It keeps the overlays, the info window and the own location it
// is given, draws them (see Projection) and sends taps to the info window, marker or map click listener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final MapView view;
    private LatLng center;
    private float zoom;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocation;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng position);

        /**
         * This stub never calls it, as its map has no points of interest; the SDK calls it when
         * one is tapped.
         */
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap(MapView view, MapStatus status) {
        this.view = view;
        this.center = status.target;
        this.zoom = status.zoom;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    /** Applied at once: the plain map does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, view.getWidth(), view.getHeight());
    }

    /** Where the bitmap stands: centred on the point, its bottom raised by lift pixels. */
    private Rect bounds(Bitmap bitmap, LatLng position, int lift) {
        Point p = getProjection().toScreenLocation(position);
        int left = p.x - bitmap.getWidth() / 2;
        int bottom = p.y - lift;
        return new Rect(left, bottom - bitmap.getHeight(), left + bitmap.getWidth(), bottom);
    }

    /** The markers, the top one (highest zIndex, then last added) last. */
    private List<Marker> markers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                int i = markers.size();
                while (i > 0 && markers.get(i - 1).zIndex > overlay.zIndex) {
                    i--;
                }
                markers.add(i, (Marker) overlay);
            }
        }
        return markers;
    }

    void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (myLocationEnabled && myLocation != null) {
            Point p = getProjection().toScreenLocation(new LatLng(myLocation.latitude, myLocation.longitude));
            paint.setColor(Color.argb(60, 33, 150, 243));
            canvas.drawCircle(p.x, p.y, Math.max(12, (float) (myLocation.accuracy / 111000.0
                    * 256 * Math.pow(2, zoom) / 360)), paint);
            paint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(p.x, p.y, 8, paint);
        }
        for (Marker marker : markers()) {
            Bitmap icon = marker.icon.bitmap(view.getContext());
            canvas.drawBitmap(icon, null, bounds(icon, marker.getPosition(), 0), null);
        }
        if (infoWindow != null) {
            Bitmap window = infoWindow.image.bitmap(view.getContext());
            canvas.drawBitmap(window, null, bounds(window, infoWindow.position, infoWindow.yOffset), null);
        }
    }

    void click(int x, int y) {
        if (infoWindow != null
                && bounds(infoWindow.image.bitmap(view.getContext()), infoWindow.position, infoWindow.yOffset).contains(x, y)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return;
        }
        List<Marker> markers = markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (bounds(marker.icon.bitmap(view.getContext()), marker.getPosition(), 0).contains(x, y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }
}
