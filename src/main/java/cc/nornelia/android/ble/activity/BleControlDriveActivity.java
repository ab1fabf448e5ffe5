/*
 * Runs a two-device drive screen. It sets the base activity up for two devices, starts on the
 * manual connection fragment, and opens the drive setup fragment once a scan reports more than one
 * connection. The two connection ids are stored in device1Id and device2Id and handed to the
 * fragment together.
 */
package cc.nornelia.android.ble.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.event.DeviceScanCompleteEvent;
import cc.nornelia.android.ble.event.ServiceConnectionErrorEvent;
import cc.nornelia.android.ble.fragment.BLEControlDriveSetupFragment;
import cc.nornelia.android.lbble.LbBleDevice;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BleControlDriveActivity extends BLEActivity {

    private int device1Id;
    private int device2Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_controls);

        // Set up the ActionBar.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initNumberOfDevices(2);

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
        finish();
    }

    @Subscribe
    public void onScanComplete(DeviceScanCompleteEvent event) {
        Map<Integer, LbBleDevice> connectedDevices = event.getConnectedDevices();
        Set<Integer> connectedDeviceIds = connectedDevices.keySet();
        // A single connected device is not enough, so the screen stays on the connection fragment
        // until at least two are reported.
        if (connectedDeviceIds.size() > 1) {
            // The devices are taken from the map entries with Integer keys 0 and 1, rather than by
            // iterating the key set as the one-device activities do.
            LbBleDevice connectedDevice1 = connectedDevices.get(0);
            LbBleDevice connectedDevice2 = connectedDevices.get(1);

            device1Id = connectedDevice1.getBleConnectionId();
            device2Id = connectedDevice2.getBleConnectionId();

            animateTransitionToBleControlFragment(BLEControlDriveSetupFragment.getInstance(device1Id, device2Id));
            // A fixed label stands in for a device name because two devices are in use.
            setDeviceName("(2) CONNECTED");
        }
    }
}
