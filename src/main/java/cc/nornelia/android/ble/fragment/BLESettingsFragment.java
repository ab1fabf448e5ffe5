package cc.nornelia.android.ble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.lbble.LbBleDevice;

/**
 * This fragment will be called when user opens the BLE settings: rename the connected module or
 * switch it to firmware update mode.
 */
public class BLESettingsFragment extends Fragment {

  private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
  private static final String EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME";
  public static final String TAG = "BLESettingsFragment";

  private int deviceId;
  private String deviceName;

  /**
   * This will open instance of the settings fragment.
   *
   * @param deviceId   unique device id
   * @param deviceName current name of the device, shown for editing
   */
  public static BLESettingsFragment getInstance(int deviceId, String deviceName){
    BLESettingsFragment settingsFragment = new BLESettingsFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_DEVICE_ID, deviceId);
    args.putString(EXTRA_DEVICE_NAME, deviceName);
    settingsFragment.setArguments(args);
    return settingsFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    deviceId = getArguments().getInt(EXTRA_DEVICE_ID);
    deviceName = getArguments().getString(EXTRA_DEVICE_NAME);
    ((BLEActivity) getActivity()).updateColorIconBackToolBar();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_ble_settings, container, false);
    final EditText nameView = (EditText) view.findViewById(R.id.ble_settings_name);
    nameView.setText(deviceName);

    view.findViewById(R.id.ble_settings_rename).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String name = nameView.getText().toString().trim();
        if (!name.isEmpty()) {
          LbBleDevice.writeDeviceNameChange(name, deviceId);
          Toast.makeText(getContext(), R.string.ble_settings_name_sent, Toast.LENGTH_SHORT).show();
        }
      }
    });

    view.findViewById(R.id.ble_settings_firmware_update).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The module restarts in its bootloader, so the connection drops after this.
        LbBleDevice.writeBootloaderStart(deviceId);
        Toast.makeText(getContext(), R.string.ble_settings_firmware_update_started, Toast.LENGTH_LONG).show();
      }
    });
    return view;
  }
}
