package cc.nornelia.android.ble.event;

/**
 * Event triggers when service is connected.
 */
public class ServiceConnectionEvent {

  private final boolean isConnected;

  /**
   * Bus communication on Service connection status
   * @param isConnected  status of connection to the service
   */
  public ServiceConnectionEvent(boolean isConnected) {
    super();
    this.isConnected = isConnected;
  }

  public boolean isConnected() {
    return isConnected;
  }
}
