package cc.nornelia.android.ble.event;

import cc.nornelia.android.lbble.LbBleDevice;

import java.util.Map;

/**
 * Event is triggered when connecting to devices to the service is complete.
 */
public class DeviceScanCompleteEvent {

  private Map<Integer, LbBleDevice> connectedDevices;

  public DeviceScanCompleteEvent(Map<Integer, LbBleDevice> connectedDevices) {
    super();
    this.connectedDevices = connectedDevices;
  }

  public Map<Integer, LbBleDevice> getConnectedDevices() {
    return connectedDevices;
  }

}
