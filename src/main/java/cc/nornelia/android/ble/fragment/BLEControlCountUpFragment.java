/*
 * Shows a running count of rising edges on an input, drawn in a digital-style font. Callers feed
 * readings into didUpdateInputVoltage, where a reading above 128 counts once and then locks until
 * a reading of 128 or below unlocks it. The reset menu item zeroes the counter and locks again.
 */
package cc.nornelia.android.ble.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;

/**
 * This fragment will be called when user choose CountUp control.
 */
public class BLEControlCountUpFragment extends Fragment {

  private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
  public static final String TAG = "BLEControlCountUpFragment";

  private int deviceId;
  /**
   * Starts true so that a reading already above 128 when the screen opens is not counted; the
   * input must first drop to 128 or below.
   */
  private boolean locked = true;
  private int counter;
  private TextView countupView;

  /**
   * This will open instance of the CountUp Control.
   *
   * @param deviceId unique device id
   */
  public static BLEControlCountUpFragment getInstance(int deviceId){
    BLEControlCountUpFragment countUpFragment = new BLEControlCountUpFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_DEVICE_ID, deviceId);
    countUpFragment.setArguments(args);
    return countUpFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    deviceId = getArguments().getInt(EXTRA_DEVICE_ID);
    setHasOptionsMenu(true);
    ((BLEActivity) getActivity()).updateColorIconBackToolBar();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_ble_control_countup, container, false);
    countupView = (TextView) view.findViewById(R.id.ble_control_countup);
    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/digital_7_mono_italic-webfont.ttf");
    countupView.setTypeface(custom_font);
    return view;
  }

  /**
   * Readings 200, 50, 200, 200, 90, 150 give a count of 2. The first 200 is ignored while locked,
   * 50 unlocks, the next 200 counts, the repeated 200 is held off by the lock, 90 unlocks and 150
   * counts. This method must only be called after onCreateView has set countupView.
   */
  public void didUpdateInputVoltage(int voltage){
    // Count each rising edge of the input voltage.
    if(voltage > 128){
      if(!locked) {
        counter++;
        locked = true;
        countupView.setText(counter + "");
      }
    } else {
      locked = false;
    }
  }

  //region Menu

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_reset_counter, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_reset_counter:
        // reset counter
        counter = 0;
        // Locking after the reset means an input that is already high is not counted straight
        // away. As at start, it has to go low first.
        locked = true;
        countupView.setText(counter + "");
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  //endregion
}
