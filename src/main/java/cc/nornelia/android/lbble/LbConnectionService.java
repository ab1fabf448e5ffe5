package cc.nornelia.android.lbble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Bound service that talks to the norneLia BLE modules ("Bits"). It scans, feeding every
 * advertisement into the static LbBleDevice registry and broadcasting ACTION_SCAN_COMPLETED once
 * per scan period, and it connects the devices LbBleDevice asks for: after service discovery the
 * three characteristics are stored in the device, notifications are switched on, and
 * ACTION_GATT_CONNECTED is sent. Drops are reported with ACTION_GATT_DISCONNECTED (the activity
 * asks for the reconnect) and notifications with ACTION_GATT_NOTIFY_DATA_RECEIVED, whose extra key
 * is the device address. All GATT and scan results are handled on the main thread, where the
 * registry is read. Connections outlive the binding: the activity unbinds on every pause.
 */
@SuppressLint("MissingPermission")
public class LbConnectionService extends Service {

    private static final String TAG = LbConnectionService.class.getSimpleName();

    /** GATT service of a module, holding the three characteristics below. */
    public static final UUID LB_SERVICE_UUID = UUID.fromString("d0c00001-7a4e-4c62-9f2b-6e6f726e6c69");
    /** Bitsnap: write [00 02 level] to drive the output, notifies [00 6F level] from the input. */
    public static final UUID BITSNAP_CHARACTERISTIC_UUID = UUID.fromString("d0c00002-7a4e-4c62-9f2b-6e6f726e6c69");
    /** Settings: name change, bootloader trigger and the other settings commands. */
    public static final UUID SETTINGS_CHARACTERISTIC_UUID = UUID.fromString("d0c00003-7a4e-4c62-9f2b-6e6f726e6c69");
    /** Sequencer commands. */
    public static final UUID SEQUENCER_CHARACTERISTIC_UUID = UUID.fromString("d0c00004-7a4e-4c62-9f2b-6e6f726e6c69");
    /** Client Characteristic Configuration descriptor (0x2902). */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final String ACTION_SCAN_COMPLETED = "cc.nornelia.android.w30ble.ACTION_SCAN_COMPLETED";
    public static final String ACTION_GATT_CONNECTED = "cc.nornelia.android.w30ble.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "cc.nornelia.android.w30ble.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_NOTIFY_DATA_RECEIVED = "cc.nornelia.android.w30ble.ACTION_GATT_NOTIFY_DATA_RECEIVED";
    public static final String EXTRA_CONNECTION_ADDRESS = "cc.nornelia.android.w30ble.EXTRA_CONNECTION_ADDRESS";
    public static final String BROADCAST_DISCONNECT = "cc.nornelia.android.w30ble.BROADCAST_DISCONNECT";

    /** Every period the devices' last-seen counters go up by one and the list is refreshed. */
    public static final long SCAN_PERIOD = 1000;

    public class LocalBinder extends Binder {
        public LbConnectionService getService() {
            return LbConnectionService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning = false;

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            mHandler.post(() -> LbBleDevice.updateDeviceByAddress(device, rssi, scanRecord));
        }
    };

