/*
 * Settings screen with two radio groups whose checked buttons mirror the stored ear and mode
 * values in AppSettings. initView attaches this activity as the listener to both groups first, and
 * only then checks buttons from the stored values. As a result, a check that changes the selection
 * also fires onCheckedChanged and writes the value back. onCheckedChanged tells the groups apart
 * by identity and turns a button id into a number: ear 0 or 1, mode 0, 1 or 2.
 */
package com.garratra.hearing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;

/**
 * 测量界面的设置
 *
 */
public class TestSettingActivity extends HearingBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup earGroup;
    private RadioGroup modeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contennt = LayoutInflater.from(this).inflate(R.layout.test_setting_layout, null);
        setContentView(contennt);
        initData(contennt);
        setTitleText(getString(R.string.setting));

        initView(contennt);
    }

    public void initView(View contennt) {

        earGroup = (RadioGroup) contennt.findViewById(R.id.setting_ear);
        earGroup.setOnCheckedChangeListener(this);


        modeGroup = (RadioGroup) contennt.findViewById(R.id.setting_mode);
        modeGroup.setOnCheckedChangeListener(this);


        int earSelected = AppSettings.getTestEar();
        // Stored ear values other than 0 and 1 fall back to radioButton, the button that stands
        // for ear 0.
        switch (earSelected) {
            case 0:
                earGroup.check(R.id.radioButton);
                break;

            case 1:
                earGroup.check(R.id.radioButton2);
                break;

            default:
                earGroup.check(R.id.radioButton);
                break;
        }


        int modeSelected = AppSettings.getTestMode();
        // Button order differs from value order: mode 1 is radioButton5 and mode 2 is
        // radioButton4. For example, a stored 2 checks radioButton4; any unknown value shows
        // radioButton3.
        switch (modeSelected) {
            case 0:
                modeGroup.check(R.id.radioButton3);
                break;

            case 1:
                modeGroup.check(R.id.radioButton5);
                break;

            case 2:
                modeGroup.check(R.id.radioButton4);
                break;

            default:
                modeGroup.check(R.id.radioButton3);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reference comparison works because the same RadioGroup objects were stored in the fields
        // before their listeners were attached.
        if (group == earGroup) {
            switch (checkedId) {
                case R.id.radioButton:
                    AppSettings.setTestEar(0);
                    break;

                case R.id.radioButton2:
                    AppSettings.setTestEar(1);
                    break;
            }

        } else if (group == modeGroup) {
            switch (checkedId) {
                case R.id.radioButton4:
                    AppSettings.setTestMode(2);
                    break;

                case R.id.radioButton5:
                    AppSettings.setTestMode(1);
                    break;

                case R.id.radioButton3:
                    AppSettings.setTestMode(0);
                    break;
            }
        }
    }

}
