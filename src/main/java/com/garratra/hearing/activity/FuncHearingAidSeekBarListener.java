/*
 * Turns seek bar moves in FuncHearingAidActivity into a gain and applies it immediately; touch
 * start and stop are ignored.
 */
package com.garratra.hearing.activity;

import android.widget.SeekBar;

/***
 * 听力辅助进度条监听器，进度改变时更新增益
 */

class FuncHearingAidSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FuncHearingAidActivity owner;
    FuncHearingAidSeekBarListener(FuncHearingAidActivity owner) {this.owner =owner;}

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
       // Gain is progress plus one, so progress 0 gives gain 1 and progress 9 gives 10.
       owner.gain = i + 1;
        owner.applyGain();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
