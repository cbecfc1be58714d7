/*
 * Makes the touched view follow the finger. On press it records where inside the view the finger
 * landed. On each move it lays the view out at the raw screen position minus that offset, keeping
 * its size. Returning false lets the view's own touch handling still run.
 */
package com.garratra.hearing.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the touched view be dragged around.
 */
class DragTouchListener implements View.OnTouchListener {

    /**
     * Grab point: [0] is the x inside the view, [1] is the raw y minus the view's top.
     */
    int[] touchOffset;

    private final TestAdvancedActivity activity;

    DragTouchListener(TestAdvancedActivity activity) {
        this.activity = activity;
        touchOffset = new int[]{0, 0};
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchOffset[0] = (int) motionEvent.getX();
                // Example: raw y 500 with the view's top at 300 gives an offset of 200; moving to
                // raw y 600 later places the top at 400.
                touchOffset[1] = y - view.getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                // Width and height are read before the move, so the view keeps its size.
                view.layout(x - touchOffset[0], y - touchOffset[1], view.getWidth() + (x - touchOffset[0]), view.getHeight() + (y - touchOffset[1]));
                break;
        }
        return false;
    }
}
