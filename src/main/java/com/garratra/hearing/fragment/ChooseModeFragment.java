/*
 * Lets the user pick an ear and a test mode from two segmented groups, then launches
 * TestAdvancedActivity. The ear choice is kept in earSign and sent in the launch bundle. The mode
 * goes straight into the shared settings as 0, 1 or 2. The start button also passes the left and
 * right label arrays held statically on ChooseHeadsetFragment, then finishes the host activity.
 */
package com.garratra.hearing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.view.SegmentedRadioGroup;

public class ChooseModeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Shared by all instances; each newInstance call overwrites it.
     */
    private static Handler handler;
    private Button startButton;
    /**
     * 0 or 1 from the ear group; it stays 0 unless radioButton2 is picked.
     */
    private int earSign = 0;
    private SegmentedRadioGroup modeGroup, earGroup;

    public ChooseModeFragment() {
    }

    /**
     * Stores the handler in the static field, then returns a fragment with an empty arguments
     * bundle.
     */
    static ChooseModeFragment newInstance(Handler handler) {
        ChooseModeFragment.handler = handler;
        ChooseModeFragment fragment = new ChooseModeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_mode, container, false);
        initViews(view);

        return view;
    }

    public void initViews(View view) {
        startButton = view.findViewById(R.id.button);
        // Clicks reach onClick below, which runs BaseFragment's click handling first.
        startButton.setOnClickListener(this);
        earGroup = view.findViewById(R.id.segment_ear);
        earGroup.setOnCheckedChangeListener(this);
        modeGroup = view.findViewById(R.id.segment_mode);
        modeGroup.setOnCheckedChangeListener(this);
        // Resets the stored test mode to 0 every time the view is created, whatever was saved
        // before.
        settings.setTestMode(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == earGroup) {
            // Ids not listed leave earSign unchanged.
            switch (checkedId) {
                case R.id.radioButton:
                    earSign = 0;
                    break;
                case R.id.radioButton2:
                    earSign = 1;
                    break;
            }
        } else if (group == modeGroup) {
            switch (checkedId) {
                case R.id.radioButton4:
                    // The mode values do not follow button order: radioButton5 stores 2 and
                    // radioButton6 stores 1.
                    settings.setTestMode(0);
                    break;
                case R.id.radioButton5:
                    settings.setTestMode(2);
                    break;
                case R.id.radioButton6:
                    settings.setTestMode(1);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button:
                Intent intent = new Intent(getActivity(), TestAdvancedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("earSign", earSign);
                // Passes whatever arrays ChooseHeadsetFragment holds statically at the moment of
                // the click.
                bundle.putStringArray("left", ChooseHeadsetFragment.leftLabels);
                bundle.putStringArray("right", ChooseHeadsetFragment.rightLabels);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing the host removes this setup screen from the back stack, so Back does
                // not return to it.
                getActivity().finish();
                break;
        }
    }

}
