/*
 * Lets the user choose in a radio group, then starts TestAdvancedActivity with calibration arrays
 * matching the choice. Changes in the group go to an EarCheckedListener that holds this activity.
 * input is a public method taking a View, the shape of a click handler, and reads selectedEar at
 * the moment it runs.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment.ChooseHeadsetFragment;
import com.garratra.hearing.fragment.TestAdvancedActivity;
import com.garratra.hearing.util.AppConstants;

public class TestEarSelectedActivity extends HearingBaseActivity{
    private Context context;
    /**
     * Starts at 1. In input, 1 selects the GAIN pair, 2 the OFFSET pair, and any other value the
     * CURVE pair.
     */
    int selectedEar = 1;
    private RadioGroup earGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews(){
        this.context = this;
        View contennt = LayoutInflater.from(context).inflate(R.layout.test_advanced_ear, null);/*新建一个view 图像*/
        setContentView(contennt);
        initData(contennt);
        setTitleText("耳机选择");
        confirmExit = false;
        earGroup = (RadioGroup)findViewById(R.id.ear_radio_group);
        earGroup.setOnCheckedChangeListener(new EarCheckedListener(this));
    }


    public void input(View view){
        Intent intent = new Intent(context, TestAdvancedActivity.class);
        // Global state is written before the launch: test mode 2 in AppSettings and the static
        // ChooseHeadsetFragment.testing flag.
        AppSettings.setTestMode(2);
        ChooseHeadsetFragment.testing = true;
        Bundle bundle = new Bundle();
        // earSign is always 0 here; only the left and right arrays vary with selectedEar. Example:
        // selectedEar 2 sends CALIBRATION_OFFSET_A as left and CALIBRATION_OFFSET_B as right.
        bundle.putInt("earSign", 0);
        if (selectedEar == 1) {
            bundle.putStringArray("left", AppConstants.CALIBRATION_GAIN_A);
            bundle.putStringArray("right", AppConstants.CALIBRATION_GAIN_B);
        } else if (selectedEar == 2) {
            bundle.putStringArray("left", AppConstants.CALIBRATION_OFFSET_A);
            bundle.putStringArray("right", AppConstants.CALIBRATION_OFFSET_B);
        } else {
            bundle.putStringArray("left", AppConstants.CALIBRATION_CURVE_A);
            bundle.putStringArray("right", AppConstants.CALIBRATION_CURVE_B);
        }
        intent.putExtras(bundle);

        startActivity(intent);
    }
}
