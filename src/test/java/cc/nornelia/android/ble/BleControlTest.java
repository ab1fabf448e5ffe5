/*
 * Drives the control screens of the module app with the simulated BleModule and checks both the
 * screens and the bytes each control writes. A test prepares BleModule, builds or opens a screen,
 * connects a module on it, then acts on a view and compares the last packet the module was
 * written. Output controls write a zero, a 2 and a level byte; the settings write a zero, a
 * command byte and, for a rename, the name's characters. The reconnect test steps the link through
 * drops and connects to check the dialog and status icon, and the settings test uses
 * BleModule.idleFor to release packets that are sent after a delay.
 */
package cc.nornelia.android.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cc.nornelia.android.R;
import cc.nornelia.android.TestSupport;
import cc.nornelia.android.activity.MainActivity;
import cc.nornelia.android.ble.activity.BLEActivity;
import cc.nornelia.android.ble.activity.BleControlButtonActivity;
import cc.nornelia.android.ble.activity.BleControlCameraActivity;
import cc.nornelia.android.ble.activity.BleControlCountUpActivity;
import cc.nornelia.android.ble.activity.BleControlDriveActivity;
import cc.nornelia.android.ble.activity.BleControlReadoutActivity;
import cc.nornelia.android.ble.activity.BleControlShakeActivity;
import cc.nornelia.android.ble.activity.BleControlSliderActivity;
import cc.nornelia.android.ble.activity.BleControlSwingActivity;
import cc.nornelia.android.ble.activity.BleSettingsActivity;
import cc.nornelia.android.ble.fragment.BLEControlButtonFragment;
import cc.nornelia.android.lbble.LbBleDevice;

/** J1 control list, J4 connect, J6 reconnect, J7 button, J8 slider, J13 count-up, J14 readout, J16 settings. */
@RunWith(RobolectricTestRunner.class)
public class BleControlTest {

    /**
     * Every module in these tests uses this address except the second module in the settings test,
     * whose address differs so the two can be told apart.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    /**
     * Builds the screen through setup, then connects the module on it, so no scan or row tap is
     * needed.
     */
    private static <T extends BLEActivity> T connected(Class<T> type, BleModule module) {
        T activity = Robolectric.buildActivity(type).setup().get();
        module.connectOn(activity);
        return activity;
    }

