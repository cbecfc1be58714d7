/*
 * Turns a touch on the family test grid into a grid point. On ACTION_DOWN inside the inner grid
 * area, it converts the pixel position to the nearest column and row and caps them at the grid
 * view's limits. It then marks and redraws that point and plays a tone for it on the activity's
 * current ear.
 */
package com.garratra.hearing.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garratra.hearing.testing.TableView2;

class FamilyGridTouchListener implements View.OnTouchListener {
    final TestAdvancedActivityFamily activity;

    FamilyGridTouchListener(TestAdvancedActivityFamily self) {
        this.activity = self;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float ex = event.getX();
                float ey = event.getY();
                // Accepts only touches between the first and last inner grid lines, with 20 pixels
                // of slack on each side; for example, with paddingLeft 50, cellWidth 100 and 8
                // columns, x must lie between 130 and 770.
                if (ex > TableView2.paddingLeft + TableView2.cellWidth - 20
                        && ex < activity.gridView.columnCount * TableView2.cellWidth
                        + TableView2.paddingLeft - TableView2.cellWidth + 20
                        && ey > TableView2.paddingTop + TableView2.cellHeight - 20
                        && ey < activity.gridView.rowCount * TableView2.cellHeight
                        + TableView2.paddingTop - TableView2.cellHeight + 20) {
                    ex -= TableView2.paddingLeft;
                    ey -= TableView2.paddingTop;
                    // Truncating division gives the grid line to the left or above, and the
                    // remainder computed next decides whether to round up to the following line.
                    int cx = (int) (ex / TableView2.cellWidth);
                    int cy = (int) (ey / TableView2.cellHeight);
                    int ccx = (int) ex % (int) TableView2.cellWidth;
                    int ccy = (int) ey % (int) TableView2.cellHeight;
                    // Example with cellWidth 100 and paddingLeft 50: a touch at x 320 becomes 270,
                    // giving cx 2 and ccx 70, and since 70 > 50 cx rounds up to 3; a touch at x
                    // 260 gives ccx 10 and stays at column 2.
                    int ox = (int) TableView2.cellWidth >> 1;
                    int oy = (int) TableView2.cellHeight >> 1;
                    // round to the nearest grid point
                    if (ccx > ox) {
                        cx++;
                    }
                    if (ccy > oy) {
                        cy++;
                    }
                    Log.d("GRID-View", "ex : " + ex);
                    Log.d("GRID-View", "ey : " + ey);
                    Log.d("GRID-View", "cx : " + cx);
                    Log.d("GRID-View", "cy : " + cy);
                    Log.d("GRID-View", "ccx : " + ccx);
                    Log.d("GRID-View", "ccy : " + ccy);
                    // Caps each index at the grid view's getRow and getCol values before the point
                    // is marked and played.
                    if (cy > activity.gridView.getRow()) {
                        cy = activity.gridView.getRow();
                    }
                    if (cx > activity.gridView.getCol()) {
                        cx = activity.gridView.getCol();
                    }
                    // setDynaPosition takes the row first, while playTone takes the column first.
                    activity.gridView.setDynaPosition(cy, cx);
                    activity.gridView.invalidate();
                    activity.playTone(cx, cy, activity.currentEarIndex);
                    int tone = TestAdvancedActivityFamily.FREQUENCIES[cx];
                    int db = TestAdvancedActivityFamily.DB_LEVELS[cy];
                    break;
                }
                break;
        }
        // Returning true consumes every event, including moves and ups, though only ACTION_DOWN
        // acts on one.
        return true;
    }
}
