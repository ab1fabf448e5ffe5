package cc.nornelia.android.ble.event;

/**
 * Event triggers when error occurs at the time of connection to the service.
 */
public class ServiceConnectionErrorEvent {

}
