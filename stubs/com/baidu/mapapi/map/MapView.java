// Stand-in for the Baidu map SDK, which no registry serves: MapView, a plain view (usable from a layout) that shows its BaiduMap: a flat grid with the
// markers, the info window and the own location; taps go to the map's listeners. There are no map tiles to
// load, so the life-cycle calls have nothing to do.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint gridPaint = new Paint();

    public MapView(Context context, AttributeSet attrs) {
        this(context, new BaiduMapOptions(), attrs);
    }

    public MapView(Context context, BaiduMapOptions options) {
        this(context, options, null);
    }

    private MapView(Context context, BaiduMapOptions options, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this, options.status);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(242, 239, 233));
        gridPaint.setColor(Color.rgb(220, 216, 208));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int x = 0; x < getWidth(); x += 64) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (int y = 0; y < getHeight(); y += 64) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every lift of a finger counts as a tap, even after a drag. The SDK's map pans and zooms
        // by gesture instead, which this view never does.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.click((int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
