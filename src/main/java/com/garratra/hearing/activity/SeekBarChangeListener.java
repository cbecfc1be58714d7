/*
 * SeekBar listener for HearingBaseActivity whose three callbacks are empty. Progress changes,
 * including those made by touch, start nothing in the activity.
 */
package com.garratra.hearing.activity;

import android.widget.SeekBar;

/***
 * 耳鸣治疗播放进度条监听器，进度只由播放广播更新
 */

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final HearingBaseActivity owner;
    SeekBarChangeListener(HearingBaseActivity owner) {this.owner =owner;}

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
