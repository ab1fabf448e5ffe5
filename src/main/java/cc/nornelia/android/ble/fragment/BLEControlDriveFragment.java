package cc.nornelia.android.ble.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.ble.utils.BleImageView;
import cc.nornelia.android.lbble.LbBleDevice;

/**
 * This fragment will be called when user choose Drive control.
 */
public class BLEControlDriveFragment extends Fragment implements SensorEventListener {

  private static final String EXTRA_DEVICE1_ID = "EXTRA_DEVICE1_ID";
  private static final String EXTRA_DEVICE2_ID = "EXTRA_DEVICE2_ID";
  public static final String TAG = "BLEControlDriveFragment";

  /**
   * Sensor variables.
   */
  private double z_accel_data = 0.0;
  private double y_accel_data = 0.0;

  /**
   * Accelerometer sensor to get coordinate of the user movement.
   */
  private Sensor sensorAccelerometer;

  /**
   * {@code SensorManager} will be used by sensors.
   */
  private SensorManager sensorManager;

  /**
   * This will keep accelerometer accuracy; readings count as reliable until the sensor reports otherwise.
   */
  private int lastAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

  private double x;
  private double y;
  private int device1Id;
  private int device2Id;

  /**
   * Line drawn to show how device is moving.
   */
  private BleImageView bleImageView;

  /**
   * Getting an new instance of the DriveControlFragment.
   *
   * @param device1 unique device 1 id
   * @param device2 unique device 2 id
   * @return created instance fragment
   */
  public static BLEControlDriveFragment getInstance(int device1, int device2) {
    BLEControlDriveFragment driveFragment = new BLEControlDriveFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_DEVICE1_ID, device1);
    args.putInt(EXTRA_DEVICE2_ID, device2);
    driveFragment.setArguments(args);
    return driveFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    device1Id = args.getInt(EXTRA_DEVICE1_ID);
    device2Id = args.getInt(EXTRA_DEVICE2_ID);

    // Android phone accelerometer
    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    Activity activity = getActivity();
    ((BLEActivity) getActivity()).updateColorIconBackToolBar();
    if (activity != null) {
      // Landscape mode.
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

    View view = inflater.inflate(R.layout.fragment_ble_control_drive, container, false);

    bleImageView = (BleImageView) view.findViewById(R.id.ble_drive_view);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (sensorAccelerometer != null) {
      sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (sensorAccelerometer != null) {
      sensorManager.unregisterListener(this, sensorAccelerometer);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    if (lastAccuracy != accuracy) {
      lastAccuracy = accuracy;
    }
  }

  @Override
  public synchronized void onSensorChanged(SensorEvent event) {
    // Ignore readings while the sensor is unreliable
    if (lastAccuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
      return;
    }

    // Getting sensor point values
    z_accel_data = (z_accel_data * 9 + event.values[0]) / 10;
    y_accel_data = (y_accel_data * 9 + event.values[1]) / 10;

    x = (y_accel_data * 10);
    y = ((z_accel_data + -5) * 20);


    if (x > 100) {
      x = 100;
    } else if (x < -100) {
      x = -100;
    }

    if (y > 100) {
      y = 100;
    } else if (y < -100) {
      y = -100;
    }

    // Calculate  speed base on X, Y coordinates.
    DriveSpeed driveSpeedCalc = calculateSpeed(x, y);

    // Send command to the connected devices.
    LbBleDevice.writeBitsnapOut8Bit((byte) (driveSpeedCalc.left * 255.0 / 100.0), device1Id);
    LbBleDevice.writeBitsnapOut8Bit((byte) (driveSpeedCalc.right * 255.0 / 100.0), device2Id);

    // Draw point to shoe where's user hold the connected devices.
    bleImageView.post(new Runnable() {
      @Override
      public void run() {
        bleImageView.setPoint(x, y);
      }
    });

  }

  /**
   * Convert X, Y pint coordinate into a Vector for each connected device.
   *
   * @param x Axis X
   * @param y Axis Y
   * @return new speed Vector calculation
   */
  public DriveSpeed calculateSpeed(double x, double y) {
    // Convert the coordinates to left and right vectors
    double left = (y + ((100.0 - Math.abs(x)) * (y / 100.0)));
    double right = (x + ((100.0 - Math.abs(y)) * (x / 100.0)));
    // Map both vectors onto the 0..100 range, with the left side inverted.
    DriveSpeed driveSpeed = new DriveSpeed();
    driveSpeed.left = 100.0 - (((left - right) / 2.0 + 100.0) / 2.0);
    driveSpeed.right = (((left + right) / 2.0 + 100.0) / 2.0);
    return driveSpeed;
  }

  /**
   * Class to pass the left and right value of the device.
   */
  class DriveSpeed {
    double left;
    double right;
  }

}
