/*
 * Runs the one-device swing screen, which reuses the shake control fragment. After the manual
 * connection fragment, a scan reporting a connected device leads to that fragment being built with
 * the device's connection id and a second argument of 0. The device name is then passed to
 * setDeviceName. Events arrive through EventBus only while the activity is started.
 */
package cc.nornelia.android.ble.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.event.DeviceScanCompleteEvent;
import cc.nornelia.android.ble.event.ServiceConnectionErrorEvent;
import cc.nornelia.android.ble.fragment.BLEControlShakeFragment;
import cc.nornelia.android.lbble.LbBleDevice;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BleControlSwingActivity extends BLEActivity {

    // BLE
    private int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_controls);

        // Set up the ActionBar.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A single device is expected, and any extra connected devices are not used.
        initNumberOfDevices(1);

        displayManualConnectionFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected List<String> getExtraPermissions() {
        return null;
    }

    @Subscribe
    public void onServiceConnectionError(ServiceConnectionErrorEvent event) {
        Toast.makeText(this, "Bluetooth error!", Toast.LENGTH_LONG).show();
        // Any service connection error ends the screen once the toast is shown.
        finish();
    }

    @Subscribe
    public void onScanComplete(DeviceScanCompleteEvent event) {
        Map<Integer, LbBleDevice> connectedDevices = event.getConnectedDevices();
        Set<Integer> connectedDeviceIds = connectedDevices.keySet();
        // Uses the first key from the key set's iterator, and an empty map leaves the connection
        // fragment in place.
        if (connectedDeviceIds.size() > 0) {
            Iterator<Integer> iId = connectedDeviceIds.iterator();
            LbBleDevice connectedDevice = connectedDevices.get(iId.next());

            // Move away from the manual device connection screen when the device is connected
            deviceId = connectedDevice.getBleConnectionId();
            // This is the same factory BleControlShakeActivity uses, but it passes 1 instead of 0.
            animateTransitionToBleControlFragment(BLEControlShakeFragment.getInstance(deviceId, 0));

            // Update device name view
            LbBleDevice device = LbBleDevice.getDeviceByConnectionId(deviceId);
            if(device != null) {
                setDeviceName(device.getmDeviceName());
            }
        }
    }
}
