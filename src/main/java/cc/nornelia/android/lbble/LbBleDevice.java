/*
 * Keeps a process-wide registry of BLE modules in two static maps. One is keyed by advertised
 * address and filled from scan results by updateDeviceByAddress. The other is keyed by connection
 * id and filled by requestConnection. Each instance carries scan data or a GATT link, plus three
 * characteristic fields used by the write helpers. Single-packet writes go straight to the GATT,
 * while the two-packet name write goes through a shared queue drained by writeFromQueue in 50 ms
 * steps. setLbConnectionService must be called before requestConnection, requestDisconnection or
 * startScanning, because these call the service without a null check.
 */
package cc.nornelia.android.lbble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LbBleDevice {
    /**
     * One entry per address. Entries are only removed by removeAllDevices, not by
     * removeDeviceIdListing.
     */
    private static HashMap<String, LbBleDevice> mDeviceByAddress = new HashMap<>();
    /**
     * An entry is added by requestConnection, replacing any device already at that id. It is
     * removed by removeDeviceIdListing or removeAllDevices.
     */
    private static HashMap<Integer, LbBleDevice> mDeviceByConnectionId = new HashMap<>();
    /**
     * Counts incrementDevicesLastSeen calls since this address last appeared in a scan update.
     */
    private int mLastAdvertisedCount = 0;
    /**
     * Pending queued writes. New packets are inserted at index 0, and the last index is always the
     * next to send, so the queue runs first in, first out.
     */
    private static ArrayList<BleWritePacket> mWritePacketQueue = new ArrayList<>();
    private static ArrayList<Integer> mTestList = new ArrayList<>();
    private static LbConnectionService mLbConnectionService;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * queued writes run on that thread.
     */
    private static Handler mQueueHandler = new Handler();

    private BluetoothGatt mGatt;
    private int mRssi;

    private String mDeviceAddress;
    private String mUuid;
    private String mDeviceName;
    private int mInputVoltage;
    private int mOutputVoltage;
    private float mAverageRssi;

    private int mBleConnectionId;
    private boolean mOutOfRange;

    /**
     * Set from outside through setDeviceConnected. Queued writes are dropped, and disconnects are
     * skipped, while this is false.
     */
    private boolean mDeviceConnected = false;
    /**
     * Becomes true just before a disconnect started by this class, and false again on
     * requestConnection.
     */
    private boolean mDisconnectOk = false;
    private boolean mAttemptingReconnect = false;
    private boolean mDfuRequested = false;

    /**
     * Null until assigned from outside. When the needed characteristic is null, a direct write
     * returns false and a queued packet is dropped.
     */
    public BluetoothGattCharacteristic mBitsnapChar;
    public BluetoothGattCharacteristic mSettingsChar;
    public BluetoothGattCharacteristic mSequencerChar;

    public LbBleDevice () {}

    /**
     * Built from a scan: sets the address, name, RSSI and advertised voltage, but no GATT. getGatt
     * and getDevice therefore need attachGatt first.
     */
    public LbBleDevice(BluetoothDevice device, int rssi, byte[] scanRecord){
        this.mDeviceName = device.getName();
        this.mRssi = rssi;
        this.mInputVoltage = getAdvertisedVoltage(scanRecord);
        mLastAdvertisedCount = 0;
        mDeviceAddress = device.getAddress();
        mOutOfRange = false;
    }

    /**
     * Built from a live GATT link: sets the id and the GATT but not the address, so getAddress
     * returns null for this instance.
     */
    public LbBleDevice(BluetoothGatt gatt, int connectionId){
        mBleConnectionId = connectionId;
        mGatt = gatt;
        mLastAdvertisedCount = 0;
        mDeviceName = gatt.getDevice().getName();
        mOutOfRange = false;
    }

    /**
     * Each pass runs 50 ms after it is scheduled and tries to send only the packet at the tail. It
     * reschedules itself while packets remain, so writes are spaced at least 50 ms apart.
     */
    private static void writeFromQueue() {
        mQueueHandler.postDelayed(new Runnable() {
            public void run() {
                boolean writeSuccess = false;

                if (mWritePacketQueue.size() > 0) {
                    // The tail is the oldest packet. After the two-packet name write, the list is
                    // [second, first], so the first packet goes out first.
                    BleWritePacket packet = mWritePacketQueue.get(mWritePacketQueue.size()-1);
                    LbBleDevice device = mDeviceByConnectionId.get(packet.bleConnectionId);
                    // The packet is sent only if its id is registered, the device is connected,
                    // and the characteristic chosen by the packet type is non-null.
                    if (device != null && device.isDeviceConnected() && (packet.characteristic == BleWritePacket.Characteristic.SETTINGS ? device.mSettingsChar
                            : packet.characteristic == BleWritePacket.Characteristic.BITSNAP ? device.mBitsnapChar : device.mSequencerChar) != null) {
                        switch (packet.characteristic) {
                            case SETTINGS:
                                device.mSettingsChar.setValue(packet.packet);
                                writeSuccess = device.getGatt().writeCharacteristic(device.mSettingsChar);
                                break;
                            case BITSNAP:
                                device.mBitsnapChar.setValue(packet.packet);
                                writeSuccess = device.getGatt().writeCharacteristic(device.mBitsnapChar);
                                break;
                            case SEQUENCER:
                                device.mSequencerChar.setValue(packet.packet);
                                writeSuccess = device.getGatt().writeCharacteristic(device.mSequencerChar);
                                break;
                        }
                    } else {
                        // Its module is gone or disconnected: the packet can't be sent, so it is dropped
                        synchronized(mWritePacketQueue) {
                            mWritePacketQueue.remove(packet);
                        }
                    }
                }

                // On success, the sent packet is removed and another pass is scheduled if any
                // packets remain. On failure, the packet stays at the tail and is retried 50 ms
                // later.
                if (writeSuccess) {
                    synchronized(mWritePacketQueue) {
                        // Insertions go to index 0, so the tail is still the packet that was just
                        // written.
                        mWritePacketQueue.remove(mWritePacketQueue.size()-1);
                        if (!mWritePacketQueue.isEmpty()) {
                            writeFromQueue();
                        }
                    }
                } else if (!mWritePacketQueue.isEmpty()) {
                    writeFromQueue();
                }
            }
        }, 50);
    }

    /**
     * A new address creates an entry. A known address is refreshed in place and its age reset to
     * 0, so the same instance stays in the registry, including any reference to it in the id map.
     */
    public static void updateDeviceByAddress(BluetoothDevice device, int rssi, byte[] scanRecord){
        if(mDeviceByAddress.get(device.getAddress()) == null){
            mDeviceByAddress.put(device.getAddress(), new LbBleDevice(device, rssi, scanRecord));
        }
        else {
            LbBleDevice existingDevice = mDeviceByAddress.get(device.getAddress());
            existingDevice.mDeviceName = device.getName();
            existingDevice.mRssi = rssi;
            existingDevice.mInputVoltage = getAdvertisedVoltage(scanRecord);
            existingDevice.resetLastSeenCount();
            existingDevice.mOutOfRange = false;
        }
    }

    /**
     * Returns false for an id that has no registered device.
     */
    public static boolean isDeviceWithConnectionIdConnected(int connectionId) {
        return mDeviceByConnectionId.get(connectionId) != null && mDeviceByConnectionId.get(connectionId).isDeviceConnected();
    }

    public static LbBleDevice getDeviceByAddress(String address) {
        return mDeviceByAddress.get(address);
    }

    public static LbBleDevice getDeviceByConnectionId(int connectionId) {
        return mDeviceByConnectionId.get(connectionId);
    }

    public static String getAddressByConnectionId(int connectionId) {
        // Falls back to a fixed all-zero address string when the device has no address, as with
        // devices built from a GATT link.
        return mDeviceByConnectionId.get(connectionId).getAddress() != null ? mDeviceByConnectionId.get(connectionId).getAddress() : "00:00:00:00:00:00";
    }


    /**
     * Returns the live map, not a copy, so changes made by a caller alter the registry itself.
     */
    public static HashMap<String, LbBleDevice> getDeviceMap(){
        return mDeviceByAddress;
    }

    /**
     * Ages every scanned device by one. Together with the resets in updateDeviceByAddress,
     * getLastSeenCount then gives the number of rounds since the device last advertised.
     */
    public static void incrementDevicesLastSeen () {
        for (String key : mDeviceByAddress.keySet()) {
            LbBleDevice item = mDeviceByAddress.get(key);
            item.mLastAdvertisedCount++;
        }
    }


    /**
     * Finds the first run of the four searchBytes in scanRecord and returns the byte right after
     * it as an unsigned value from 0 to 255. Returns 0 when the run is not found. For example, a
     * following byte of -56 gives 200.
     */
    public static int getAdvertisedVoltage(byte[] scanRecord ){
        int voltage = 0;
        int batteryFlag = 0;
        int batteryByteIndex = -1;
        byte[] searchBytes = new byte[]{8, 22, -64, -48};

        for (int advertisingIndex = 0; advertisingIndex < scanRecord.length; advertisingIndex++){
            // batteryFlag counts how many consecutive bytes have matched so far. Any mismatch
            // resets it to 0.
            if (searchBytes[batteryFlag] == scanRecord[advertisingIndex]){
                batteryFlag++;
            }
            else {
                batteryFlag = 0;
            }
            if (batteryFlag == 4){
                batteryByteIndex = advertisingIndex + 1;
                break;
            }
        }
        if (batteryByteIndex != -1) {
            voltage = 0xFF & scanRecord[batteryByteIndex];
        }

        return voltage;
    }

    /**
     * Binds the device to the id and clears the disconnect flag, then connects by address. The
     * device therefore needs an address, which the scan constructor provides.
     */
    public static void requestConnection (LbBleDevice device, int connectionId) {
        mDeviceByConnectionId.put(connectionId, device);
        device.mBleConnectionId = connectionId;
        device.setDisconnectOk(false);
        mLbConnectionService.connect(device.getAddress());
    }

    /**
     * Does nothing for an unknown id, and the device stays listed under that id.
     */
    public static void requestDisconnection (int connectionId) {
        if (mDeviceByConnectionId.get(connectionId) != null) {
            mLbConnectionService.requestDiscconection(mDeviceByConnectionId.get(connectionId));
        }
    }

    public void attachGatt (BluetoothGatt gatt) {
        mGatt = gatt;
    }

    public int getBleConnectionId() {
        return mBleConnectionId;
    }

    /**
     * Marks the drop as intended and disconnects if the device is connected, then removes the id
     * entry. The address entry stays.
     */
    public static void removeDeviceIdListing (int connectionId) {
        if (mDeviceByConnectionId.get(connectionId) != null) {
            if (mDeviceByConnectionId.get(connectionId).isDeviceConnected()) {
                mDeviceByConnectionId.get(connectionId).setDisconnectOk(true);
                mDeviceByConnectionId.get(connectionId).getGatt().disconnect();
            }
            mDeviceByConnectionId.remove(connectionId);
        }
    }

    public static void resetLastSeenCountDevice(){
        for (LbBleDevice device : mDeviceByAddress.values()) device.mLastAdvertisedCount = 0;
    }

    /**
     * Disconnects every connected device in the id map, then clears both maps.
     */
    public static void removeAllDevices() {
        for (LbBleDevice device : mDeviceByConnectionId.values()) {
            if (device.isDeviceConnected()) {
                device.setDisconnectOk(true);
                device.getGatt().disconnect();
            }
        }
        mDeviceByConnectionId.clear();
        mDeviceByAddress.clear();
    }


    /**
     * Returns the live id map, not a copy.
     */
    public static Map<Integer, LbBleDevice> getConnectedDevices() {
        return mDeviceByConnectionId;
    }

    public BluetoothDevice getDevice() {return mGatt.getDevice();}
    public BluetoothGatt getGatt() {return mGatt; }

    public boolean getDisconnectOk() { return mDisconnectOk; }
    public boolean getAttemptingReconnect() { return mAttemptingReconnect; }

    public void setDisconnectOk (boolean value) { mDisconnectOk = value; }
    public void setAttemptingReconnect (boolean value) { mAttemptingReconnect = value; }
    public void setDfuRequested(boolean value) { mDfuRequested = value; }

    public void setDeviceConnected (boolean isConnected) {
        mDeviceConnected = isConnected;
    }
    public boolean isDeviceConnected() {
        return mDeviceConnected;
    }
    public int getRssi() {return mRssi;}

    public boolean getDfuRequested(){return mDfuRequested;}
    public String getAddress(){return mDeviceAddress;}
    public int getLastSeenCount(){return mLastAdvertisedCount;}
    public void resetLastSeenCount(){mLastAdvertisedCount = 0;}

    /**
     * Data shorter than 3 bytes gives false without reading byte 1.
     */
    public static boolean is8BitData (byte[] data) {
        return data.length >= 3 && data[1] == LbBleFunctionCode.BitsnapNotifyChar.VALUE_8_BIT;
    }

    /**
     * Names with fewer than 18 characters are written directly as one packet. Longer names are
     * split into two queued packets. The branch depends on the character count, while packet sizes
     * come from the UTF-8 byte count.
     */
    public static boolean writeDeviceNameChange (String deviceName, int bleConnectionId) {
        if (deviceName.length() < 18) {
            byte[] commandBytes = new byte[]{LbBleFunctionCode.SettingsWriteChar.FULL_DEVICE_NAME};
            byte[] deviceNameBytes = deviceName.getBytes(Charset.forName("UTF-8"));
            // The layout is [0, FULL_DEVICE_NAME, name bytes, 0]. For example, "Lamp" gives 7
            // bytes.
            byte[] combinedBytesArray = new byte[deviceNameBytes.length +3];

            //clear Array
            Arrays.fill(combinedBytesArray, (byte)0);
            System.arraycopy(commandBytes, 0, combinedBytesArray, 1, commandBytes.length);
            System.arraycopy(deviceNameBytes, 0, combinedBytesArray, 2, deviceNameBytes.length);

            LbBleDevice device = mDeviceByConnectionId.get(bleConnectionId);
            // A direct write that bypasses the queue. It returns false for an unknown id or a
            // missing settings characteristic.
            if (device != null && device.mSettingsChar != null) {
                device.mSettingsChar.setValue(combinedBytesArray);
                return device.getGatt().writeCharacteristic(device.mSettingsChar);
            }
            return false;
        }
        else{//split into two packets
            byte[] firstCommand = new byte[]{LbBleFunctionCode.SettingsWriteChar.PARTIAL_DEVICE_NAME};
            byte[] secondCommand = new byte[]{LbBleFunctionCode.SettingsWriteChar.FULL_DEVICE_NAME};
            byte[] deviceNameBytes = deviceName.getBytes(Charset.forName("UTF-8"));
            // The layout is [0, PARTIAL_DEVICE_NAME, first 17 name bytes], 19 bytes in all.
            byte[] firstCommandPacket = new byte[19];//full packet
            // The layout is [0, FULL_DEVICE_NAME, remaining name bytes, 0]. For example, a 20-byte
            // name gives 20 - 17 + 3 = 6 bytes.
            byte[] secondCommandPacket = new byte[deviceNameBytes.length-17+3];


            Arrays.fill(firstCommandPacket, (byte)0);
            Arrays.fill(secondCommandPacket, (byte)0);
            System.arraycopy(firstCommand, 0, firstCommandPacket, 1, firstCommand.length);
            System.arraycopy(secondCommand, 0, secondCommandPacket, 1, secondCommand.length);//one byte command
            System.arraycopy(deviceNameBytes, 0, firstCommandPacket, 2, 17);
            System.arraycopy(deviceNameBytes,17, secondCommandPacket, 2,deviceNameBytes.length-17 );

            synchronized(mWritePacketQueue) {
                boolean queueEmpty = mWritePacketQueue.isEmpty();

                // Adding the first packet and then the second at index 0 leaves [second, first,
                // older packets...]. The older packets are sent first, then the first packet, then
                // the second.
                mWritePacketQueue.add(0, new BleWritePacket(bleConnectionId, BleWritePacket.Characteristic.SETTINGS, firstCommandPacket));
                mWritePacketQueue.add(0, new BleWritePacket(bleConnectionId, BleWritePacket.Characteristic.SETTINGS, secondCommandPacket));

                // Draining starts only when the queue was empty. Otherwise a pass is already
                // pending, and it keeps rescheduling while packets remain.
                if (queueEmpty) {
                    writeFromQueue();
                }
            }

        }

        // On the long path, true means the packets were queued, not that they were sent.
        return true;
    }

    /**
     * Sends the 3-byte packet [0, VALUE_8_BIT, level] directly, bypassing the queue.
     */
    public static boolean writeBitsnapOut8Bit (byte level, Integer bleConnectionId) {
        byte[] command = new byte[]{0, LbBleFunctionCode.BitsnapWriteChar.VALUE_8_BIT, level};

        LbBleDevice device = mDeviceByConnectionId.get(bleConnectionId);
        if (device != null && device.mBitsnapChar != null) {
            device.mBitsnapChar.setValue(command);
            return device.getGatt().writeCharacteristic(device.mBitsnapChar);
        }
        return false;
    }

    /**
     * Clamps the level to 0..1 and scales it to one byte. For example, 0.5 becomes 127.5, which
     * the cast cuts to 127.
     */
    public static boolean writeBitsnapOutNormalizedScale(double level, Integer bleConnectionId) {
        // ensure value is in range 0.0 - 1.0
        if(level < 0f) {
            level = 0f;
        } if(level > 1f) {
            level = 1f;
        }

        double adjustedLevel = 255f * level;
        // The cast keeps the low 8 bits. For example, 1.0 becomes 255, which is stored as -1, that
        // is 0xFF on the wire.
        byte value = (byte)adjustedLevel;
        return writeBitsnapOut8Bit(value, bleConnectionId);
    }

    // Used to kick out of app to trigger DFU update
    public static boolean writeBootloaderStart(int bleConnectionId) {
        // Sends the 2-byte packet [0, TRIGGER_BOOTLOADER] directly.
        byte[] command = new byte[]{0, LbBleFunctionCode.SettingsWriteChar.TRIGGER_BOOTLOADER};
        LbBleDevice device = mDeviceByConnectionId.get(bleConnectionId);
        if (device != null && device.mSettingsChar != null) {
            // The flag is set before the write result is known, so it stays true even if
            // writeCharacteristic returns false.
            device.setDfuRequested(true);
            device.mSettingsChar.setValue(command);
            return device.getGatt().writeCharacteristic(device.mSettingsChar);
        }
        return false;
    }

    public static void setLbConnectionService (LbConnectionService lbConnectionService) {
        mLbConnectionService = lbConnectionService;
    }

    public static void startScanning () {
        mLbConnectionService.startScan();
    }


    /**
     * Does nothing when no service is set, unlike startScanning.
     */
    public static void stopScanning () {
        if (mLbConnectionService != null) {
            mLbConnectionService.stopScan();
        }
    }

    public String getmDeviceName(){
        return mDeviceName;
    }
}
