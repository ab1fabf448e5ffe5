/*
 * Lists the BLE devices from scan events so the user can tap one to connect, showing signal
 * strength and a spinner while a connection is pending. Scan and connection events come through
 * EventBus and are handled on the main thread while the fragment is between onStart and onStop. A
 * 25-second CountDownTimer starts when the view is created and again when a scan shows no devices.
 * When it runs out it shows a warning snackbar, and any non-empty scan cancels it. Two address
 * sets track pending and connected devices, and isRequestConnect marks a tap-started attempt so
 * only that kind of failure shows an error.
 */
package cc.nornelia.android.ble.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.ble.activity.BleControlDriveActivity;
import cc.nornelia.android.ble.event.DeviceConnectionEvent;
import cc.nornelia.android.ble.event.DeviceScanEvent;
import cc.nornelia.android.fragment.Fragment;
import cc.nornelia.android.lbble.LbBleDevice;
import cc.nornelia.android.utils.Utils;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLEControlManualConnectFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CountDownTimer countDownTimer;
    /**
     * Holds the addresses tapped and still waiting for a connection event. The tap handler starts
     * a new attempt only when this set is empty, so at most one attempt is pending at a time.
     */
    private Set<String> connectingDevices = new HashSet<>();
    private Set<String> connectedDevices = new HashSet<>();
    private FuturaRoundTextView title;
    /**
     * Milliseconds before the no-devices warning. The timer ticks every 1000 ms, but onTick does
     * nothing.
     */
    private int timeOutScan = 25000;
    /**
     * True while the timer is running, which keeps an empty scan from restarting a timer that is
     * already counting.
     */
    private boolean isStartScan = false;
    private boolean isRequestConnect = false;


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
        return inflater.inflate(R.layout.fragment_ble_manual_connect, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.ble_manual_connect_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<LbBleDevice> devices = new ArrayList<>();
        // The list starts empty until the first scan event replaces the adapter.
        DeviceAdapter adapter = new DeviceAdapter(devices);
        recyclerView.setAdapter(adapter);
        title = view.findViewById(R.id.ble_manual_connect_message);
        // In BleControlDriveActivity the title asks for the first device, and onDeviceConnection
        // changes it after that device connects.
        if (title != null && getActivity() instanceof BleControlDriveActivity) {
            title.setText(R.string.manual_connect_drive_control_bit1_title);
        }
        progressBar = view.findViewById(R.id.ble_scanning_progress_bar);
        countDownTimer = new CountDownTimer(timeOutScan, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                isStartScan = false;
                // The warning appears only when the host is a BLEActivity whose isGrantPermission
                // is true.
                if (getActivity() instanceof BLEActivity && ((BLEActivity) getActivity()).isGrantPermission) {
                    Utils.showProgressSnackBar(
                            requireActivity(),
                            view,
                            R.string.ble_can_not_scan_control,
                            R.drawable.ic_warning,
                            false,
                            Snackbar.LENGTH_INDEFINITE
                    );
                }
            }
        };
        isStartScan = true;
        countDownTimer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This pairs with unregister in onStop, so scan and connection events reach the fragment
        // only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Cancelling the timer and clearing isStartScan here means the first empty scan after a
        // restart starts a fresh timer.
        countDownTimer.cancel();
        isStartScan = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This null check covers a fragment destroyed before onViewCreated created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScan(DeviceScanEvent event) {
        List<LbBleDevice> listDevices = new ArrayList<>();
        for (LbBleDevice device : event.getScannedDevices().values()) {
            // Only devices with a last-seen count of 2 or less are listed.
            if (device.getLastSeenCount() <= 2) {
                listDevices.add(device);
            }
        }
        Collections.sort(listDevices, new Comparator<LbBleDevice>() {
            @Override
            public int compare(LbBleDevice one, LbBleDevice other) {
                // Sorts by RSSI from strongest to weakest, so -40 comes before -70, and equal
                // values compare as 0.
                return one.getRssi() == other.getRssi() ? 0 : one.getRssi() > other.getRssi() ? -1 : 1;
            }
        });
        // Devices were found, so the spinner hides and the pending warning is cancelled. An empty
        // result shows the spinner and starts the timer only if it is not already running.
        if (listDevices.size() > 0) {
            progressBar.setVisibility(View.GONE);
            countDownTimer.cancel();
            isStartScan = false;
        } else {
            progressBar.setVisibility(View.VISIBLE);
            if (!isStartScan) {
                countDownTimer.start();
                isStartScan = true;
            }
        }
        // A new adapter replaces the old one on each scan, so the rows always match the latest
        // event.
        DeviceAdapter adapter = new DeviceAdapter(listDevices);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnection(DeviceConnectionEvent event) {
        // The address is removed from both sets first, so after this event it sits in at most one
        // set, the one that matches the event.
        connectingDevices.remove(event.getDeviceAddress());
        connectedDevices.remove(event.getDeviceAddress());
        if (event.isConnected()) {
            isRequestConnect = false;
            connectedDevices.add(event.getDeviceAddress());
            // A size of 1 means this is the first connected device. In the drive activity the
            // title then asks for the second device, and the connected one is removed from the
            // current list.
            if (connectedDevices.size() == 1 && title != null && getActivity() instanceof BleControlDriveActivity) {
                title.setText(R.string.manual_connect_drive_control_bit2_title);
                DeviceAdapter adapter = (DeviceAdapter) recyclerView.getAdapter();
                adapter.removeDevice(LbBleDevice.getDeviceByAddress(event.getDeviceAddress()));
            }
        } else if (isRequestConnect) {
            Utils.showProgressSnackBar(
                    requireActivity(),
                    getView(),
                    R.string.can_not_connect_ble,
                    R.drawable.ic_error,
                    false,
                    Snackbar.LENGTH_INDEFINITE
            );
            isRequestConnect = false;
        }
        // Rebinding the rows lets each spinner follow the updated connectingDevices.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Portrait is forced again each time the fragment becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

        private List<LbBleDevice> deviceList;

        public DeviceAdapter(List<LbBleDevice> deviceList) {
            this.deviceList = deviceList;
        }

        @Override
        public DeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ble_manual_connect, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DeviceAdapter.ViewHolder holder, int position) {
            LbBleDevice device = deviceList.get(position);
            holder.title.setText(device.getmDeviceName());
            holder.device = device;

            // The signal bars depend on RSSI, and each threshold is exclusive. -30 gives 4 bars,
            // -50 gives 3, -70 gives 2, and -90 gives 1, while exactly -35 gives 3. A last-seen
            // count above 2 shows the zero-strength icon.
            int connectionStrengthIcon = 0;
            if (device.getLastSeenCount() > 2) {
                connectionStrengthIcon = R.drawable.ble_connection_strength_0;
            } else {
                if (device.getRssi() > -35) {
                    connectionStrengthIcon = R.drawable.ble_connection_strength_4;
                } else if (device.getRssi() > -60) {
                    connectionStrengthIcon = R.drawable.ble_connection_strength_3;
                } else if (device.getRssi() > -85) {
                    connectionStrengthIcon = R.drawable.ble_connection_strength_2;
                } else {
                    connectionStrengthIcon = R.drawable.ble_connection_strength_1;
                }
            }
            holder.connectionStrength.setImageResource(connectionStrengthIcon);
            // Both branches set visibility, so a recycled holder never keeps another row's
            // spinner.
            if (connectingDevices.contains(device.getAddress())) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }

        /**
         * Removal uses List.remove(Object) equality. If nothing matches the list is unchanged, but
         * the adapter is still refreshed.
         */
        public void removeDevice(LbBleDevice device) {
            deviceList.remove(device);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            LbBleDevice device;
            ProgressBar progressBar;
            ImageView connectionStrength;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.ble_manual_name);
                progressBar = (ProgressBar) itemView.findViewById(R.id.ble_indicator);
                connectionStrength = (ImageView) itemView.findViewById(R.id.ble_connection_strength);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is ignored if this device is already connected or any connection
                        // is pending. Otherwise the spinner shows at once, the address is
                        // recorded, and the request is flagged before the hosting BLEActivity is
                        // asked to connect.
                        if (!connectedDevices.contains(ViewHolder.this.device.getAddress()) && connectingDevices.size() == 0) {
                            progressBar.setVisibility(View.VISIBLE);
                            connectingDevices.add(ViewHolder.this.device.getAddress());
                            isRequestConnect = true;
                            ((BLEActivity) getActivity()).requestBleConnection(ViewHolder.this.device.getAddress());
                        }
                    }
                });
            }
        }

    }

}