    /**
     * Packs ints into bytes so that values above 127, such as 0xFF, can be written as they are;
     * the cast keeps the low eight bits.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    private static String text(BLEActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theListOpensEachControlAndTheModuleSettings() {
        // The launcher from BleModule shows the tiles, and each tap must start the matching
        // screen, in the order of the two arrays.
        MainActivity launcher = BleModule.launcher();
        int[] tiles = {R.id.id_ble_controls_drive, R.id.id_ble_controls_camera, R.id.id_ble_controls_button,
                R.id.id_ble_controls_slider, R.id.id_ble_controls_swing, R.id.id_ble_controls_shake,
                R.id.id_ble_controls_readout, R.id.id_ble_controls_countup};
        Class<?>[] screens = {BleControlDriveActivity.class, BleControlCameraActivity.class, BleControlButtonActivity.class,
                BleControlSliderActivity.class, BleControlSwingActivity.class, BleControlShakeActivity.class,
                BleControlReadoutActivity.class, BleControlCountUpActivity.class};
        // The arrays pair up by index, so adding a control means adding both its tile id and its
        // class at the same place.
        for (int i = 0; i < tiles.length; i++) {
            BleModule.tile(launcher, tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(launcher).clickMenuItem(R.id.action_settings);
        assertEquals(BleSettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapToConnectThenTheButtonSwitchesTheOutput() {
        BleModule.prepare();
        BleControlButtonActivity activity = BleModule.open(BleModule.launcher(), R.id.id_ble_controls_button);
        // The module advertises and tick lets the screen see it, so a row for the module exists
        // before the tap.
        BleModule module = new BleModule(ADDRESS, "Bit A").advertise(-50);
        BleModule.tick();
        // Tapping the row starts exactly one connection attempt, and connect then completes it.
        module.row(activity).performClick();
        assertEquals(1, module.connectionAttempts());
        module.connect();
        // Once connected, the container holds the button fragment, and the header shows the
        // module's name and a visible status icon.
        Fragment control = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(control instanceof BLEControlButtonFragment);
        assertEquals("Bit A", text(activity, R.id.ble_device_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ble_connection_status).getVisibility());

        View button = activity.findViewById(R.id.ble_control_button);
        // Pressing writes the level 0xFF and releasing writes 0. Both go out as the three bytes 0,
        // 2 and the level.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertArrayEquals(bytes(0, 2, 0xFF), module.written());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertArrayEquals(bytes(0, 2, 0), module.written());
    }

    @Test
    public void aDropShowsTheReconnectDialogUntilReconnected() {
        BleModule.prepare();
        BleModule module = new BleModule(ADDRESS, "Bit A");
        BleControlButtonActivity activity = connected(BleControlButtonActivity.class, module);
        ImageView status = activity.findViewById(R.id.ble_connection_status);
        // The first drop in a process is not reported (BLEActivity), but reconnected all the same.
        module.drop();
        // Connecting on the screen was attempt 1, so this drop brings a second attempt without
        // showing anything.
        assertEquals(2, module.connectionAttempts());
        module.connect();
        // A second drop is reported: a third attempt starts, the dialog shows and the status icon
        // turns to its off drawable.
        module.drop();
        assertEquals(3, module.connectionAttempts());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.showsText(dialog.getWindow().getDecorView(), "Your BLE Bit disconnected"));
        assertEquals(R.drawable.ble_indicator_off_icn, shadowOf(status.getDrawable()).getCreatedFromResId());
        // Connecting again closes the dialog and brings back the on icon.
        module.connect();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ble_indicator_icn, shadowOf(status.getDrawable()).getCreatedFromResId());
        // The connection under id 0 counts as connected afterwards.
        assertTrue(LbBleDevice.isDeviceWithConnectionIdConnected(0));
    }

    @Test
    public void theSliderSetsTheOutputLevel() {
        BleModule.prepare();
        BleModule module = new BleModule(ADDRESS, "Bit A");
        BleControlSliderActivity activity = connected(BleControlSliderActivity.class, module);
        SeekBar slider = activity.findViewById(R.id.ble_control_slider);
        // The level runs from 0 at no progress to 0xFF at the maximum; half the maximum gives
        // 0x7F, which is 127.
        slider.setProgress(slider.getMax());
        assertArrayEquals(bytes(0, 2, 0xFF), module.written());
        slider.setProgress(slider.getMax() / 2);
        assertArrayEquals(bytes(0, 2, 0x7F), module.written());
        slider.setProgress(0);
        assertArrayEquals(bytes(0, 2, 0), module.written());
    }

    @Test
    public void theCounterCountsRisingInputsAndResets() {
        BleModule.prepare();
        BleModule module = new BleModule(ADDRESS, "Bit A");
        BleControlCountUpActivity activity = connected(BleControlCountUpActivity.class, module);
        // Only a reading that goes from low to high counts. Readings that stay high, such as 200
        // then 255, add nothing, and these six readings leave the count at 2.
        for (int level : new int[]{200, 0, 200, 255, 10, 130}) module.input(level);
        assertEquals("2", text(activity, R.id.ble_control_countup));
        // The reset item sets the counter back to 0.
        shadowOf(activity).clickMenuItem(R.id.menu_reset_counter);
        assertEquals("0", text(activity, R.id.ble_control_countup));
    }

    @Test
    public void theReadoutShowsTheInputLevel() {
        BleModule.prepare();
        BleModule module = new BleModule(ADDRESS, "Bit A");
        BleControlReadoutActivity activity = connected(BleControlReadoutActivity.class, module);
        // The reading is shown as a share of 255: 255 gives 100%, and 51 gives 20% because 51 /
        // 255 = 0.2.
        module.input(255);
        assertEquals("100%", text(activity, R.id.ble_control_readout));
        module.input(51);
        assertEquals("20%", text(activity, R.id.ble_control_readout));
    }

    @Test
    public void settingsRenameTheModuleAndStartTheFirmwareUpdate() {
        BleModule.prepare();
        MainActivity launcher = BleModule.launcher();
        shadowOf(launcher).clickMenuItem(R.id.action_settings);
        BleSettingsActivity activity = TestSupport.launchNext(launcher);
        // The settings screen shows the connected module's name in the editable field.
        BleModule module = new BleModule(ADDRESS, "Bit A").connectOn(activity);
        TextView name = activity.findViewById(R.id.ble_settings_name);
        assertEquals("Bit A", name.getText().toString());

        name.setText("Bit 2");
        // A short name goes out in one packet: 0, 0xE1, the five characters of "Bit 2", and a
        // closing 0.
        activity.findViewById(R.id.ble_settings_rename).performClick();
        assertArrayEquals(bytes(0, 0xE1, 'B', 'i', 't', ' ', '2', 0), module.written());

        // 18 characters and more go in two packets, 50 ms apart.
        name.setText("ABCDEFGHIJKLMNOPQRST");
        // The 20 characters split into two packets. The first holds 17 characters after 0xE2, with
        // no closing 0; the second holds the last 3 after 0xE1, with a closing 0.
        activity.findViewById(R.id.ble_settings_rename).performClick();
        // Each idleFor(50) lets one delayed packet go out, so written() can be checked after each
        // packet.
        BleModule.idleFor(50);
        assertArrayEquals(bytes(0, 0xE2, 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q'),
                module.written());
        BleModule.idleFor(50);
        assertArrayEquals(bytes(0, 0xE1, 'R', 'S', 'T', 0), module.written());

        // The firmware update button writes just 0 and 0xFF.
        activity.findViewById(R.id.ble_settings_firmware_update).performClick();
        assertArrayEquals(bytes(0, 0xFF), module.written());

        // A long name sent just as the screen is left is dropped: it never reaches the next screen's module.
        activity.findViewById(R.id.ble_settings_rename).performClick();
        // The field still holds the 20-character name, so this rename sends two packets. A second
        // settings screen with its own module is built before the delay has passed.
        BleSettingsActivity next = Robolectric.buildActivity(BleSettingsActivity.class).setup().get();
        BleModule other = new BleModule("00:11:22:33:44:0B", "Bit B").connectOn(next);
        // After 250 ms, well past the 50 ms gap, the second module's last write is still not the
        // tail packet.
        BleModule.idleFor(250);
        assertFalse(Arrays.equals(bytes(0, 0xE1, 'R', 'S', 'T', 0), other.written()));
    }
}
