/*
 * Button-test step: it shows the button control for the selected device with Next disabled, and
 * enables Next once a button-press event arrives over EventBus.
 */
package cc.nornelia.android.onboardingble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.fragment.BLEControlButtonFragment;

import org.greenrobot.eventbus.Subscribe;

public class BleOnboarding7Fragment extends BleOnboardingBaseFragment {

    private static final String ARG_DEVICE_ID = "device_id";

    /**
     * Puts the device id in the fragment arguments, so it is still available when the system
     * recreates the fragment.
     */
    public static BleOnboarding7Fragment newInstance(int deviceID) {
        Bundle args = new Bundle();
        args.putInt(ARG_DEVICE_ID, deviceID);

        BleOnboarding7Fragment fragment = new BleOnboarding7Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any button-press event enables Next; the event is not checked against the device id.
     */
    @Subscribe
    public void buttonPressed(BLEControlButtonFragment.EventButtonPress event) {
        if(this.nextButton != null) {
            this.nextButton.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_onboard_7, container, false);
        // setHandlers assigns nextButton, so it has to run before the button is disabled below.
        setHandlers(view);
        nextButton.setEnabled(false);

        Bundle args = getArguments();
        int deviceID = args.getInt(ARG_DEVICE_ID);

        BLEControlButtonFragment buttonFragment = BLEControlButtonFragment.getInstance(deviceID);
        this.getChildFragmentManager().beginTransaction().replace(R.id.ble_onboarding_container, buttonFragment).commit();

        return view;
    }
}
