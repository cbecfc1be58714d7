/*
 * Ignores the clicked view and its fragment field, and sends message 0 to TestFirstFragment's
 * static handler.
 */
package com.garratra.hearing.fragment;

import android.view.View;

class TestFirstClickListener implements View.OnClickListener{
	final TestFirstFragment fragment;
	
	TestFirstClickListener (TestFirstFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		TestFirstFragment.handler.sendEmptyMessage(0);
	}
}
