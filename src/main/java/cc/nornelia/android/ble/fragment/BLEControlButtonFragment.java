/*
 * Turns one on-screen image button into a momentary output for one connected device. getInstance
 * stores the device id in the fragment arguments, onCreate reads it back, and the touch listener
 * built in onCreateView writes 255 to that device on press and 0 on release, posting an
 * EventButtonPress on the default EventBus for each press.
 */
package cc.nornelia.android.ble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.lbble.LbBleDevice;

import org.greenrobot.eventbus.EventBus;

/**
 * This fragment will be called when user choose Button control.
 */
public class BLEControlButtonFragment extends Fragment {

  private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
  public static final String TAG = "BLEControlButtonFragment";

  /**
   * Unique device id.
   */
  private int deviceId;

  /**
   * This will open instance of the button fragment.
   *
   * @param deviceId unique device id
   */
  public static BLEControlButtonFragment getInstance(int deviceId){
    BLEControlButtonFragment bleControlFragment = new BLEControlButtonFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_DEVICE_ID, deviceId);
    bleControlFragment.setArguments(args);
    return bleControlFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Relies on getInstance having put the id into the arguments; it is read once here and used by
    // every later touch.
    deviceId = getArguments().getInt(EXTRA_DEVICE_ID);
    ((BLEActivity) getActivity()).updateColorIconBackToolBar();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_ble_control_button, container, false);
    ImageView bleButton = (ImageView) view.findViewById(R.id.ble_control_button);
    bleButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // The full byte 255 goes out while the finger is down; the matching 0 on ACTION_UP
          // switches the output back off.
          LbBleDevice.writeBitsnapOut8Bit((byte) 255, deviceId);
          v.setPressed(true);
          EventBus.getDefault().post(new EventButtonPress());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          LbBleDevice.writeBitsnapOut8Bit((byte) 0,deviceId);
          v.setPressed(false);
        }
        // Returning true claims the gesture, so the ACTION_UP that follows an ACTION_DOWN is
        // delivered to this listener.
        return true;
      }
    });
    return view;
  }

  /**
   * Posted on the event bus when the control button is pressed.
   */
  public static class EventButtonPress {
  }

}
