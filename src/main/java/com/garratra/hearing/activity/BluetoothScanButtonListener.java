/*
 * Starts a new Bluetooth discovery through the device list screen and hides the scan button, so it
 * cannot be pressed again while hidden.
 */
package com.garratra.hearing.activity;

import android.view.View;

/**
 * 蓝牙设备扫描点击监听
 */
class BluetoothScanButtonListener implements View.OnClickListener {

    final BluetoothDeviceListActivity activity;
    BluetoothScanButtonListener(BluetoothDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startDiscovery();
        view.setVisibility(View.GONE);
    }
}
