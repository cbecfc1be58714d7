/*
 * Consumes every MotionEvent by returning true, so the view's own touch handling, such as dragging
 * a SeekBar thumb, never runs.
 */
package com.garratra.hearing.activity;

import android.view.MotionEvent;
import android.view.View;

/***
 * 吃掉进度条的触摸事件，进度条不能拖动
 */

class ConsumeTouchListener implements View.OnTouchListener {

    final FunTreatment0210Activity owner;
    ConsumeTouchListener(FunTreatment0210Activity owner) {this.owner =owner;}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
