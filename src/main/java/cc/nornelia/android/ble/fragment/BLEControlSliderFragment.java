package cc.nornelia.android.ble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.lbble.LbBleDevice;

/**
 * This fragment will be called when user choose Slider control.
 */
public class BLEControlSliderFragment extends Fragment {

  private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
  public static final String TAG = "BLEControlSliderFragment";

  /**
   * Unique device id.
   */
  private int deviceId;

  /**
   * This will open instance of the slider fragment.
   *
   * @param deviceId unique device id
   */
  public static BLEControlSliderFragment getInstance(int deviceId){
    BLEControlSliderFragment sliderFragment = new BLEControlSliderFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_DEVICE_ID, deviceId);
    sliderFragment.setArguments(args);
    return sliderFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    deviceId = getArguments().getInt(EXTRA_DEVICE_ID);
    ((BLEActivity) getActivity()).updateColorIconBackToolBar();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_ble_control_slider, container, false);
    SeekBar slider = (SeekBar) view.findViewById(R.id.ble_control_slider);
    slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The slider position, 0 to max, is sent as an output level of 0 to 255.
        LbBleDevice.writeBitsnapOutNormalizedScale((double) progress / seekBar.getMax(), deviceId);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    return view;
  }

}
