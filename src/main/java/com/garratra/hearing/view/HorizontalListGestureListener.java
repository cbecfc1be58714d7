/*
 * Turns gestures on a HorizontalListView into list actions. Down and fling go straight back to the
 * list. Scrolls add to its pending nextX and request a layout. Taps and long presses find the
 * child under the touch and call the list's click, selection or long-click listeners with that
 * child's adapter position.
 */
package com.garratra.hearing.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    /** A reference to the HorizontalListView for callbacks. */
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        synchronized (listView) {
            // Done under the list view's lock, the same monitor the data observer holds when it
            // flags a change; the next layout applies the offset.
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (isViewHit(e, child)) {
                if (listView.onItemClickListener != null) {
                    // Adapter position is leftViewIndex + 1 + i, so child 0 is the item just after
                    // leftViewIndex; with leftViewIndex -1, tapping child 2 reports position 2.
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                // Stops at the first hit, so overlapping children report only the lowest index.
                break;
            }

        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (isViewHit(e, child)) {
                if (listView.onItemLongClickListener != null) {
                    // Uses the same position as a tap, leftViewIndex + 1 + i, for both the
                    // position and the item id.
                    listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
                }
                break;
            }

        }
    }

    /**
     * Helper method for determining if a view was hit by a motion event.
     *
     * @param e
     *            The motion event.
     * @param child
     *            The child of the listView.
     * @return <code>true</code> if the child was hit
     */
    private boolean isViewHit(MotionEvent e, View child) {
        Rect viewRect = new Rect();
        int[] childPosition = new int[2];
        // Both the view location and getRawX/getRawY are in screen coordinates, so the list's own
        // offset does not matter.
        child.getLocationOnScreen(childPosition);
        int left = childPosition[0];
        int right = left + child.getWidth();
        int top = childPosition[1];
        int bottom = top + child.getHeight();
        viewRect.set(left, top, right, bottom);
        // For a child at (100, 200) that is 50 wide and 80 high, the rectangle spans x 100 to 150
        // and y 200 to 280; Rect.contains counts the left and top edges but not the right and
        // bottom ones.
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
