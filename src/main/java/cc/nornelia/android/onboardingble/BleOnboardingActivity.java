/*
 * Runs a BLE onboarding wizard as a stack of full-screen fragments, starting with
 * BleOnboarding1Fragment and advancing through a fixed sequence until it finishes with RESULT_OK.
 * The fragment back stack depth is the step counter: next() pushes the fragment for the current
 * depth, and previous() pops one. The connection id chosen during scanning is stored here and
 * passed into the steps that need it. While receivers are registered, notification broadcasts for
 * that device are reduced to one unsigned byte and handed to whichever onboarding fragment is on
 * screen.
 */
package cc.nornelia.android.onboardingble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.lbble.LbBleDevice;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding10Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding1Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding2Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding3Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding4Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding5Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding6Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding7Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding8Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboarding9Fragment;
import cc.nornelia.android.onboardingble.fragment.BleOnboardingBaseFragment;

import java.util.List;

public class BleOnboardingActivity extends BLEActivity {

    private static final String STATE_DEVICE_ID = "deviceid";
    /**
     * Connection id of the device picked during onboarding; 0 until BleOnboarding4Fragment calls
     * setDeviceID, and restored from saved state on recreation.
     */
    private int deviceID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears any devices left from earlier sessions so the scan step starts from an empty
        // device list.
        LbBleDevice.removeAllDevices();

        setContentView(R.layout.activity_onboarding_ble);

        // After recreation the fragment manager restores the visible fragment itself, so the first
        // screen is only added when the container is empty; otherwise a second copy would be
        // stacked on top.
        if(this.getSupportFragmentManager().findFragmentById(R.id.ble_onboarding_root) == null) {
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ble_onboarding_root, new BleOnboarding1Fragment())
                    .commit();
        }

        if(savedInstanceState != null) {
            deviceID = savedInstanceState.getInt(STATE_DEVICE_ID, 0);
        }

        // The default result is cancelled, so leaving through back, skip or an error reports
        // cancellation; only the end of next() switches it to RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_DEVICE_ID, deviceID);
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Uses the back stack depth as the step index: on the first screen the depth is 0, so
     * BleOnboarding2Fragment is pushed; after nine pushes the depth is 9, getFragmentForStep
     * returns null, and the activity finishes with RESULT_OK.
     */
    public void next() {
        int currentBackstackCount = this.getSupportFragmentManager().getBackStackEntryCount();
        if(getFragmentForStep(currentBackstackCount) == null) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Each step goes on the back stack so that previous() can pop it and play the reverse
            // slide animations.
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                    )
                    .replace(R.id.ble_onboarding_root, getFragmentForStep(currentBackstackCount))
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Creates a new fragment for a step, or returns null past the last step. Steps 5 and 7 read
     * deviceID at creation time, so setDeviceID must have been called before then, which the scan
     * step at index 2 does.
     */
    private BleOnboardingBaseFragment getFragmentForStep(int step) {
        switch (step) {
            case 0: {
                return new BleOnboarding2Fragment();
            }
            case 1: {
                return new BleOnboarding3Fragment();
            }
            case 2: {
                return new BleOnboarding4Fragment();
            }
            case 3: {
                return new BleOnboarding5Fragment();
            }
            case 4: {
                return new BleOnboarding6Fragment();
            }
            case 5: {
                return BleOnboarding7Fragment.newInstance(deviceID);
            }
            case 6: {
                return new BleOnboarding8Fragment();
            }
            case 7: {
                return BleOnboarding9Fragment.newInstance(deviceID);
            }
            case 8: {
                return new BleOnboarding10Fragment();
            }
            default:
                return null;
        }
    }

    public void previous() {
        // On the first screen there is nothing to pop, so back does nothing rather than closing
        // the activity.
        if(this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Finishes without touching the result, so the caller sees RESULT_CANCELED.
     */
    public void skip() {
        this.finish();
    }

    @Override
    protected List<String> getExtraPermissions() {
        return null;
    }

    /**
     * Only acts on the notify action, and only when a device is registered under the stored
     * connection id; the packet is looked up in the extras under that device's address, so data
     * from other devices is ignored.
     */
    protected final BroadcastReceiver mBleEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cc.nornelia.android.w30ble.ACTION_GATT_NOTIFY_DATA_RECEIVED")) {
                final Bundle extras = intent.getExtras();
                LbBleDevice device = LbBleDevice.getDeviceByConnectionId(deviceID);

                if (device != null) {
                    final String deviceAddr = device.getAddress();
                    if (extras.containsKey(deviceAddr)) {
                        byte[] dataPkt = intent.getByteArrayExtra(deviceAddr);
                        if(LbBleDevice.is8BitData(dataPkt)) {
                            int dataPktPos = 2;
                            // Reads the third byte of the packet and masks it to 0–255, so a raw
                            // byte of -1 becomes 255.
                            int byteCharacter = dataPkt[dataPktPos] & 0xFF;

                            Fragment fragment = BleOnboardingActivity.this.getSupportFragmentManager().findFragmentById(R.id.ble_onboarding_root);
                            // Forwards the value only to the fragment currently shown in the root
                            // container; other onboarding screens keep the base class's empty
                            // handler.
                            if(fragment != null && fragment instanceof BleOnboardingBaseFragment) {
                                BleOnboardingBaseFragment bleOnboardingBaseFragment = (BleOnboardingBaseFragment) fragment;
                                bleOnboardingBaseFragment.onBleDataReceived(byteCharacter);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void registerReceivers() {
        super.registerReceivers();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cc.nornelia.android.w30ble.ACTION_GATT_NOTIFY_DATA_RECEIVED");

        // Registered as not exported, so only broadcasts from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, mBleEventReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void unregisterReceivers() {
        super.unregisterReceivers();

        // Undoes the registration made in registerReceivers.
        unregisterReceiver(mBleEventReceiver);
    }
}
