/*
 * Stores the A2DP profile proxy on the fragment once it arrives and checks whether the fragment's
 * chosen device is connected over A2DP. If it is not, the hidden connect method is called by
 * reflection. If it already is, the user is told so and the device address goes to
 * onHeadsetSelected. A failed reflective call shows a failure toast and clears the fragment's
 * connected flag. fragment.connectedDevice must already be set when this callback runs.
 */
package com.garratra.hearing.fragment;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

import java.lang.reflect.Method;

/**
 * Connects the chosen device over A2DP once the profile proxy is available.
 */
class A2dpServiceListener implements BluetoothProfile.ServiceListener {

    private final ChooseHeadsetFragment fragment;

    A2dpServiceListener(ChooseHeadsetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Proxies for other profiles delivered to this listener are ignored.
        if (profile == BluetoothProfile.A2DP) {
            fragment.a2dpProfile = (BluetoothA2dp) proxy;
            if (fragment.a2dpProfile.getConnectionState(fragment.connectedDevice) != BluetoothProfile.STATE_CONNECTED) {
                try {
                    // BluetoothA2dp.connect is hidden, so it is called by reflection
                    Method connect = fragment.a2dpProfile.getClass().getMethod("connect", BluetoothDevice.class);
                    connect.invoke(fragment.a2dpProfile, fragment.connectedDevice);
                } catch (Exception e) {
                    AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.connect_fail));
                    fragment.connected = false;
                    e.printStackTrace();
                }
            } else if (fragment.a2dpProfile.getConnectionState(fragment.connectedDevice) == BluetoothProfile.STATE_CONNECTED) {
                AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.connect_already));
                // Handled like a fresh ACL connect in BluetoothConnectReceiver: the device counts
                // as the selected headset.
                fragment.onHeadsetSelected(fragment.connectedDevice.getAddress());
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }
}
