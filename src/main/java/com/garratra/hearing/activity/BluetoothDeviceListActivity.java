/*
 * Lets the user pick a nearby Bluetooth device and return its address to the caller. onCreate sets
 * up the list and the scan button, and registers a receiver for found devices and
 * discovery-finished events. startDiscovery begins a scan, and onDestroy stops discovery and
 * unregisters the receiver. The adapter fields are shared with the listeners and receiver that
 * receive this activity.
 */
package com.garratra.hearing.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.garratra.hearing.R;

/**
 * 蓝牙设备列表: 扫描未配对的设备，点击后把设备地址返回给调用者
 */
public class BluetoothDeviceListActivity extends Activity {
    /**
     * Intent extra key under which the chosen device address is returned.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    BluetoothAdapter bluetoothAdapter;
    ArrayAdapter<String> deviceAdapter;
    /**
     * Built at field initialisation with this activity, so it exists before onCreate registers it.
     */
    private BroadcastReceiver receiver = new BluetoothDiscoveryReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.bluetooth_device_list);
        // 返回键退出时结果为取消
        setResult(Activity.RESULT_CANCELED);

        Button scanButton = (Button) findViewById(R.id.bluetooth_scan);
        scanButton.setOnClickListener(new BluetoothScanButtonListener(this));

        deviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView deviceListView = (ListView) findViewById(R.id.listView);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new BluetoothDeviceClickListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Paired with unregisterReceiver in onDestroy; registering without that would leak the
        // receiver.
        registerReceiver(receiver, filter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery runs on the shared adapter and continues after the activity is gone unless it
        // is cancelled here.
        bluetoothAdapter.cancelDiscovery();
        unregisterReceiver(receiver);
    }

    /**
     * 开始扫描设备，已在扫描则重新开始
     */
    void startDiscovery() {
        setProgressBarIndeterminateVisibility(true);
        // Cancelling first makes a second tap restart the scan instead of overlapping the running
        // one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }
}
