/*
 * Shows the first step of a listening test: two text views describe the test and its level, picked
 * from the stored test mode and type. The host's handler is kept in a static field, set by
 * newInstance and set again in onCreate from the hosting activity. The button gets a listener that
 * is given this fragment. initViews must run on the inflated view before updateText, because
 * updateText writes into the fields it fills.
 */
package com.garratra.hearing.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.db.AppSettings;

public class TestFirstFragment extends BaseFragment {
	private TextView descText;
	private TextView levelText;

	/**
	 * Static, so every instance shares it, and it holds whatever newInstance or onCreate stored
	 * last.
	 */
	static Handler handler;

	static TestFirstFragment newInstance(Handler h) {
		handler = h;
		TestFirstFragment f = new TestFirstFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host's handler, also when the system made this fragment again without newInstance.
		handler = getActivity() instanceof ListeningTestFragmentOld ? ((ListeningTestFragmentOld) getActivity()).handler : ((ListeningTestFamilyFragment) getActivity()).handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_test_first,
				container, false);
		initViews(rootView);
		return rootView;
	}

	public void initViews(View v) {
		descText = (TextView) v.findViewById(R.id.test_first_desc);
		
		levelText = (TextView) v.findViewById(R.id.test_first_level);
		updateText();
		
		Button button = (Button) v.findViewById(R.id.button);
		button.setOnClickListener(new TestFirstClickListener(this));
	}
	
	/**
	 * Mode 1 always uses the same level text and picks the description by whether type is 4. Mode
	 * 2 always uses the professional description and picks the level for type 0, 2 or 1. Any other
	 * mode or type leaves a string null, and that view gets null text.
	 */
	public void updateText() {
		int mode = AppSettings.getTestMode();
		int type = AppSettings.getTestType();
		String desc = null;
		String level = null;
		if (mode == 1) {
			level = getString(R.string.test_operate_content3);
			if (type == 4)
				desc = getString(R.string.test_operate_family_other);
			else 
				desc = getString(R.string.test_operate_family);
		} else if (mode == 2) {
			desc = getString(R.string.test_operate_pro);
			if (type == 0)
				level = getString(R.string.test_operate_content3);
			else if (type == 2)
				level = getString(R.string.test_operate_content3_advanced);
			else if (type == 1)
				level = getString(R.string.test_operate_content3_interest);
		}
		
		levelText.setText(level);
		descText.setText(desc);
	}
}
