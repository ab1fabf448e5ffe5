package cc.nornelia.android.ble.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * Surface that shows the live picture of the camera chosen by the camera control. The camera
 * belongs to the caller, which opens, switches and releases it and hands it over with
 * refreshCamera; the view may be created before any camera is open.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private SurfaceHolder mHolder;
    private Camera mCamera;
    private boolean mFront;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        refreshCamera(mCamera, mFront);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface may have been resized or rotated, so the preview is restarted on it.
        refreshCamera(mCamera, mFront);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nothing to do: the camera control releases the camera.
    }

    /**
     * Shows the picture of the given camera: stops the running preview, points the camera at this
     * surface, turns the picture to match the screen (mirrored for a front camera) and starts the
     * preview again. A null camera is only remembered.
     *
     * @param camera  the opened camera, or null
     * @param isFront true when it is a front facing camera
     */
    public void refreshCamera(Camera camera, boolean isFront) {
        mCamera = camera;
        mFront = isFront;
        if (mCamera == null) {
            return;
        }

        // Stop the preview before making changes; it may not have been started yet.
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.d(TAG, "No preview to stop", e);
        }

        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setDisplayOrientation(getDisplayOrientation(isFront));
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "Error starting camera preview", e);
        }
    }

    /**
     * Degrees to turn the camera picture so that it is upright on the screen. The front camera
     * picture is mirrored, so its angle is counted the other way round.
     */
    private int getDisplayOrientation(boolean isFront) {
        int wanted = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                break;
            }
        }

        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (isFront) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
