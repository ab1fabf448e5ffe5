package cc.nornelia.android.ble.event;

public class DeviceConnectionEvent {

  private final boolean isConnected;
  private final String deviceAddress;

  /**
   * Bus communication on Device connection.
   *
   * @param isConnected    connection status
   * @param deviceAddress  unique device address
   */
  public DeviceConnectionEvent(boolean isConnected, String deviceAddress) {
    super();
    this.isConnected = isConnected;
    this.deviceAddress = deviceAddress;
  }

  public boolean isConnected() {
    return isConnected;
  }

  public String getDeviceAddress() {
    return deviceAddress;
  }

}
