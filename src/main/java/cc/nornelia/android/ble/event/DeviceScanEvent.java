package cc.nornelia.android.ble.event;

import cc.nornelia.android.lbble.LbBleDevice;

import java.util.HashMap;

/**
 * Event when new device has been scanned form the devices.
 */
public class DeviceScanEvent {

  private final HashMap<String, LbBleDevice> scannedDevices;

  public DeviceScanEvent(HashMap<String, LbBleDevice> scannedDevices) {
    super();
    this.scannedDevices = scannedDevices;
  }

  public HashMap<String, LbBleDevice> getScannedDevices() {
    return scannedDevices;
  }
}
