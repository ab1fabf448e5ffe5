/*
 * Base screen for controlling norneLia BLE devices; subclasses pick how many devices to connect
 * and which extra permissions to ask for. On each resume it checks for BLE support and
 * permissions, and once Bluetooth is on it binds LbConnectionService, whose successful initialize
 * starts scanning through the static LbBleDevice registry. GATT connect and disconnect broadcasts
 * are turned into EventBus events, and dropped devices are asked to reconnect. When the number of
 * connected devices reaches maxAllowedConnections, scanning stops and a single
 * DeviceScanCompleteEvent is posted. After that the screen switches from the connect fragments to
 * a control fragment. Both onCreate and onDestroy clear the static device state.
 */
package cc.nornelia.android.ble.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.event.DeviceConnectionEvent;
import cc.nornelia.android.ble.event.DeviceScanCompleteEvent;
import cc.nornelia.android.ble.event.DeviceScanEvent;
import cc.nornelia.android.ble.event.ServiceConnectionErrorEvent;
import cc.nornelia.android.ble.event.ServiceConnectionEvent;
import cc.nornelia.android.ble.fragment.BLEControlAutoConnectFragment;
import cc.nornelia.android.ble.fragment.BLEControlDriveSetupFragment;
import cc.nornelia.android.ble.fragment.BLEControlManualConnectFragment;
import cc.nornelia.android.lbble.LbBleDevice;
import cc.nornelia.android.lbble.LbConnectionService;
import cc.nornelia.android.utils.Utils;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;

