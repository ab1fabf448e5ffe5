/*
 * Shared base for every onboarding screen. It registers the fragment on the default EventBus only
 * between onStart and onStop, so @Subscribe handlers here and in subclasses fire only while the
 * screen is started. setHandlers binds the optional image, text, next, back and skip views and
 * routes the buttons to the hosting BleOnboardingActivity, which must be the host for these casts
 * to work. onBleDataReceived is the hook the activity's receiver calls with each byte; by default
 * it does nothing.
 */
package cc.nornelia.android.onboardingble.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.event.ServiceConnectionErrorEvent;
import cc.nornelia.android.fragment.Fragment;
import cc.nornelia.android.onboardingble.BleOnboardingActivity;
import cc.nornelia.android.utils.CustomTypefaceSpan;
import cc.nornelia.android.widget.futuraround.FuturaRoundTypefaceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BleOnboardingBaseFragment extends Fragment {

    protected TextView text;
    /**
     * Assigned in setHandlers, and null if the layout has no next button; subclasses enable or
     * disable it to gate progress.
     */
    protected Button nextButton;
    private ImageView image;


    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops events from reaching a fragment that is
        // stopping.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Each view is optional and is wired only if the layout contains it, so subclasses can share
     * this method across different layouts.
     */
    protected void setHandlers(View view) {
        image = (ImageView) view.findViewById(R.id.ble_onboarding_image);
        text = (TextView) view.findViewById(R.id.ble_onboarding_text);

        //Disable hyphenation
        if (text != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                text.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            }
        }

        nextButton = (Button) view.findViewById(R.id.ble_onboarding_next);
        if(nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextScreen();
                }
            });
        }

        View backButton = view.findViewById(R.id.ble_onboarding_back);
        if(backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previousScreen();
                }
            });
        }

        View skipButton = view.findViewById(R.id.ble_onboarding_skip);
        if(skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip();
                }
            });
        }
    }

    /**
     * Subclasses call this both from the Next button and programmatically, as the scan step does
     * once a device connects.
     */
    protected void nextScreen() {
        ((BleOnboardingActivity) this.getActivity()).next();
    }

    protected void previousScreen() {
        ((BleOnboardingActivity) this.getActivity()).previous();
    }

    protected void skip() {
        ((BleOnboardingActivity) this.getActivity()).skip();
    }

    /**
     * Rebuilds the text from its plain string, so spans already on it are dropped and only the new
     * bold span remains; text must have been set by setHandlers first, and start to end must lie
     * within the text.
     */
    protected void setBoldedSpan(int start, int end){
        Typeface typeface = FuturaRoundTypefaceManager.obtainTypeface(this.getContext(), 2);
        SpannableString plainSpannableString = new SpannableString(text.getText().toString());
        plainSpannableString.setSpan(new CustomTypefaceSpan("futura_round_bold", typeface), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setText(plainSpannableString);
    }

    @Subscribe
    public void onServiceConnectionError(ServiceConnectionErrorEvent event) {
        // Shows an error toast and closes the whole wizard, leaving the activity's current result
        // in place; without an activity there is nothing to close.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Bluetooth error!", Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    /**
     * Called by the activity's broadcast receiver with an unsigned value from 0 to 255 while this
     * fragment is on screen; subclasses override it to react to device data.
     */
    public void onBleDataReceived(int data) {

    }
}
