package cc.nornelia.android.ble.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.ble.utils.CameraPreview;
import cc.nornelia.android.lbble.LbBleDevice;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This fragment will be called when user choose camera control.
 */
public class BLEControlCameraFragment extends Fragment implements View.OnClickListener {

  private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
  public static final String TAG = "BLEControlCameraFragment";

  private static CameraPreview mPreview;
  private LinearLayout mCameraPreview;
  private Switch mCameraSwitch;
  private View mCameraFlash;
  private Camera mCamera;
  private Camera.PictureCallback mPicture;
  private boolean mCameraFront = false;
  public boolean mSafeToTakePicture = false;
  private int deviceId;
  private boolean locked;

  /**
   * This will open instance of the Camera Control.
   *
   * @param deviceId unique device id
   */
  public static BLEControlCameraFragment getInstance(int deviceId){
    BLEControlCameraFragment cameraFragment = new BLEControlCameraFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRA_DEVICE_ID, deviceId);
    cameraFragment.setArguments(args);
    return cameraFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    deviceId = getArguments().getInt(EXTRA_DEVICE_ID);
    setHasOptionsMenu(true);
    ((BLEActivity) getActivity()).updateColorIconBackToolBar();
    // Start locked so the input has to go low before the first picture is taken.
    locked = true;
    Activity activity = getActivity();;
    if (activity != null) {
      // Portrait photo mode.
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_ble_control_camera, container, false);
    mCameraPreview = (LinearLayout) view.findViewById(R.id.camera_preview);
    mCameraFlash = view.findViewById(R.id.camera_flash);

    // Get the camera up and running
    releaseCamera();
    mPreview = new CameraPreview(getContext(), mCamera);
    mCameraPreview.addView(mPreview);

    chooseCamera(true);
    mSafeToTakePicture = true;

    // Show the selected device name.
    LbBleDevice device = LbBleDevice.getDeviceByConnectionId(deviceId);
    FuturaRoundTextView deviceName = (FuturaRoundTextView) view.findViewById(R.id.ble_device_name_camera);
    if(deviceName != null) {
      deviceName.setText(device.getmDeviceName());
    }

    ImageButton changeButton = (ImageButton)view.findViewById(R.id.camera_switch);
    if(changeButton != null) {
      changeButton.setOnClickListener(this);
    }

    View galleryButton = view.findViewById(R.id.camera_gallery);
    if(galleryButton != null) {
      galleryButton.setOnClickListener(this);
    }

