/*
 * Handles a tap on an audio file row in FuncHearingAidActivity: the file at the tapped position is
 * looked up in audioFiles, its path logged, then loaded by the activity.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.util.AppUtils;

class FuncHearingAidItemClickListener implements AdapterView.OnItemClickListener{
     final FuncHearingAidActivity owner;
     FuncHearingAidItemClickListener(FuncHearingAidActivity owner) {
        this.owner =owner;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView,
            View view, int position, long id) {

        String filename=owner.audioFiles.get(position).getPath();
        AppUtils.log("FuncHearingAidActivity","path======"+filename);
        owner.loadFile(filename);
    }
}
