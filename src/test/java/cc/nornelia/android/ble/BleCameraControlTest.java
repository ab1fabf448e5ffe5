/*
 * Checks the camera control screen driven by a simulated module from BleModule. It covers which
 * camera opens and how its preview is set up, that rising input levels save pictures and toast
 * their names, and that the menu, switch and gallery buttons work. ShadowCamera is given the
 * cameras before the activity is built, so the screen sees exactly those. The open camera is read
 * by reflection from the fragment in the container, and it is null when no camera was opened.
 */
package cc.nornelia.android.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BleControlCameraActivity;

/** Camera control: the module's input takes pictures. */
@RunWith(RobolectricTestRunner.class)
public class BleCameraControlTest {

    /**
     * Registers a camera with the given facing and sensor orientation under its id. This must run
     * before the screen is built.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Reads the fragment's private mCamera field through ReflectionHelpers; null means no camera
     * is open.
     */
    private static Camera camera(BleControlCameraActivity screen) {
        return ReflectionHelpers.getField(screen.getSupportFragmentManager().findFragmentById(R.id.container), "mCamera");
    }

    @Test
    public void withoutACameraToOpenTheInputTakesNoPicture() {
        // prepare() comes first in each test, before any BleModule is made.
        BleModule.prepare();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        BleControlCameraActivity screen = Robolectric.buildActivity(BleControlCameraActivity.class).setup().get();
        BleModule bit = new BleModule("00:11:22:33:44:05", "Camera Bit").connectOn(screen);
        // With only a back camera registered the screen opens none, so the fragment holds no
        // camera.
        assertNull(camera(screen));
        // A low reading then a high one shows no toast here, so no picture is taken without an
        // open camera.
        bit.input(10);
        bit.input(200);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inputTakesPicturesAndCamerasSwitch() {
        BleModule.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // As on Android 13 and later, where storage permissions are never granted.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        BleControlCameraActivity screen = Robolectric.buildActivity(BleControlCameraActivity.class).setup().get();
        BleModule bit = new BleModule("00:11:22:33:44:05", "Camera Bit").connectOn(screen);

        // The front camera's picture shows in the preview, upright.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // When both cameras exist, the front camera, id 1, is the one opened.
        Camera front = camera(screen);
        assertTrue(shadowOf(front).isPreviewing());
        ViewGroup previewFrame = screen.findViewById(R.id.camera_preview);
        assertSame(((SurfaceView) previewFrame.getChildAt(0)).getHolder(), shadowOf(front).getPreviewDisplay());
        // With the front sensor at 270 degrees the display orientation is 90, which is what is
        // left of a full turn.
        assertEquals(90, shadowOf(front).getDisplayOrientation());

        // Only a rising edge of the input takes a picture (the first high is ignored).
        File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "norneLia BLE");
        // The very first reading is high, and it is not counted as a rise.
        bit.input(200);
        assertNull(ShadowToast.getTextOfLatestToast());
        // 10 then 200 is one rise and saves one picture. 220 keeps the level high, so no second
        // picture is taken.
        bit.input(10);
        bit.input(200);
        bit.input(220);
        // The picture lands in the app's own external pictures folder, so it is saved even though
        // the storage permissions are denied.
        String[] pictures = folder.list();
        assertEquals(1, pictures.length);
        // Names are made of IMG_, then groups of eight, six and three digits, then .jpg.
        assertTrue(pictures[0].matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertEquals("Picture saved: " + pictures[0], ShadowToast.getTextOfLatestToast());
        // Taking the picture leaves the preview running.
        assertTrue(shadowOf(camera(screen)).isPreviewing());

        // The menu item switches to the back camera, the switch button back to the front one.
        RoboMenu menu = new RoboMenu(screen);
        // The options menu is filled through onCreatePanelMenu so that its item can be found and
        // selected as a real tap would select it.
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_camere_select));
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(screen)).isPreviewing());
        // The on-screen switch reopens camera 1.
        screen.findViewById(R.id.camera_switch).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The gallery button opens an image viewer.
        screen.findViewById(R.id.camera_gallery).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals("image/*", gallery.getType());
    }
}
