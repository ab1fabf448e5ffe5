package cc.nornelia.android.ble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import cc.nornelia.android.R;
import cc.nornelia.android.TestSupport;
import cc.nornelia.android.activity.MainActivity;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.lbble.LbBleDevice;
import cc.nornelia.android.lbble.LbConnectionService;

/**
 * Plays a norneLia BLE module ("Bit") with Robolectric's Bluetooth shadows. Per test:
 * {@link #prepare()} (BLE present, Bluetooth on, all permissions, service bindable, static state
 * reset), then launch the BLE screen, {@code new BleModule(mac, name).advertise(rssi)},
 * {@link #tick()} to refresh the list, tap the row, {@link #connect()}; then {@link #input(int)},
 * {@link #written()}, {@link #drop()}.
 */
public final class BleModule {

    public static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public final String address;
    public final BluetoothDevice device;
    public final BluetoothGattCharacteristic bitsnap;
    public final BluetoothGattCharacteristic settings;
    public final BluetoothGattCharacteristic sequencer;

    /** A module with that MAC address and advertised name; every GATT connection to it finds its service. */
    public BleModule(String address, String name) {
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        BluetoothGattService service = new BluetoothGattService(LbConnectionService.LB_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        bitsnap = characteristic(service, LbConnectionService.BITSNAP_CHARACTERISTIC_UUID);
        settings = characteristic(service, LbConnectionService.SETTINGS_CHARACTERISTIC_UUID);
        sequencer = characteristic(service, LbConnectionService.SEQUENCER_CHARACTERISTIC_UUID);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(bitsnap);
            shadowOf(gatt).allowCharacteristicNotification(settings);
        });
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(LbConnectionService.CLIENT_CHARACTERISTIC_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    /**
     * Clears the static state earlier tests left (EventBus subscribers, LbBleDevice registry and
     * write queue, BLEActivity's first-disconnect flag); gives the app BLE, Bluetooth on and every
     * permission it asks for; makes bindService deliver a fresh LbConnectionService.
     */
    public static LbConnectionService prepare() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field queue = LbBleDevice.class.getDeclaredField("mWritePacketQueue");
            queue.setAccessible(true);
            ((List<?>) queue.get(null)).clear();
            Field first = BLEActivity.class.getDeclaredField("ignoreFirstDisconnect");
            first.setAccessible(true);
            first.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LbBleDevice.getConnectedDevices().clear();
        LbBleDevice.getDeviceMap().clear();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        LbConnectionService service = Robolectric.buildService(LbConnectionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LbConnectionService.class), service.onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        return service;
    }

    /** The launcher showing its BLE tab (the control list). */
    public static MainActivity launcher() {
        TestSupport.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.select(main, R.id.nav_ble);
        idle();
        return main;
    }

    /** A tile of the launcher's control list (R.id.id_ble_controls_*), scrolled into view. */
    public static View tile(MainActivity launcher, int tileId) {
        RecyclerView list = launcher.findViewById(R.id.control_list);
        for (int position = 0; launcher.findViewById(tileId) == null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idleFor(100);
        }
        return launcher.findViewById(tileId);
    }

    /** Taps a tile of the launcher's control list and shows the screen it starts. */
    public static <T extends Activity> T open(MainActivity launcher, int tileId) {
        tile(launcher, tileId).performClick();
        return TestSupport.launchNext(launcher);
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One scan period: the service broadcasts the scan results (the list refreshes). */
    public static void tick() {
        idleFor(LbConnectionService.SCAN_PERIOD);
    }

    /** One advertisement with the module's service data (input level 0) and name. */
    public BleModule advertise(int rssi) {
        byte[] name = device.getName().getBytes();
        byte[] record = new byte[3 + 9 + 2 + name.length];
        System.arraycopy(new byte[]{2, 1, 6, 8, 0x16, (byte) 0xC0, (byte) 0xD0, 0, 0, 0, 0, 0,
                (byte) (name.length + 1), 9}, 0, record, 0, 14);
        System.arraycopy(name, 0, record, 14, name.length);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, rssi, record);
        idle();
        return this;
    }

    /** This module's row in the scan list of the screen, or null when it is not listed. */
    public View row(BLEActivity screen) {
        RecyclerView list = screen.findViewById(R.id.ble_manual_connect_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (device.getName().contentEquals(((TextView) row.findViewById(R.id.ble_manual_name)).getText())) return row;
        }
        return null;
    }

    /** Advertises, lets the list show the module, taps its row and accepts the connection. */
    public BleModule connectOn(BLEActivity screen) {
        advertise(-40);
        tick();
        row(screen).performClick();
        idle();
        connect();
        return this;
    }

    /** The app's latest GATT connection to this module, or null. */
    public BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** Number of GATT connections the app has opened to this module. */
    public int connectionAttempts() {
        return shadowOf(device).getBluetoothGatts().size();
    }

    /** Accepts the app's latest connection request (discovery and notifications follow). */
    public void connect() {
        shadowOf(gatt()).notifyConnection(address);
        idle();
    }

    /** The connection drops. */
    public void drop() {
        shadowOf(gatt()).notifyDisconnection(address);
        idle();
    }

    /** The module reports its input level: notification [00 6F level] on bitsnap. */
    public void input(int level) {
        byte[] value = {0, 0x6F, (byte) level};
        bitsnap.setValue(value);
        shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), bitsnap, value);
        idle();
    }

    /** The bytes last written by the app on the latest connection (any characteristic). */
    public byte[] written() {
        return shadowOf(gatt()).getLatestWrittenBytes();
    }
}
