/*
 * Volume step of the test. In onCreate it posts the device's correct name and hands the reply to
 * VolumeCallback. parseValues sorts the returned rows into six arrays by ear and earplug model,
 * decrypting seven frequency values per row. While the view exists, a receiver follows headset
 * plug broadcasts and enables or disables the button; a click on the button sends message 2 to the
 * host handler. handler, button and plugState are static, so they are shared by all instances.
 */
package com.garratra.hearing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.a.a.a.a.b_2;
import com.a.a.a.a.c_2;
import com.a.a.a.a.f;
import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.adapter.HeadsetAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AesCipher;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.view.HorizontalListView;

import java.util.HashMap;
import java.util.Vector;

public class TestVolumeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set by newInstance and set again in onCreate from the host activity.
	 */
	private static Handler handler;
	private HorizontalListView picList;
	private Vector<HashMap<String, Object>> dataList;
	private c_2 scale;
	f guideView;
	HeadsetAdapter picAdapter;
	private HeadsetPlugReceiver headsetReceiver = null;
	private String deviceName;

	/**
	 * Static so the static receiver and setButtonEnabled can reach it; it holds the button of the
	 * most recently built view.
	 */
	private static Button button;
	public static String[] leftPresets;
	public static String[] rightPresets;
	TextView leftVolumeText;
	TextView rightVolumeText;

	/**
	 * Passed as a long to the guide options built in showGuide.
	 */
	private int guideDuration = 10000000;
	/**
	 * Seven slots per array, one per frequency from 125 to 8000 in order, filled by parseValues. A
	 * slot stays null when no row matches that ear and model.
	 */
	public String[] leftModel0 = new String[7];
	public String[] rightModel0 = new String[7];
	public String[] leftModel1 = new String[7];
	public String[] rightModel1 = new String[7];
	public String[] leftModel2 = new String[7];
	public String[] rightModel2 = new String[7];

	/**
	 * Built with this fragment, so the handler's messages can act on it.
	 */
	Handler eventHandler = new VolumeMessageHandler(this);

	static TestVolumeFragment newInstance(Handler h) {
		handler = h;
		TestVolumeFragment f = new TestVolumeFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host's handler, also when the system made this fragment again without newInstance.
		handler = ((ListeningTestFragmentOld) getActivity()).handler;
		deviceName = AppUtils.getDeviceName();
		// The request goes out on every onCreate, before any view exists.
		requestDeviceValues();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_test_volume,
				container, false);
		initViews(rootView);
		// Registered with each view, as onDestroyView unregisters it.
		registerHeadsetReceiver();
		return rootView;
	}

	public void initViews(View v) {
		button = (Button) v.findViewById(R.id.button);
		button.setOnClickListener(this);

		picList = (HorizontalListView) v.findViewById(R.id.horListview_pic);
		dataList = new Vector<HashMap<String, Object>>();
		picAdapter = new HeadsetAdapter(getActivity(), dataList);
		picList.setAdapter(picAdapter);
		picList.setOnItemClickListener(new EarphoneItemClickListener(this));

		leftVolumeText = (TextView) v.findViewById(R.id.volume_text1);
		rightVolumeText = (TextView) v.findViewById(R.id.volume_text2);
	}

	/**
	 * Makes a new receiver on each call, and the field keeps the latest one for onDestroyView to
	 * unregister.
	 */
	private void registerHeadsetReceiver() {
		headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		getActivity().registerReceiver(headsetReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			handler.sendEmptyMessage(2);
			break;
		}
	}

	/**
	 * Unregister errors are caught and printed so teardown goes on, and the guide is closed with
	 * o() only if showGuide ran.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (headsetReceiver != null) {
			try {
				getActivity().unregisterReceiver(headsetReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (guideView != null)
			guideView.o();
	}

	/**
	 * Starts at -1, and the receiver ignores every broadcast while it is -1.
	 */
	static int plugState = -1;

	public static class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String tag = "HeadsetPlugReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// State 0 disables the button, state 1 enables it, and other states or broadcasts
			// without the extra change nothing.
			if (intent.hasExtra("state")) {
				int state = intent.getIntExtra("state", 0);
				if (plugState != -1) {
					if (state == 0) {
						setButtonEnabled(false);
					} else if (state == 1) {
						setButtonEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * The null check covers broadcasts that arrive before any view was built. The method sets both
	 * clickable and enabled and swaps the background to match.
	 */
	public static void setButtonEnabled(boolean enabled) {
		if (button != null) {
			button.setClickable(enabled);
			button.setEnabled(enabled);
			if (enabled)
				button.setBackgroundResource(R.drawable.btn_radius_bg_selector);
			else
				button.setBackgroundResource(R.drawable.btn_radius_bg_unable);
		}
	}

	/**
	 * Replaces the deviceName set in onCreate with the correct name, and that value is what gets
	 * sent.
	 */
	public void requestDeviceValues() {
		RequestParams params = new RequestParams();
		deviceName = AppUtils.getCorrectName();
		params.put("correct_name", deviceName);
		String url = "http://203.0.113.10:8080/tlyht/user/findDeviceValue";
		ApiClient.post(getActivity(), params, url, new VolumeCallback(this));
	}

	/**
	 * The guide is kept in guideView so onDestroyView can close it.
	 */
	public void showGuide(String text) {
		scale = c_2.scale;
		b_2 options = new b_2.a_2()
				.a(500L).b((long) guideDuration)
				.b("#00000000").a("#fc6400")
				.c("#FFFFFFFF").b(88).d(3)
				.c(16).a();
		guideView = f.a(getActivity(), text, scale, R.id.mLayout,
				options);
	}

	/**
	 * Rows with ear "1" fill the left arrays and rows with ear "2" fill the right arrays; model
	 * "0", "1" or "2" picks the array. Other values are skipped, and a later row with the same ear
	 * and model overwrites an earlier one. ear and model must be non-null, as equals is called on
	 * them.
	 */
	public void parseValues(Vector<HashMap<String, Object>> list) {
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = list.get(i);
			String name = (String) map.get("id");
			String model = (String) map.get("earplug_model");
			String ear = (String) map.get("ear");
			if (ear.equals("1")) {
				if (model.equals("0")) {
					leftModel0[0] = normalizeValue((String) map.get("s125"));
					leftModel0[1] = normalizeValue((String) map.get("s250"));
					leftModel0[2] = normalizeValue((String) map.get("s500"));
					leftModel0[3] = normalizeValue((String) map.get("s1000"));
					leftModel0[4] = normalizeValue((String) map.get("s2000"));
					leftModel0[5] = normalizeValue((String) map.get("s4000"));
					leftModel0[6] = normalizeValue((String) map.get("s8000"));
				}
				if (model.equals("1")) {
					leftModel1[0] = normalizeValue((String) map.get("s125"));
					leftModel1[1] = normalizeValue((String) map.get("s250"));
					leftModel1[2] = normalizeValue((String) map.get("s500"));
					leftModel1[3] = normalizeValue((String) map.get("s1000"));
					leftModel1[4] = normalizeValue((String) map.get("s2000"));
					leftModel1[5] = normalizeValue((String) map.get("s4000"));
					leftModel1[6] = normalizeValue((String) map.get("s8000"));
				}
				if (model.equals("2")) {
					leftModel2[0] = normalizeValue((String) map.get("s125"));
					leftModel2[1] = normalizeValue((String) map.get("s250"));
					leftModel2[2] = normalizeValue((String) map.get("s500"));
					leftModel2[3] = normalizeValue((String) map.get("s1000"));
					leftModel2[4] = normalizeValue((String) map.get("s2000"));
					leftModel2[5] = normalizeValue((String) map.get("s4000"));
					leftModel2[6] = normalizeValue((String) map.get("s8000"));
				}
			} else if (ear.equals("2")) {
				if (model.equals("0")) {
					rightModel0[0] = normalizeValue((String) map.get("s125"));
					rightModel0[1] = normalizeValue((String) map.get("s250"));
					rightModel0[2] = normalizeValue((String) map.get("s500"));
					rightModel0[3] = normalizeValue((String) map.get("s1000"));
					rightModel0[4] = normalizeValue((String) map.get("s2000"));
					rightModel0[5] = normalizeValue((String) map.get("s4000"));
					rightModel0[6] = normalizeValue((String) map.get("s8000"));
				}
				if (model.equals("1")) {
					rightModel1[0] = normalizeValue((String) map.get("s125"));
					rightModel1[1] = normalizeValue((String) map.get("s250"));
					rightModel1[2] = normalizeValue((String) map.get("s500"));
					rightModel1[3] = normalizeValue((String) map.get("s1000"));
					rightModel1[4] = normalizeValue((String) map.get("s2000"));
					rightModel1[5] = normalizeValue((String) map.get("s4000"));
					rightModel1[6] = normalizeValue((String) map.get("s8000"));
				}
				if (model.equals("2")) {
					rightModel2[0] = normalizeValue((String) map.get("s125"));
					rightModel2[1] = normalizeValue((String) map.get("s250"));
					rightModel2[2] = normalizeValue((String) map.get("s500"));
					rightModel2[3] = normalizeValue((String) map.get("s1000"));
					rightModel2[4] = normalizeValue((String) map.get("s2000"));
					rightModel2[5] = normalizeValue((String) map.get("s4000"));
					rightModel2[6] = normalizeValue((String) map.get("s8000"));
				}
			}
		}
	}

	/**
	 * Removes newlines from the encrypted text before AesCipher decrypts it; the input must be
	 * non-null.
	 */
	public String normalizeValue(String encryptValue) {
		encryptValue = encryptValue.replace("\n", "");
		return AesCipher.decrypt(encryptValue, "YOUR_DECRYPTION_KEY");
	}
}
