/*
 * On a press inside the grid of the activity's table view, rounds the touch to the nearest line
 * crossing, marks it as the current position, redraws and plays that tone on the current ear.
 * Positions use TableView's static padding and cell size together with the row and column counts
 * of the activity's table. The event is always consumed.
 */
package com.garratra.hearing.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garratra.hearing.testing.TableView;

/**
 * Maps a touch on the grid to the nearest cell and plays its tone.
 */
class GridTouchListener implements View.OnTouchListener {

    private final TestAdvancedActivity activity;

    GridTouchListener(TestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = motionEvent.getX();//获取触摸点
                float y = motionEvent.getY();//获取触摸点
                if (x > TableView.paddingLeft + TableView.cellWidth - 20 && x < activity.tableView.colCount * TableView.cellWidth + TableView.paddingLeft - TableView.cellWidth + 20
                        && y > TableView.paddingTop + TableView.cellHeight - 20 && y < activity.tableView.rowCount * TableView.cellHeight + TableView.paddingTop - TableView.cellHeight + 20) {
                    x -= TableView.paddingLeft;
                    y -= TableView.paddingTop;
                    // Example: cellWidth 60 and x 100 after padding give cx 1 with remainder 40;
                    // 40 is more than the half width 30, so cx becomes 2.
                    int cx = (int) (x / TableView.cellWidth);
                    int cy = (int) (y / TableView.cellHeight);
                    // cellWidth and cellHeight are cast to int first, so the remainders and the
                    // half sizes are whole pixels.
                    int ccx = (int) x % (int) TableView.cellWidth;
                    int ccy = (int) y % (int) TableView.cellHeight;

                    int ch = (int) TableView.cellWidth >> 1;
                    int cv = (int) TableView.cellHeight >> 1;
                    if (ccx > ch) cx += 1;
                    if (ccy > cv) cy += 1;
                    Log.d("GRID-View", "ex : " + x);
                    Log.d("GRID-View", "ey : " + y);
                    Log.d("GRID-View", "cx : " + cx);
                    Log.d("GRID-View", "cy : " + cy);
                    Log.d("GRID-View", "ccx : " + ccx);
                    Log.d("GRID-View", "ccy : " + ccy);
                    // Rounding up can overshoot, so both indexes are capped at the table's
                    // getRow() and getCol().
                    if (cy > activity.tableView.getRow()) cy = activity.tableView.getRow();
                    if (cx > activity.tableView.getCol()) cx = activity.tableView.getCol();
                    activity.tableView.setCurrentPosition(cy, cx);
                    activity.tableView.invalidate();
                    // playTone takes the column first and the row second.
                    activity.playTone(cx, cy, activity.currentEar);
                    int freq = TestAdvancedActivity.frequencyTable[cx];
                    int vol = TestAdvancedActivity.volumeLevelTable[cy];
                }
                break;
        }
        // Returning true consumes the gesture, so the view receives the events that follow.
        return true;
    }
}
