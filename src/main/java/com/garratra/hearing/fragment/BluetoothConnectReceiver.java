/*
 * Passes Bluetooth ACL broadcasts on to the headset-choosing fragment. A connect shows a success
 * toast and hands the device address to onHeadsetSelected. A disconnect disables the next step,
 * clears the connected flag and warns that the headset is offline. Other actions do nothing.
 */
package com.garratra.hearing.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

/**
 * Reacts to Bluetooth ACL connect and disconnect broadcasts.
 */
class BluetoothConnectReceiver extends BroadcastReceiver {

    private final ChooseHeadsetFragment fragment;

    BluetoothConnectReceiver(ChooseHeadsetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            AppUtils.log("--------------ACTION_ACL_CONNECTED");
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.connect_success));
            // Any ACL connection reported to this receiver is taken as the selected headset,
            // whichever device it comes from.
            fragment.onHeadsetSelected(device.getAddress());
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            AppUtils.log("--------------ACTION_ACL_DISCONNECTED");
            // Next is disabled before connected is cleared, so the flow cannot move on without a
            // link.
            fragment.setNextEnabled(false);
            fragment.connected = false;
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.bluetooth_off_line));
        }
    }
}
