package cc.nornelia.android.ble.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.ble.event.DeviceScanEvent;
import cc.nornelia.android.fragment.Fragment;
import cc.nornelia.android.lbble.LbBleDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Connects without a tap: the first module held right next to the phone (signal strength 4 in the
 * manual list) is connected, one at a time, until the activity has as many as it needs. The
 * circle pulses while waiting; BLEActivity grows it when moving on to the control. The manual
 * list stays one tap away.
 */
public class BLEControlAutoConnectFragment extends Fragment {

    /**
     * Same threshold as the strongest signal icon of the manual list.
     */
    private static final int AUTO_CONNECT_RSSI = -35;

    private View circle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ble_autoconnect, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circle = view.findViewById(R.id.ble_autoconnect_circle);
        Animation pulse = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(800);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        circle.startAnimation(pulse);
        view.findViewById(R.id.ble_autoconnect_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BLEActivity) getActivity()).displayManualConnectionFragment();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScan(DeviceScanEvent event) {
        // Wait while a requested device is not connected yet (a failed request leaves the list).
        for (LbBleDevice device : LbBleDevice.getConnectedDevices().values()) {
            if (!device.isDeviceConnected()) {
                return;
            }
        }
        LbBleDevice closest = null;
        for (LbBleDevice device : event.getScannedDevices().values()) {
            if (device.getLastSeenCount() <= 2 && device.getRssi() > AUTO_CONNECT_RSSI
                    && !LbBleDevice.getConnectedDevices().containsValue(device)
                    && (closest == null || device.getRssi() > closest.getRssi())) {
                closest = device;
            }
        }
        if (closest != null) {
            ((BLEActivity) getActivity()).requestBleConnection(closest.getAddress());
        }
    }
}
