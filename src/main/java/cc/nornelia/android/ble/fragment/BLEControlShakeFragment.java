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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.ble.utils.DigitalFilter;
import cc.nornelia.android.ble.utils.DigitalFilterType;
import cc.nornelia.android.ble.utils.GenericFilter;
import cc.nornelia.android.ble.utils.LowPassFilterSmoothing;
import cc.nornelia.android.lbble.LbBleDevice;

/**
 * This fragment will be called when user choose Swing or Shake control.
 * Swing: the sideways tilt of the phone, smoothed, sets the output level.
 * Shake: how hard the phone is shaken sets the output level, which falls back when it stops.
 */
public class BLEControlShakeFragment extends Fragment implements SensorEventListener {

  private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
  private static final String EXTRA_MODE = "EXTRA_MODE";
  public static final String TAG = "BLEControlShakeFragment";

  public static final int MODE_SWING = 0;
  public static final int MODE_SHAKE = 1;

  /**
   * Accelerometer readings per second with SENSOR_DELAY_GAME.
   */
  private static final double SAMPLE_FREQUENCY = 50.0;

  /**
   * Shake: changes slower than this (Hz), such as gravity and turning the phone, are filtered out.
   */
  private static final double SHAKE_CUT_OFF = 2.0;

  /**
   * Shake: part of the level kept from one reading to the next once the shaking stops.
   */
  private static final double SHAKE_DECAY = 0.9;

  /**
   * Shake: acceleration (m/s2) that gives the full output level.
   */
  private static final double SHAKE_FULL_SCALE = 2 * SensorManager.GRAVITY_EARTH;

  private Sensor sensorAccelerometer;
  private SensorManager sensorManager;

  private int deviceId;
  private int mode;

  private LowPassFilterSmoothing swingFilter;
  private GenericFilter shakeFilter;
  private double shakeLevel;

  /**
   * Shows the level sent to the device.
   */
  private ProgressBar levelView;

  /**
   * This will open instance of the Swing or Shake Control.
   *
   * @param deviceId unique device id
   * @param mode     {@link #MODE_SWING} or {@link #MODE_SHAKE}
   */
  public static BLEControlShakeFragment getInstance(int deviceId, int mode) {
    BLEControlShakeFragment shakeFragment = new BLEControlShakeFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_DEVICE_ID, deviceId);
    args.putInt(EXTRA_MODE, mode);
    shakeFragment.setArguments(args);
    return shakeFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    deviceId = args.getInt(EXTRA_DEVICE_ID);
    mode = args.getInt(EXTRA_MODE);

    swingFilter = new LowPassFilterSmoothing();
    shakeFilter = new GenericFilter(highPass(SHAKE_CUT_OFF, SAMPLE_FREQUENCY));

    // Android phone accelerometer
    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    Activity activity = getActivity();
    ((BLEActivity) getActivity()).updateColorIconBackToolBar();
    if (activity != null) {
      // Portrait mode, so that moving the phone does not turn the screen.
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_ble_control_shake, container, false);

    ImageView image = (ImageView) view.findViewById(R.id.ble_control_shake_image);
    TextView text = (TextView) view.findViewById(R.id.ble_control_shake_text);
    if (mode == MODE_SWING) {
      image.setImageResource(R.drawable.ble_control_swing_icn);
      text.setText(R.string.ble_control_swing_text);
    } else {
      image.setImageResource(R.drawable.ble_control_shake_icn);
      text.setText(R.string.ble_control_shake_text);
    }
    levelView = (ProgressBar) view.findViewById(R.id.ble_control_shake_level);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (sensorAccelerometer != null) {
      // Start the filters afresh, the readings before the pause are stale.
      swingFilter.reset();
      shakeFilter.reset();
      shakeLevel = 0;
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
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    int level = mode == MODE_SWING ? swingLevel(event.values) : shakeLevel(event.values);

    // Send command to the connected device.
    LbBleDevice.writeBitsnapOut8Bit((byte) level, deviceId);

    if (levelView != null) {
      levelView.setProgress(level);
    }
  }

  /**
   * Swing: phone tilted fully to the left gives 0, upright gives the middle, fully to the right
   * gives 255 (the x axis reads +g when the left edge points down).
   *
   * @return level 0..255
   */
  private int swingLevel(float[] values) {
    float[] smoothed = swingFilter.addSamples(values);
    double tilt = smoothed[0] / SensorManager.GRAVITY_EARTH;
    if (tilt > 1.0) {
      tilt = 1.0;
    } else if (tilt < -1.0) {
      tilt = -1.0;
    }
    return (int) ((1.0 - tilt) / 2.0 * 255.0);
  }

  /**
   * Shake: the strength of the acceleration beyond gravity, without its slow part, gives the
   * level; when the shaking stops, the level falls back a little with every reading.
   *
   * @return level 0..255
   */
  private int shakeLevel(float[] values) {
    double magnitude = Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
    double shaking = Math.abs(shakeFilter.calculate(magnitude - SensorManager.GRAVITY_EARTH));
    double level = Math.min(255.0, shaking * 255.0 / SHAKE_FULL_SCALE);
    shakeLevel = Math.max(level, shakeLevel * SHAKE_DECAY);
    return (int) shakeLevel;
  }

  /**
   * Second order Butterworth high-pass filter for {@link GenericFilter}, by the bilinear
   * transform.
   *
   * @param cutOff          cut-off frequency (Hz)
   * @param sampleFrequency readings per second
   */
  private static DigitalFilter highPass(double cutOff, double sampleFrequency) {
    double k = Math.tan(Math.PI * cutOff / sampleFrequency);
    double norm = 1.0 + Math.sqrt(2.0) * k + k * k;

    DigitalFilter filter = new DigitalFilter();
    filter.type = DigitalFilterType.kFilterClassHighPass;
    filter.order = 2;
    filter.nZeroes = 2;
    filter.nPoles = 2;
    filter.nXCoeffs = 3;
    filter.nYCoeffs = 2;
    filter.freq1 = cutOff;
    filter.sampleFrequency = sampleFrequency;
    filter.gain = norm;
    filter.xCoeffs = new double[]{1.0, -2.0, 1.0};
    // Weights of the two previous outputs, oldest first.
    filter.yCoeffs = new double[]{-(1.0 - Math.sqrt(2.0) * k + k * k) / norm, -2.0 * (k * k - 1.0) / norm};
    return filter;
  }
}