    private final Runnable mScanPeriod = new Runnable() {
        @Override
        public void run() {
            LbBleDevice.incrementDevicesLastSeen();
            sendBroadcast(new Intent(ACTION_SCAN_COMPLETED).setPackage(getPackageName()));
            mHandler.postDelayed(this, SCAN_PERIOD);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(() -> connectionStateChanged(gatt, newState));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(() -> servicesDiscovered(gatt));
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> descriptorWritten(gatt, descriptor));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastData(gatt, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcastData(gatt, value);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LbBleDevice.setLbConnectionService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Connections stay open: the devices are still listed in LbBleDevice.
        stopScan();
        super.onDestroy();
    }

    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to get the BluetoothManager");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to get the BluetoothAdapter");
            return false;
        }
        return true;
    }

    public void startScan() {
        if (mScanning) {
            return;
        }
        mScanning = true;
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        mHandler.postDelayed(mScanPeriod, SCAN_PERIOD);
    }

    public void stopScan() {
        if (!mScanning) {
            return;
        }
        mScanning = false;
        mHandler.removeCallbacks(mScanPeriod);
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    /**
     * Opens a new GATT connection to the device; called for the first connection and again after
     * every drop (the old connection is closed when it drops).
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        BluetoothGatt gatt = mBluetoothAdapter.getRemoteDevice(address)
                .connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        LbBleDevice device = LbBleDevice.getDeviceByAddress(address);
        if (device != null) {
            device.attachGatt(gatt);
        }
        return gatt != null;
    }

    public void requestDiscconection(LbBleDevice device) {
        device.setDisconnectOk(true);
        if (device.getGatt() != null) {
            device.getGatt().disconnect();
        }
    }

    /**
     * The registered device this connection belongs to, or null for a connection that is no
     * longer wanted (the device was removed, or a newer connection replaced it).
     */
    private LbBleDevice getOwner(BluetoothGatt gatt) {
        LbBleDevice device = LbBleDevice.getDeviceByAddress(gatt.getDevice().getAddress());
        return device != null && device.getGatt() == gatt ? device : null;
    }

    private void connectionStateChanged(BluetoothGatt gatt, int newState) {
        LbBleDevice device = getOwner(gatt);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (device != null) {
                gatt.discoverServices();
            } else {
                gatt.close();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            gatt.close();
            if (device == null) {
                return;
            }
            if (!device.isDeviceConnected() && !device.getAttemptingReconnect()) {
                // A first connection that failed: the request is forgotten, so that it neither
                // blocks the connection count nor gets retried.
                LbBleDevice.removeDeviceIdListing(device.getBleConnectionId());
            } else {
                device.setAttemptingReconnect(!device.getDisconnectOk());
            }
            device.setDeviceConnected(false);
            sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED)
                    .putExtra(BROADCAST_DISCONNECT, device.getAddress())
                    .setPackage(getPackageName()));
        }
    }

    private void servicesDiscovered(BluetoothGatt gatt) {
        LbBleDevice device = getOwner(gatt);
        if (device == null) {
            return;
        }
        BluetoothGattService service = gatt.getService(LB_SERVICE_UUID);
        if (service == null) {
            Log.w(TAG, "Not a norneLia module: " + device.getAddress());
            gatt.disconnect();
            return;
        }
        device.mBitsnapChar = service.getCharacteristic(BITSNAP_CHARACTERISTIC_UUID);
        device.mSettingsChar = service.getCharacteristic(SETTINGS_CHARACTERISTIC_UUID);
        device.mSequencerChar = service.getCharacteristic(SEQUENCER_CHARACTERISTIC_UUID);
        // One descriptor write at a time: bitsnap first, settings when bitsnap's is done.
        if (!enableNotification(gatt, device.mBitsnapChar) && !enableNotification(gatt, device.mSettingsChar)) {
            deviceReady(device);
        }
    }

    private void descriptorWritten(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        LbBleDevice device = getOwner(gatt);
        if (device == null) {
            return;
        }
        if (descriptor.getCharacteristic() == device.mBitsnapChar && enableNotification(gatt, device.mSettingsChar)) {
            return;
        }
        deviceReady(device);
    }

    /**
     * Switches notifications on through the characteristic's CCCD; false when it cannot notify.
     */
    private boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic == null || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
        if (descriptor == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, true);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private void deviceReady(LbBleDevice device) {
        device.setDeviceConnected(true);
        device.setAttemptingReconnect(false);
        sendBroadcast(new Intent(ACTION_GATT_CONNECTED)
                .putExtra(EXTRA_CONNECTION_ADDRESS, device.getAddress())
                .setPackage(getPackageName()));
    }

    private void broadcastData(BluetoothGatt gatt, byte[] value) {
        sendBroadcast(new Intent(ACTION_GATT_NOTIFY_DATA_RECEIVED)
                .putExtra(gatt.getDevice().getAddress(), value)
                .setPackage(getPackageName()));
    }
}
