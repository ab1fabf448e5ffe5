/*
 * Readout step: it embeds a readout fragment for the selected device and keeps Next disabled until
 * incoming BLE values show that the reading has changed.
 */
package cc.nornelia.android.onboardingble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.fragment.BLEControlReadoutFragment;

public class BleOnboarding9Fragment extends BleOnboardingBaseFragment {

    private static final String ARG_DEVICE_ID = "device_id";
    /**
     * -1 means no reading yet; the first value received replaces it with a percentage in 0–100.
     */
    private int startingValue = -1;

    public static BleOnboarding9Fragment newInstance(int deviceID) {
        Bundle args = new Bundle();
        args.putInt(ARG_DEVICE_ID, deviceID);

        BleOnboarding9Fragment fragment = new BleOnboarding9Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_onboard_9, container, false);
        setHandlers(view);

        Bundle args = getArguments();
        int deviceID = args.getInt(ARG_DEVICE_ID);

        BLEControlReadoutFragment readoutFragment = BLEControlReadoutFragment.getInstance(deviceID);
        this.getChildFragmentManager().beginTransaction().replace(R.id.ble_onboarding_container, readoutFragment).commit();
        // Next stays disabled until onBleDataReceived sees a reading that differs from the first
        // one.
        nextButton.setEnabled(false);
        return view;
    }

    @Override
    public void onBleDataReceived(int data) {
        super.onBleDataReceived(data);

        // Scales the 0–255 byte to a whole percent with truncation, for example 128 gives
        // 12800/255 = 50.19, so 50. Changes under about one percent (129 also gives 50) do not
        // count as movement.
        int percent = (int) ((data * 100.0) / 255.0);
        if(startingValue < 0) {
            startingValue = percent;
        } else if(percent != startingValue) {
            nextButton.setEnabled(true);
        }

        // The readout gets the raw byte rather than the percent, and the null check covers the
        // time before the child transaction has been applied.
        BLEControlReadoutFragment readoutFragment = (BLEControlReadoutFragment) this.getChildFragmentManager().findFragmentById(R.id.ble_onboarding_container);
        if(readoutFragment != null) {
            readoutFragment.didUpdateInputVoltage(data);
        }
    }
}
