/*
 * A Robolectric test that walks the BLE tutorial screen through its ten fragments, using a fake
 * module from BleModule for the connection, writes and input notifications. open() starts the
 * screen through its intent action. step() identifies the current fragment by class name and
 * checks its text against string ble_onboarding_n. click() and touch() run the main looper
 * afterwards, so fragment changes and module writes have finished before the next assertion.
 */
package cc.nornelia.android.onboardingble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cc.nornelia.android.R;
import cc.nornelia.android.ble.BleModule;

/** The BLE tutorial: ten steps, with a real connection, button press and input change. */
@RunWith(RobolectricTestRunner.class)
public class BleOnboardingTest {

    /**
     * The screen must be declared to handle this action; open() asserts it resolves to
     * BleOnboardingActivity.
     */
    private static final Intent OPEN = new Intent("cc.nornelia.android.intent.action.BLE_ONBOARDING");

    private static ActivityController<BleOnboardingActivity> open() {
        assertEquals(BleOnboardingActivity.class.getName(),
                OPEN.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return Robolectric.buildActivity(BleOnboardingActivity.class, OPEN).setup();
    }

    /** The step on screen, checked to be step n with its own text. */
    private static View step(Activity screen, int n) {
        // The current step is whichever fragment occupies the ble_onboarding_root container.
        Fragment step = ((BleOnboardingActivity) screen).getSupportFragmentManager().findFragmentById(R.id.ble_onboarding_root);
        assertEquals("BleOnboarding" + n + "Fragment", step.getClass().getSimpleName());
        String text = ((TextView) step.getView().findViewById(R.id.ble_onboarding_text)).getText().toString();
        // The string is looked up by name, so step 7 needs ble_onboarding_7; a missing name yields
        // id 0 and getString throws.
        String expected = screen.getString(screen.getResources().getIdentifier("ble_onboarding_" + n, "string", screen.getPackageName()));
        assertEquals(expected, text);
        return step.getView();
    }

    private static void click(View step, int id) {
        step.findViewById(id).performClick();
        BleModule.idle();
    }

    private static void touch(View view, int action) {
        // A touch at the view's origin with zero timestamps; only the action matters to the
        // control button.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        BleModule.idle();
    }

    @Test
    public void tenStepsEndWithOkAndSkipLeaves() {
        BleModule.prepare();
        // Skip on the first step leaves without the OK.
        ActivityController<BleOnboardingActivity> skipped = open();
        // Skip on step 1 must finish the screen at once.
        click(step(skipped.get(), 1), R.id.ble_onboarding_skip);
        assertTrue(skipped.get().isFinishing());
        // RESULT_CANCELED is also Android's default when no result is set, so this holds either
        // way.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skipped.get()).getResultCode());
        skipped.pause().stop().destroy();

        // Called again so the second run starts from fresh static state and a new bound service.
        BleModule.prepare();
        ActivityController<BleOnboardingActivity> controller = open();
        BleOnboardingActivity screen = controller.get();
        click(step(screen, 1), R.id.ble_onboarding_next);
        click(step(screen, 2), R.id.ble_onboarding_next);
        // Back on step 3 returns to step 2; step() confirms this.
        click(step(screen, 3), R.id.ble_onboarding_back);
        click(step(screen, 2), R.id.ble_onboarding_next);
        click(step(screen, 3), R.id.ble_onboarding_next);

        // Step 4: connecting the module moves on by itself.
        step(screen, 4);
        // Connecting advertises, refreshes the list, taps the row and accepts the GATT connection;
        // step 5 must follow without a click.
        BleModule bit = new BleModule("00:11:22:33:44:06", "Tutorial Bit").connectOn(screen);
        // Leaving the app for a moment: the module's id is kept for a restart of the screen.
        Bundle saved = new Bundle();
        // The same activity instance is paused, saved, stopped, restarted and resumed, not
        // recreated, so `screen` still refers to it.
        controller.pause().saveInstanceState(saved).stop().restart().resume();
        BleModule.idle();
        assertTrue(saved.containsKey("deviceid"));
        click(step(screen, 5), R.id.ble_onboarding_next);
        click(step(screen, 6), R.id.ble_onboarding_next);

        // Step 7: Next waits for a press of the on-screen button, which lights the module.
        View seven = step(screen, 7);
        assertFalse(seven.findViewById(R.id.ble_onboarding_next).isEnabled());
        // Pressing writes full level [00 02 FF] and releasing writes [00 02 00] to the module.
        touch(seven.findViewById(R.id.ble_control_button), MotionEvent.ACTION_DOWN);
        assertArrayEquals(new byte[]{0, 2, (byte) 0xFF}, bit.written());
        touch(seven.findViewById(R.id.ble_control_button), MotionEvent.ACTION_UP);
        assertArrayEquals(new byte[]{0, 2, 0}, bit.written());
        click(seven, R.id.ble_onboarding_next);
        click(step(screen, 8), R.id.ble_onboarding_next);

        // Step 9: Next waits for the module's input to change.
        View nine = step(screen, 9);
        // An input of 40 leaves Next disabled; a later notification of 180 enables it.
        bit.input(40);
        assertFalse(nine.findViewById(R.id.ble_onboarding_next).isEnabled());
        bit.input(180);
        assertTrue(nine.findViewById(R.id.ble_onboarding_next).isEnabled());
        click(nine, R.id.ble_onboarding_next);

        click(step(screen, 10), R.id.ble_onboarding_next);
        // The last Next finishes the screen with RESULT_OK, unlike the skip above.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
