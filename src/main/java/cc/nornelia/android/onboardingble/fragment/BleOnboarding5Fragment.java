/*
 * Onboarding screen that inflates fragment_ble_onboard_5 and passes the view to the base class's
 * setHandlers.
 */
package cc.nornelia.android.onboardingble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.nornelia.android.R;

public class BleOnboarding5Fragment extends BleOnboardingBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_ble_onboard_5, container, false);
        setHandlers(view);

        return view;
    }
}