    return view;
  }

  /**
   * Take a picture when the input voltage rises above the threshold.
   *
   * @param voltage value for the input.
   */
  public void didUpdateInputVoltage(int voltage) {
    // Only one picture per rising edge of the input.
    if (voltage > 128) {
      if (!locked) {
        locked = true;
        takePicture();
      }
    } else {
      locked = false;
    }
  }

  /**
   * Find front camera if it's available on this device.
   *
   * @return camera
   */
  private int findFrontFacingCamera() {
    int cameraId = -1;
    // Search for the front facing camera
    // get the number of cameras
    int numberOfCameras = Camera.getNumberOfCameras();
    // for every camera check
    for (int i = 0; i < numberOfCameras; i++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        cameraId = i;
        mCameraFront = true;
        break;
      }
    }
    return cameraId;
  }

  /**
   * Find back camera if it's available on this device.
   *
   * @return camera
   */
  private int findBackFacingCamera() {
    int cameraId = -1;
    // Search for the back facing camera
    int numberOfCameras = Camera.getNumberOfCameras();
    for (int i = 0; i < numberOfCameras; i++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        cameraId = i;
        mCameraFront = false;
        break;
      }
    }
    return cameraId;

  }

  /**
   * Get the camera allow to chose back/front camera.
   *
   * @param front true/false
   */
  public void chooseCamera(boolean front) {
    // if the front is not desired
    if (!front) {
      // Open back facing camera if possible
      int cameraId = findBackFacingCamera();
      if (cameraId >= 0) {
        // open
        try {
          mCamera = Camera.open(cameraId);
          mPicture = getPictureCallback();
          mPreview.refreshCamera(mCamera, false);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    } else {
      // Open front facing camera if possible
      int cameraId = findFrontFacingCamera();
      if (cameraId >= 0) {
        // open
        try {
          mCamera = Camera.open(cameraId);
          mPicture = getPictureCallback();
          mPreview.refreshCamera(mCamera, true);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }

  }

  /**
   * Take a picture and show the flash animation.
   */
  public void takePicture() {
    if (mSafeToTakePicture && mCamera != null) {
      // Set to false because we are taking a picture
      mSafeToTakePicture = false;
      // Take the picture and fire the onPictureTaken callback
      mCamera.takePicture(null, null, mPicture);
      // Display flash screen animation
      flashScreen();

    }
  }

  @SuppressWarnings("deprecation")
  private boolean hasCamera(Context context) {
    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      return true;
    } else {
      return false;
    }
  }

  private Camera.PictureCallback getPictureCallback() {

    return new Camera.PictureCallback() {


      @Override
      public void onPictureTaken(byte[] data, Camera camera) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
          mPreview.refreshCamera(mCamera, mCameraFront);
          mSafeToTakePicture = true;
          return;
        }

        try {

          FileOutputStream fos = new FileOutputStream(pictureFile);
          fos.write(data);
          fos.close();
          Toast.makeText(getContext(), "Picture saved: " + pictureFile.getName(), Toast.LENGTH_LONG).show();

          MediaScannerConnection.scanFile(getContext(), new String[]{pictureFile.getAbsolutePath()}, null,
                  new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                      Log.i(TAG, "Scanned file " + path);
                    }
                  });

        } catch (FileNotFoundException e) {
          mSafeToTakePicture = true;
        } catch (IOException e) {
          mSafeToTakePicture = true;
        }

        mPreview.refreshCamera(mCamera, mCameraFront);
        mSafeToTakePicture = true;
      }
    };
  }

  private File getOutputMediaFile() {
    // To be safe, you should check that the SDCard is mounted
    // using Environment.getExternalStorageState() before doing this.

    // The app's own Pictures folder needs no storage permission, on any Android version.
    File mediaStorageDir = new File(getContext().getExternalFilesDir(
            Environment.DIRECTORY_PICTURES), "norneLia BLE");

    // Create the storage directory if it does not exist
    if (!mediaStorageDir.exists()) {
      if (!mediaStorageDir.mkdirs()) {
        return null;
      }
    }

    // Create a media file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
    File mediaFile = new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg");

    return mediaFile;
  }

  private void releaseCamera() {
    // stop and release camera
    if (mCamera != null) {
      mCamera.release();
      mCamera = null;
    }
  }

  public boolean isExternalStorageWritable() {
    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      return true;
    }
    return false;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser) {
      // Ensure you call it only when the Fragment becomes visible
      Activity activity = getActivity();
      if (activity != null) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    releaseCamera();
  }

  //region Menu

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_change_camera, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_camere_select:
        // camera select
        releaseCamera();
        chooseCamera(mCameraFront = !mCameraFront);
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  //endregion

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.camera_gallery:
        // open gallery select picture.
        openGallery();
        break;
      case R.id.camera_switch:
        // camera select
        releaseCamera();
        chooseCamera(mCameraFront = !mCameraFront);
        break;
    }
  }

  /**
   * Open an image viewer.
   */
  private void openGallery() {
    Intent galleryIntent = new Intent();
    galleryIntent.setAction(Intent.ACTION_VIEW);
    galleryIntent.setType("image/*");

    try {
      startActivity(galleryIntent);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(getContext(), "Unable to open gallery", Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Flash the screen by showing the flash overlay view and fading it out.
   */
  private void flashScreen() {
    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        mCameraFlash.setVisibility(View.GONE);
      }
    };

    mCameraFlash.setVisibility(View.VISIBLE);
    mCameraFlash.setAlpha(1.0f);
    mCameraFlash.animate().
            alpha(0.0f).
            setDuration(500).
            setListener(animatorListener).
            start();
  }

}
