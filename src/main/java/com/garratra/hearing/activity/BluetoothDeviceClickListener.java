/*
 * Turns a tap on a row of the device list into that screen's result. It stops discovery, ignores
 * the placeholder row, and otherwise returns the device address under EXTRA_DEVICE_ADDRESS with
 * RESULT_OK before closing the screen.
 */
package com.garratra.hearing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garratra.hearing.R;

/**
 * 蓝牙设备点击监听
 */
class BluetoothDeviceClickListener implements AdapterView.OnItemClickListener {
    final BluetoothDeviceListActivity activity;
    BluetoothDeviceClickListener(BluetoothDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Discovery is stopped first, even when the tapped row turns out to be the placeholder.
        activity.bluetoothAdapter.cancelDiscovery();
        String info = ((TextView) view).getText().toString();
        // the placeholder shown when nothing was found names no device
        if (info.equals(activity.getString(R.string.none_found))) {
            return;
        }
        // the device address is the last 17 characters of the item text
        String address = info.substring(info.length() - 17);
        Intent intent = new Intent();
        intent.putExtra(BluetoothDeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
