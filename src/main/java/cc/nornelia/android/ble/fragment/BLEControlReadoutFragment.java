/*
 * Shows the input level of one BLE module in a digital-style font. getInstance stores the device
 * id in the arguments, onCreate reads it back and has the host, which must be a BLEActivity,
 * recolor its toolbar back icon, and onCreateView builds the readout text. The host then calls
 * didUpdateInputVoltage with each reading; readoutView is null before onCreateView, so calls must
 * wait until the view exists.
 */
package cc.nornelia.android.ble.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;

/**
 * This fragment will be called when user choose Readout control.
 */
public class BLEControlReadoutFragment extends Fragment {

  private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
  public static final String TAG = "BLEControlReadoutFragment";

  private int deviceId;
  private TextView readoutView;

  /**
   * This will open instance of the Readout Control.
   *
   * @param deviceId unique device id
   */
  public static BLEControlReadoutFragment getInstance(int deviceId){
    BLEControlReadoutFragment readoutFragment = new BLEControlReadoutFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_DEVICE_ID, deviceId);
    readoutFragment.setArguments(args);
    return readoutFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments is not checked for null, so the fragment has to be created through getInstance.
    deviceId = getArguments().getInt(EXTRA_DEVICE_ID);
    ((BLEActivity) getActivity()).updateColorIconBackToolBar();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_ble_control_readout, container, false);
    readoutView = (TextView) view.findViewById(R.id.ble_control_readout);
    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/digital_7_mono_italic-webfont.ttf");
    readoutView.setTypeface(custom_font);
    return view;
  }

  /**
   * Shows the input level of the module, 0 to 255, as a percentage.
   */
  public void didUpdateInputVoltage(int voltage){
    // Example: 128 gives 128 * 100 / 255 = 50.19, truncated to 50%; 255 gives 100%.
    readoutView.setText((int) (voltage * 100.0 / 255.0) + "%");
  }
}
