/*
 * Fills the device list screen's adapter from Bluetooth discovery broadcasts. Each found device
 * that is not already bonded is added as its name and address on two lines, which puts the address
 * at the end where the click listener cuts it from. When discovery ends, the progress indicator
 * stops and the title changes. An empty list then gets the placeholder row that the click listener
 * ignores.
 */
package com.garratra.hearing.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garratra.hearing.R;

/**
 * 蓝牙设备接收
 */
class BluetoothDiscoveryReceiver extends BroadcastReceiver {
    final BluetoothDeviceListActivity activity;

    BluetoothDiscoveryReceiver(BluetoothDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                activity.deviceAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.setTitle(R.string.select_device);
            if (activity.deviceAdapter.getCount() == 0) {
                String noDevices = activity.getResources().getText(R.string.none_found).toString();
                activity.deviceAdapter.add(noDevices);
            }
        }
    }
}
