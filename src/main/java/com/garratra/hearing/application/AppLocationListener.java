/*
 * Receives location fixes from the client and forwards each one to the LocationListener that the
 * application holds at that moment.
 */
package com.garratra.hearing.application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 把定位结果转给当前注册的 LocationListener
 */
class AppLocationListener implements BDLocationListener {

	final MyApplication application;

	AppLocationListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The field is read again for every fix, so a listener swapped in later gets the next fix,
		// and with no listener the fix is dropped.
		if (application.locationListener != null) {
			application.locationListener.onLocation(location);
		}
	}
}
