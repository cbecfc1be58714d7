/*
 * On message 0 it redraws the ear hint and title for the fragment's currentEar: 1 shows the right
 * hint and puts the right-ear name into the title format, and anything else shows the left. Other
 * messages are ignored. It reads the fragment's views directly, so it must only get messages after
 * initViews has set them.
 */
package com.garratra.hearing.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garratra.hearing.R;

class TestHeadsetHandler extends Handler {
	final TestHeadsetFragment fragment;
	
	TestHeadsetHandler (TestHeadsetFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
	        if (fragment.currentEar == 1) {
	            fragment.leftHint.setVisibility(View.GONE);
	            fragment.rightHint.setVisibility(View.VISIBLE);
	            String earString = fragment.getString(R.string.ear_right);
	        	String titleString = String.format(fragment.title, earString);
	        	fragment.titleText.setText(titleString);
	        } else {
	            fragment.leftHint.setVisibility(View.VISIBLE);
	            fragment.rightHint.setVisibility(View.GONE);
	            String earString = fragment.getString(R.string.ear_left);
	        	String titleString = String.format(fragment.title, earString);
	        	fragment.titleText.setText(titleString);
	        }
	    }
	}
}
