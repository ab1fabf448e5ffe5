/*
 * Scan step of the onboarding: it clears known devices, starts a BLE scan and embeds the
 * manual-connect fragment. When a scan-complete event arrives over EventBus with at least one
 * connected device, the fragment records that device's connection id in the activity and advances
 * the wizard.
 */
package cc.nornelia.android.onboardingble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.event.DeviceScanCompleteEvent;
import cc.nornelia.android.ble.fragment.BLEControlManualConnectFragment;
import cc.nornelia.android.lbble.LbBleDevice;
import cc.nornelia.android.onboardingble.BleOnboardingActivity;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class BleOnboarding4Fragment extends BleOnboardingBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_onboard_4, container, false);

        // Clearing before scanning means the completed scan reports only devices found in this
        // pass.
        LbBleDevice.removeAllDevices();
        LbBleDevice.startScanning();
        setHandlers(view);

        BLEControlManualConnectFragment manualConnectFragment = new BLEControlManualConnectFragment();
        this.getChildFragmentManager().beginTransaction().replace(R.id.ble_onboarding_container,
                manualConnectFragment).commit();

        return view;
    }

    @Subscribe
    public void onScanComplete(DeviceScanCompleteEvent event) {
        // The event can arrive after the fragment has detached, when there is no activity to
        // update.
        if (getActivity() == null) {
            return;
        }

        Map<Integer, LbBleDevice> devices = event.getConnectedDevices();
        Set<Integer> connectedDeviceIds = devices.keySet();
        // With no connected devices the screen stays put and waits for a later event.
        if (connectedDeviceIds.size() > 0) {
            // Takes whichever id the key set iterator yields first; which one that is depends on
            // the map the event supplies.
            Integer connectedDeviceId = connectedDeviceIds.iterator().next();
            LbBleDevice device = devices.get(connectedDeviceId);
            ((BleOnboardingActivity) getActivity()).setDeviceID(device.getBleConnectionId());
            // The id must be stored before advancing, because the later steps that need it read it
            // when they are created.
            super.nextScreen();
        }
    }
}
