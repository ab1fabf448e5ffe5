/*
 * Robolectric tests of the Swing, Shake and Drive screens, where accelerometer readings become
 * output levels sent to connected modules. Each test builds a screen and connects a fake module
 * with BleModule.connectOn. It then feeds readings through the shadow SensorManager with hold()
 * and checks the last packet written with level(). setUp resets shared state through prepare() and
 * registers the accelerometer, so each screen finds one when it starts.
 */
package cc.nornelia.android.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.ble.activity.BleControlDriveActivity;
import cc.nornelia.android.ble.activity.BleControlShakeActivity;
import cc.nornelia.android.ble.activity.BleControlSwingActivity;

/** Swing, Shake and Drive: the phone's accelerometer drives the modules' outputs. */
@RunWith(RobolectricTestRunner.class)
public class BleMotionControlTest {

    /**
     * About 9.81 m/s²; a reading of +G on one axis means that axis points straight up.
     */
    private static final float G = SensorManager.GRAVITY_EARTH;

    private final SensorManager sensors = (SensorManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    /**
     * Created detached; it is only visible to the screens once setUp adds it to the SensorManager.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void setUp() {
        BleModule.prepare();
        shadowOf(sensors).addSensor(accelerometer);
    }

    /** The phone reads (x, y, z) for `count` readings at the control's 50 per second. */
    private void hold(int count, float x, float y, float z) {
        // Each reading is followed by 20 ms of wall-clock time and 20 ms of looper time, the 50
        // readings per second the controls expect. Code timed by either clock therefore sees the
        // same pace.
        for (int i = 0; i < count; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of silently shortening the interval.
                throw new AssertionError(e);
            }
            BleModule.idleFor(20);
        }
    }

    /** The level last written to the module, [00 02 level]; the screen's bar shows it too. */
    private static int level(BleModule bit, Activity screen) {
        byte[] written = bit.written();
        assertEquals(3, written.length);
        assertEquals(0, written[0]);
        assertEquals(2, written[1]);
        // All three screens are expected to show the level in the bar with this id.
        assertEquals(written[2] & 0xFF, ((ProgressBar) screen.findViewById(R.id.ble_control_shake_level)).getProgress());
        // Masking turns the signed byte into 0..255; for example 0xF2 is -14 as a byte and 242
        // after the mask.
        return written[2] & 0xFF;
    }

    @Test
    public void swingFollowsTheTilt() {
        BLEActivity screen = Robolectric.buildActivity(BleControlSwingActivity.class).setup().get();
        BleModule bit = new BleModule("00:11:22:33:44:01", "Swing Bit").connectOn(screen);

        // Gravity along y means the phone stands upright, so the level must sit near the middle of
        // 0..255.
        hold(30, 0, G, 0);
        int upright = level(bit, screen);
        assertTrue("upright " + upright, upright > 100 && upright < 155);
        // Gravity along -x is a tilt to the right; the level must rise above 200. Gravity along +x
        // must drop it below 55.
        hold(30, -G, 0, 0);
        int right = level(bit, screen);
        assertTrue("tilted right " + right, right > 200);
        hold(30, G, 0, 0);
        int left = level(bit, screen);
        assertTrue("tilted left " + left, left < 55);
    }

    @Test
    public void shakeFollowsTheShaking() {
        BLEActivity screen = Robolectric.buildActivity(BleControlShakeActivity.class).setup().get();
        BleModule bit = new BleModule("00:11:22:33:44:02", "Shake Bit").connectOn(screen);

        // Lying still, turned on its side: gravity alone is no shake.
        hold(10, 0, 0, G);
        // The orientation changes but the magnitude stays at G, so only the direction of gravity
        // changes.
        hold(10, G, 0, 0);
        int still = level(bit, screen);
        assertTrue("still " + still, still < 10);
        // Shaken up and down.
        for (int i = 0; i < 10; i++) {
            // Ten cycles of ±15 m/s² around G along z, 20 readings or 0.4 s of shaking.
            hold(1, 0, 0, G + 15);
            hold(1, 0, 0, G - 15);
        }
        int shaken = level(bit, screen);
        assertTrue("shaken " + shaken, shaken > 100);
        // The level falls back once the shaking stops.
        hold(30, 0, 0, G);
        int after = level(bit, screen);
        assertTrue("after " + after, after < shaken / 4);
    }

    @Test
    public void driveSendsEachModuleItsWheelLevel() {
        BLEActivity screen = Robolectric.buildActivity(BleControlDriveActivity.class).setup().get();
        BleModule left = new BleModule("00:11:22:33:44:03", "Left Bit").connectOn(screen);
        BleModule right = new BleModule("00:11:22:33:44:04", "Right Bit").connectOn(screen);
        // Presumably the screen sends nothing until play is started; readings before this click
        // are not part of the check.
        screen.findViewById(R.id.ble_start_playing).performClick();
        BleModule.idle();

        // First reading, with no accuracy report before it.
        hold(1, 5, 0, 0);
        // A single reading of x=5 sends the two modules opposite ends: 0xF2 (242) to the left
        // module and 0x0C (12) to the right one.
        assertArrayEquals(new byte[]{0, 2, (byte) 0xF2}, left.written());
        assertArrayEquals(new byte[]{0, 2, 0x0C}, right.written());
    }
}
