/*
 * Runs a one-device BLE control screen that also lists the camera permission as an extra
 * permission. It opens on the manual connection fragment and switches to the camera control
 * fragment once a scan reports a connected device. It then passes notification bytes from that
 * device to the fragment as an input voltage. onScanComplete stores the chosen connection id in
 * deviceId, and the broadcast receiver later reads it to pick out that device's data.
 */
package cc.nornelia.android.ble.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.event.DeviceScanCompleteEvent;
import cc.nornelia.android.ble.event.ServiceConnectionErrorEvent;
import cc.nornelia.android.ble.fragment.BLEControlCameraFragment;
import cc.nornelia.android.lbble.LbBleDevice;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BleControlCameraActivity extends BLEActivity {

    private static final int REQUEST_CAMERA = 0;

    // BLE
    private int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_controls);

        // Set up the ActionBar.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // One device is expected, and onScanComplete acts on the first connected entry only.
        initNumberOfDevices(1);

        displayManualConnectionFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This pairs with the unregister in onStop, so the @Subscribe handlers run only between
        // onStart and onStop. Registering twice without an unregister in between makes EventBus
        // throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected List<String> getExtraPermissions() {
        return Arrays.asList(Manifest.permission.CAMERA);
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
        // An empty map leaves the manual connection screen up. Otherwise the first key from the
        // key set's iterator is used, and any other devices are ignored.
        if (connectedDeviceIds.size() > 0) {
            Iterator<Integer> iId = connectedDeviceIds.iterator();
            LbBleDevice connectedDevice = connectedDevices.get(iId.next());

            // Move away from the manual device connection screen when the device is connected
            deviceId = connectedDevice.getBleConnectionId();
            // deviceId is set before this call so the receiver matches notifications to this
            // device. Before any scan completes, it holds its default 0.
            animateTransitionToBleControlFragment(BLEControlCameraFragment.getInstance(deviceId));
        }
    }

    protected final BroadcastReceiver mBleEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent){
            final String action = intent.getAction();
            if (action.equals("cc.nornelia.android.w30ble.ACTION_GATT_NOTIFY_DATA_RECEIVED")) {
                // New output data from BLE devices are received
                Bundle extras = intent.getExtras();
                LbBleDevice device = LbBleDevice.getDeviceByConnectionId(deviceId);
                if(device != null) {
                    String deviceAddress = device.getAddress();
                    // Notification bytes are stored as an extra keyed by the device address, so
                    // data for other addresses is skipped.
                    if(extras.containsKey(deviceAddress)) {
                        // Get and process data
                        byte[] bytes = intent.getByteArrayExtra(deviceAddress);
                        if(LbBleDevice.is8BitData(bytes)) {
                            // Send input voltage to the control fragment
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                            // The instanceof check drops data while the connection fragment still
                            // fills the container. Masking with 255 turns the signed third byte
                            // into 0..255, so a byte of -56 is passed on as 200.
                            if(fragment != null && fragment instanceof BLEControlCameraFragment) {
                                ((BLEControlCameraFragment)fragment).didUpdateInputVoltage(255 & bytes[2]);
                            }
                        }
                    }
                }
            }
        }
    };

    public void registerReceivers() {
        super.registerReceivers();

        // Register receiver to get data from the BLE service.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cc.nornelia.android.w30ble.ACTION_GATT_NOTIFY_DATA_RECEIVED");
        ContextCompat.registerReceiver(this, mBleEventReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterReceivers() {
        super.unregisterReceivers();
        // Call this only after registerReceivers, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(mBleEventReceiver);
    }
}
