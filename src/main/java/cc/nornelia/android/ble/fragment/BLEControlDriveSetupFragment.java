/*
 * Shows a setup screen for driving two devices whose ids come from the fragment arguments, and
 * moves on to the drive fragment when the user taps the start button or turns the device onto its
 * side. onCreate reads the ids, forces portrait, and builds an orientation listener. onResume and
 * onPause switch that listener on and off only until start() has run. start() turns the listener
 * off, sets the started flag so later resumes leave it off, and asks the hosting BLEActivity to
 * show the drive fragment.
 */
package cc.nornelia.android.ble.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;

public class BLEControlDriveSetupFragment extends Fragment implements View.OnClickListener {

    private static final String EXTRA_DEVICE1_ID = "EXTRA_DEVICE1_ID";
    private static final String EXTRA_DEVICE2_ID = "EXTRA_DEVICE2_ID";
    public static final String TAG = "BLEControlDriveSetupFragment";

    private int device1Id;
    private int device2Id;

    private boolean portraitLocked;
    private boolean started;

    private OrientationEventListener myOrientationEventListener;

    /**
     * The ids go into the arguments Bundle, which Android keeps when it re-creates the fragment,
     * and onCreate reads them back from there.
     */
    public static BLEControlDriveSetupFragment getInstance(int device1Id, int device2Id) {
        BLEControlDriveSetupFragment fragment = new BLEControlDriveSetupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_DEVICE1_ID, device1Id);
        bundle.putInt(EXTRA_DEVICE2_ID, device2Id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();

        // getInt returns 0 for a missing key, so a fragment not built through getInstance ends up
        // with both ids at 0.
        device1Id = extras.getInt(EXTRA_DEVICE1_ID);
        device2Id = extras.getInt(EXTRA_DEVICE2_ID);

        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        myOrientationEventListener
                = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The listener reports ORIENTATION_UNKNOWN when the device lies flat, so this
                // return keeps a flat device from setting portraitLocked.
                if (orientation == ORIENTATION_UNKNOWN) return;
                // A reading strictly between 240 and 300 degrees starts the drive only after some
                // reading outside that window has set portraitLocked. With readings 10 then 270,
                // the first sets the flag and the second starts. With only 270, 265 and so on,
                // nothing happens, so a device already on its side does not start at once.
                if ((orientation > 240 && orientation < 300)) {
                    if (portraitLocked) {
                        start();
                    }
                } else {
                    portraitLocked = true;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_control_drive_setup, container, false);

        view.findViewById(R.id.ble_start_playing).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        start();
    }

    private void start() {
        if (myOrientationEventListener.canDetectOrientation()) {
            myOrientationEventListener.disable();
        }
        started = true;
        BLEControlDriveFragment driveFragment
                = BLEControlDriveFragment.getInstance(device1Id, device2Id);
        ((BLEActivity) getActivity()).displayBleControlFragment(driveFragment);
        ((BLEActivity) getActivity()).updateColorIconBackToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once started is true, returning to this screen does not turn orientation tracking back
        // on.
        if (!started && myOrientationEventListener.canDetectOrientation()) {
            myOrientationEventListener.enable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!started && myOrientationEventListener.canDetectOrientation()) {
            myOrientationEventListener.disable();
        }
    }
}