import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.Func3;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BLEActivity extends AppCompatActivity {

    private static final String TAG = BLEActivity.class.getSimpleName();
    private static final int PERMISSIONS_REQUEST = 1000;
    private static final int PERMISSIONS_BACKGROUND_REQUEST = 6000;
    /**
     * Static, so it is shared by every instance: the first disconnect broadcast after the class
     * loads posts no event, and later ones do. The reconnect request below still runs in both
     * cases.
     */
    private static boolean ignoreFirstDisconnect = false;

    /**
     * Set once the scan-complete event has been posted for this instance; until then onConnection
     * ignores events.
     */
    protected boolean started;
    private boolean isServiceBound = false;
    /**
     * Number of connected devices that ends scanning; subclasses set it with initNumberOfDevices.
     */
    private int maxAllowedConnections = 1;
    private PermissionUtil.PermissionRequestObject mPermissionsRequestObject;
    /**
     * Set by the rationale callback; on the next onResume it shows the settings dialog instead of
     * asking again.
     */
    private boolean isRequestPermission = false;
    /**
     * Counts denials. At 2, the next onResume shows the settings dialog instead of asking. For
     * example: ask, deny (1), resume, ask, deny (2), resume, dialog.
     */
    private int counterRequestPermission = 0;
    /**
     * True when the subclass supplies extra permissions; PermissionDialogFragment may then show
     * the camera and storage message.
     */
    private boolean isRequestPermissionOther = false;
    public boolean isGrantPermission = true;
    /**
     * Changes the action bar to match the fragment now in R.id.container after a back-stack
     * change; other fragment types leave it as it is.
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if(fragment != null){
                if(fragment instanceof BLEControlManualConnectFragment) {
                    getSupportActionBar().setTitle("Manual Connect");
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }else if (fragment instanceof BLEControlAutoConnectFragment){

                    getSupportActionBar().setTitle(null);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    };

    private LbConnectionService mLbConnectionService;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast assumes the service returns its LocalBinder, which holds for a local bind.
            mLbConnectionService = ((LbConnectionService.LocalBinder) service).getService();
            // Scanning starts only after initialize succeeds; on failure, subscribers get an error
            // event instead.
            if (!mLbConnectionService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                EventBus.getDefault().post(new ServiceConnectionErrorEvent());
            } else {
                EventBus.getDefault().post(new ServiceConnectionEvent(true));
                Log.d(TAG, "ble start scan");
                LbBleDevice.startScanning();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the service process is lost, not on a normal unbind.
            mLbConnectionService = null;
            EventBus.getDefault().post(new ServiceConnectionEvent(false));
        }
    };

    private AlertDialog reconnectDialog;
    /**
     * Registered for both GATT actions, and the action string decides which branch runs.
     */
    protected final BroadcastReceiver mBleEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("cc.nornelia.android.w30ble.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (intent.getExtras().containsKey("cc.nornelia.android.w30ble.BROADCAST_DISCONNECT")) {
                    String deviceAddress = intent.getStringExtra("cc.nornelia.android.w30ble.BROADCAST_DISCONNECT");
                    Log.d(TAG, "ble disconnected " + deviceAddress);
                    if (!ignoreFirstDisconnect) {
                        ignoreFirstDisconnect = true;
                    } else {
                        EventBus.getDefault().post(new DeviceConnectionEvent(false, deviceAddress));
                    }

                    // Reconnect devices which disconnected
                    for (Integer id : LbBleDevice.getConnectedDevices().keySet()) {
                        LbBleDevice connectedDevice = LbBleDevice.getDeviceByConnectionId(id);
                        if (connectedDevice.getAddress().equals(deviceAddress)) {
                            Log.d(TAG, "ble request reconnect " + deviceAddress);
                            LbBleDevice.requestConnection(LbBleDevice.getDeviceByAddress(deviceAddress), id);
                        }
                    }
                }
            } else if ("cc.nornelia.android.w30ble.ACTION_GATT_CONNECTED".equals(action)) {
                if (intent.getExtras().containsKey("cc.nornelia.android.w30ble.EXTRA_CONNECTION_ADDRESS")) {
                    String deviceAddress = intent.getStringExtra("cc.nornelia.android.w30ble.EXTRA_CONNECTION_ADDRESS");
                    Log.d(TAG, "ble connected " + deviceAddress);
                    EventBus.getDefault().post(new DeviceConnectionEvent(true, deviceAddress));
                    // The check is for equality, so the block runs when the count reaches the
                    // limit. With maxAllowedConnections 1, the first connection stops the scan and
                    // posts the scan-complete event.
                    if (maxAllowedConnections == LbBleDevice.getConnectedDevices().size()) {
                        LbBleDevice.stopScanning();
                        Log.d(TAG, "ble stopping scan");
                        // The started guard makes the scan-complete event fire only once per
                        // activity; later reconnects that bring the count back to the limit only
                        // stop scanning again.
                        if (!started) {
                            started = true;
                            EventBus.getDefault().post(new DeviceScanCompleteEvent(LbBleDevice.getConnectedDevices()));
                        }
                    }
                }
            }
        }
    };

    /**
     * Broadcast will be emitted when completed scanning
     */
    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "ble scanning");
            EventBus.getDefault().post(new DeviceScanEvent(LbBleDevice.getDeviceMap()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes before
        // super.onCreate and the subclass's setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);
        // Clears the static LbBleDevice state left by an earlier BLE screen, so this screen begins
        // with no scan running and no devices.
        LbBleDevice.stopScanning();
        LbBleDevice.removeAllDevices();
        LbBleDevice.resetLastSeenCountDevice();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.nornelia_purple_dark));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Added here and removed in onPause, so the title updates only run while the activity is
        // in the foreground.
        getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Without BLE hardware, a snackbar that never times out is shown and no permission or
        // service steps run. The receivers are still registered so that onPause can unregister
        // them.
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Utils.showProgressSnackBar(this, getWindow().getDecorView().findViewById(android.R.id.content),
              R.string.ble_not_supported, R.drawable.ic_error, true, Snackbar.LENGTH_INDEFINITE);
        } else {
            // Once the system will no longer show the permission prompt, or the user has denied
            // twice, the user is sent to app settings. The flags are reset so that the next resume
            // asks again.
            if(isRequestPermission || counterRequestPermission >= 2){
                PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
                permissionDialogFragment.updateMessagePermission(isRequestPermissionOther);
                getSupportFragmentManager().beginTransaction().add(permissionDialogFragment, PermissionDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
                isRequestPermission = false;
                isGrantPermission = false;
                counterRequestPermission = 0;
            }else{
                checkBLEPermission();
            }
        }
        // Receivers are registered on every resume and removed in onPause, so their registrations
        // stay paired.
        registerReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
        unregisterReceivers();
        Log.d(TAG, "Stopping the BLE Service");
        // The service is unbound on every pause, so scanning through the service starts again only
        // after permissions are checked on the next resume.
        if (isServiceBound) {
            unbindService(mServiceConnection);
            isServiceBound = false;
        }
    }

    protected void initNumberOfDevices(int count) {
        this.maxAllowedConnections = count;
    }

    /**
     * Builds the runtime permission list. Below Android 12 it holds admin plus coarse and fine
     * location. On Android 12 and above it also holds BLUETOOTH_SCAN and BLUETOOTH_CONNECT, so an
     * extra list of one entry gives 6 permissions.
     */
    private String[] getAllPermissions(){
        List<String> requestPermissions = new ArrayList<>();
        List<String> permissions = Arrays.asList(new String[]{Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = Arrays.asList(
              new String[]{
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
              }
            );
        }
        requestPermissions.addAll(permissions);

        // A null result from the subclass means no extras, and then isRequestPermissionOther stays
        // unchanged.
        if(getExtraPermissions() != null){
            isRequestPermissionOther = true;
            requestPermissions.addAll(getExtraPermissions());
        }
        return requestPermissions.toArray(new String[requestPermissions.size()]);
    }

    protected void startBLEService() {
        Intent gattServiceIntent = new Intent(BLEActivity.this, LbConnectionService.class);
        // bindService returns whether the bind was started; that result decides whether onPause
        // unbinds.
        isServiceBound = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        Log.d(TAG, "Starting the BLE Service");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the request object built in checkBLEPermission, so a result can only
        // be handled after that method has run at least once.
        mPermissionsRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for every permission in getAllPermissions. If all are granted, it either prompts to
     * turn Bluetooth on or binds the service. A denial only increments the counter, and a
     * rationale only sets a flag; both are acted on in the next onResume.
     */
    protected void checkBLEPermission(){
        mPermissionsRequestObject = PermissionUtil.with(this)
         .request(getAllPermissions())
         .onAllGranted(new Func() {
             @Override
             protected void call() {
                 BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                 isGrantPermission = true;

                 // With Bluetooth off, the service is not bound; the user is sent to Bluetooth
                 // settings, and binding happens on a later resume once permissions are granted
                 // again and the adapter is on.
                 if (!mBluetoothAdapter.isEnabled()) {
                     TurnOnBluetoothDialogFragment turnOnBluetoothDialogFragment = new TurnOnBluetoothDialogFragment();
                     getSupportFragmentManager().beginTransaction().add(turnOnBluetoothDialogFragment, TurnOnBluetoothDialogFragment.class
                      .getSimpleName()).commitAllowingStateLoss();
                 }else {
                     startBLEService();
                 }
             }
         })
         .onAnyDenied(new Func() {
             @Override
             protected void call() {
                 counterRequestPermission += 1;
             }
         })
         .onRational(new Func3() {
             @Override
             protected void call(String permission) {
                 isRequestPermission = true;
             }
         })
         .ask(PERMISSIONS_REQUEST);
    }

    /***
     * BLE communication callbacks
     */

    public void registerReceivers(){
        IntentFilter disconnectFilter = new IntentFilter("cc.nornelia.android.w30ble.ACTION_GATT_DISCONNECTED");
        // The same receiver is registered once for each GATT action; unregisterReceiver drops all
        // its filters, so one call in unregisterReceivers undoes both.
        ContextCompat.registerReceiver(this, mBleEventReceiver, disconnectFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter connectedFilter = new IntentFilter("cc.nornelia.android.w30ble.ACTION_GATT_CONNECTED");
        ContextCompat.registerReceiver(this, mBleEventReceiver, connectedFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter scanFilter = new IntentFilter("cc.nornelia.android.w30ble.ACTION_SCAN_COMPLETED");
        ContextCompat.registerReceiver(this, mScanReceiver, scanFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Must only run after registerReceivers; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public void unregisterReceivers(){
        this.unregisterReceiver(mBleEventReceiver);
        this.unregisterReceiver(mScanReceiver);
    }

    public void requestBleConnection(String deviceAddress) {
        // The new connection id is the current number of connected devices, so with none connected
        // the device gets id 0 and the next one gets id 1.
        LbBleDevice.requestConnection(LbBleDevice.getDeviceByAddress(deviceAddress), LbBleDevice.getConnectedDevices().size());
    }

    /**
     * Delivered only while this object is registered on EventBus; this class never registers
     * itself, so a subclass must do it.
     */
    @Subscribe
    public void onConnection(DeviceConnectionEvent event) {
        if (started){
            ImageView connectionStatusImageView = (ImageView) findViewById(R.id.ble_connection_status);
            if (!event.isConnected()) {
                connectionStatusImageView.setImageResource(R.drawable.ble_indicator_off_icn);
                // Any reconnect dialog already on screen is cancelled before a new one is built,
                // so at most one is showing at a time.
                if (reconnectDialog != null) {
                    reconnectDialog.cancel();
                }
                // The dialog cannot be dismissed; it closes only when a connect event arrives or
                // when Skip finishes the activity.
                reconnectDialog = new AlertDialog.Builder(BLEActivity.this, R.style.AlertDialog)
                 .setTitle("Your BLE Bit disconnected")
                 .setMessage("Trying to auto-connect")
                 .setNegativeButton(R.string.ble_skip, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         finish();
                     }
                 })
                 .setCancelable(false)
                 .create();
                reconnectDialog.show();
            } else {
                connectionStatusImageView.setImageResource(R.drawable.ble_indicator_icn);
                // Cleared so a later connect event does not cancel an already-dismissed dialog.
                if (reconnectDialog != null) {
                    reconnectDialog.cancel();
                    reconnectDialog = null;
                }
            }
        }
    }

    /***
     * END of BLE communication callbacks
     */

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract List<String> getExtraPermissions();

    public void displayManualConnectionFragment() {
        getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, new BLEControlManualConnectFragment(), "BLEControlManualConnectFragment")
          .commit();
    }

    public void displayAutoConnectFragment() {
        getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, new BLEControlAutoConnectFragment(), "BLEControlAutoConnectFragment")
          .commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * When leaving the auto-connect fragment, its circle view is grown by 100 in each axis over
     * 1000 ms (scale 1 becomes 101), and the control fragment is shown when the animation ends. In
     * every other case the fragment is shown at once.
     */
    public void animateTransitionToBleControlFragment(final Fragment fragment) {
        final Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (curFragment instanceof BLEControlAutoConnectFragment){
            final View circle = findViewById(R.id.ble_autoconnect_circle);
            if(circle != null){
                circle.clearAnimation();
                circle.setAlpha(1.0f);
                circle.bringToFront();
                circle.animate().scaleXBy(100.0f).scaleYBy(100.0f).setDuration(1000).setListener(new Animator.AnimatorListener(){
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        displayBleControlFragment(fragment);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
            }else {
                displayBleControlFragment(fragment);
            }
        }else {
            displayBleControlFragment(fragment);
        }
    }

    public void displayBleControlFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops the whole back stack first, so Back from the control fragment does not return to
        // the connect screens.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).commit();

        View bitView = findViewById(R.id.ble_bit);
        // The drive setup fragment hides the bit view and every other fragment shows it; the
        // action bar is shown in both cases.
        if (fragment instanceof BLEControlDriveSetupFragment) {
            getSupportActionBar().show();
            if (bitView != null) {
                bitView.setVisibility(View.INVISIBLE);
            }
        } else {
            getSupportActionBar().show();
            if (bitView != null) {
                bitView.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow in the action bar acts like the Back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service may already be gone after onPause; the static registry is stopped and
        // cleared anyway, as in onCreate.
        if(mLbConnectionService != null) {
            mLbConnectionService.stopScan();
        }
        LbBleDevice.stopScanning();
        LbBleDevice.removeAllDevices();
        LbBleDevice.resetLastSeenCountDevice();

    }

    /**
     * Views are null-checked because not every subclass layout has them. The status indicator
     * stays hidden until a device name is set.
     */
    public void setDeviceName(String deviceName) {
        FuturaRoundTextView deviceNameTextView = (FuturaRoundTextView) findViewById(R.id.ble_device_name);
        if (deviceNameTextView != null) {
            deviceNameTextView.setText(deviceName);
        }
        View connectionStatusImageView = findViewById(R.id.ble_connection_status);
        if (connectionStatusImageView != null) {
            connectionStatusImageView.setVisibility(View.VISIBLE);
        }
    }

    public void updateColorIconBackToolBar() {
        // Recolors the back-arrow drawable, which may be shared with other users of the same
        // resource, and sets it as the Up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        upArrow.setColorFilter(getResources().getColor(R.color.nornelia_purple), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Blocking prompt: OK opens system Bluetooth settings, and Cancel ends the host activity.
     */
    public static class TurnOnBluetoothDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCancelable(false);
            return new AlertDialog
              .Builder(getActivity(), R.style.AlertDialog)
              .setMessage("Turn on bluetooth to continue.")
              .setCancelable(false)
              .setPositiveButton(R.string.ok, (dialog, id) -> {
                  startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                  dialog.dismiss();
              })
              .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    getActivity().finish();
              })
              .create();
        }
    }

    /**
     * Blocking prompt that sends the user to this app's settings page; declining finishes the host
     * activity.
     */
    public static class PermissionDialogFragment extends DialogFragment {

        private boolean isUpdate = false;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String title = getString(R.string.background_location_permission_title_a12);
            String message = getString(R.string.background_location_permission_message_a12);
            // Once extra permissions have been asked for, the message switches to the camera
            // text if the camera permission is still missing; the title is always the
            // background-location one.
            if (isUpdate) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    message = getString(R.string.camera_and_storage_permission_message);
                }
            }
            setCancelable(false);
            return new AlertDialog
              .Builder(getActivity(), R.style.AlertDialog)
              .setTitle(title)
              .setMessage(message)
              .setCancelable(false)
              .setPositiveButton(R.string.yes_permission_background_location, (dialog, id) -> {
                  Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getContext().getPackageName(), null));
                  startActivity(intent);
              })
              .setNegativeButton(R.string.no_permission_background_location, (dialog, id) -> {
                  getActivity().finish();
              })
              .create();
        }

        /**
         * Must be called before the fragment is added, since onCreateDialog reads the flag.
         */
        public void updateMessagePermission(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }
    }
}
