/*
 * Single-device button control screen. It opens on the manual connect fragment and listens on
 * EventBus between onStart and onStop. When the base class reports that scanning is complete, it
 * shows BLEControlButtonFragment for the connected device and sets that device's name. A service
 * error shows a toast and closes the screen.
 */
package cc.nornelia.android.ble.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.event.DeviceScanCompleteEvent;
import cc.nornelia.android.ble.event.ServiceConnectionErrorEvent;
import cc.nornelia.android.ble.fragment.BLEControlButtonFragment;
import cc.nornelia.android.lbble.LbBleDevice;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BleControlButtonActivity extends BLEActivity{

    private int deviceId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_controls);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // One device is enough: the first GATT connection ends scanning and triggers
        // onScanComplete.
        initNumberOfDevices(1);
        displayManualConnectionFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here also delivers the base class's onConnection events to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected List<String> getExtraPermissions() {
        // Returning null limits the request to the base Bluetooth and location permissions.
        return null;
    }

    @Subscribe
    public void onServiceConnectionError(ServiceConnectionErrorEvent event) {
        Toast.makeText(BleControlButtonActivity.this, "Bluetooth error!", Toast.LENGTH_LONG).show();
        finish();
    }

    @Subscribe
    public void onScanComplete(DeviceScanCompleteEvent event) {
        Map<Integer, LbBleDevice> connectedDevices = event.getConnectedDevices();
        Set<Integer> deviceIdSet = connectedDevices.keySet();

        if (deviceIdSet.size() > 0) {
            // Uses whichever connection id the key-set iterator returns first; with one allowed
            // device, that is the only entry.
            BLEControlButtonFragment bleControlButtonFragment = BLEControlButtonFragment.getInstance(connectedDevices.get(deviceIdSet.iterator().next()).getBleConnectionId());
            deviceId = connectedDevices.get(deviceIdSet.iterator().next()).getBleConnectionId();
            animateTransitionToBleControlFragment(bleControlButtonFragment);
            LbBleDevice connectedDevice = LbBleDevice.getDeviceByConnectionId(deviceId);
            if (connectedDevice != null) {
                setDeviceName(connectedDevice.getmDeviceName());
            }
        }

    }
}
