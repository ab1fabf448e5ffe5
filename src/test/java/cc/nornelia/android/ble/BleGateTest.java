/*
 * Robolectric tests of what the BLE control-button screen does before and during scanning: a
 * missing BLE feature, scan permission denied twice, Bluetooth switched off, and finally a scan
 * list sorted by signal strength. Each test first calls BleModule.prepare(), which resets static
 * state and grants BLE, Bluetooth and all permissions. It then overrides one condition before the
 * screen is built and runs the main looper so the screen's reaction becomes visible.
 */
package cc.nornelia.android.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cc.nornelia.android.R;
import cc.nornelia.android.TestSupport;
import cc.nornelia.android.activity.MainActivity;
import cc.nornelia.android.ble.activity.BleControlButtonActivity;

/** J2 the gate before scanning, J3 the scan list. */
@RunWith(RobolectricTestRunner.class)
public class BleGateTest {

    /**
     * setup() drives the activity through create, start, post-create, resume and visible, so the
     * screen is fully shown when this returns.
     */
    private static ActivityController<BleControlButtonActivity> screen() {
        return Robolectric.buildActivity(BleControlButtonActivity.class).setup();
    }

    /**
     * Looks only at the latest dialog; false when no dialog was ever created, it is dismissed, or
     * its window lacks the text.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && TestSupport.showsText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void withoutBleSupportAMessage() {
        BleModule.prepare();
        // Must come after prepare(), which switches the BLE feature on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        BleControlButtonActivity activity = screen().get();
        // Advances the main looper by a second so delayed work has run before the text is checked.
        BleModule.idleFor(1000);
        assertTrue(TestSupport.showsText(activity.getWindow().getDecorView(), activity.getString(R.string.ble_not_supported)));
    }

    @Test
    public void deniedPermissionTwiceLeadsToSettingsDialog() {
        BleModule.prepare();
        // Only BLUETOOTH_SCAN is denied; every other permission stays granted from prepare().
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        ActivityController<BleControlButtonActivity> controller = screen();
        for (int i = 0; i < 2; i++) {
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            // Joining the array makes the check fail if the request carried more than this single
            // permission.
            assertEquals(Manifest.permission.BLUETOOTH_SCAN, String.join(",", request.requestedPermissions));
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            // Pausing and resuming stands in for the return from the system permission prompt
            // before the next round.
            controller.pause().resume();
            BleModule.idle();
        }
        // After the second denial, the dialog with the Android 12 background-location title must
        // be showing.
        assertTrue(dialogShows(controller.get().getString(R.string.background_location_permission_title_a12)));
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        BleModule.prepare();
        // Turns Bluetooth off again after prepare() switched it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        screen();
        BleModule.idle();
        assertTrue(dialogShows("Turn on bluetooth to continue."));
    }

    @Test
    public void allGrantedTheListShowsModulesStrongestFirst() {
        BleModule.prepare();
        // The screen is reached the way a user would: the launcher's BLE tab, then the
        // controls-button tile.
        MainActivity launcher = BleModule.launcher();
        BleControlButtonActivity activity = BleModule.open(launcher, R.id.id_ble_controls_button);
        // RSSI -80 dBm, weaker than the second module's -30 dBm.
        BleModule far = new BleModule("00:11:22:33:44:01", "Bit Far").advertise(-80);
        BleModule near = new BleModule("00:11:22:33:44:02", "Bit Near").advertise(-30);
        // One scan period passes so the list rebuilds from both advertisements.
        BleModule.tick();
        View first = near.row(activity);
        View second = far.row(activity);
        // A smaller top means higher in the list, so the -30 module must come first.
        assertTrue(first.getTop() < second.getTop());
        // -30 dBm must show strength icon 4 and -80 dBm icon 2.
        assertEquals(R.drawable.ble_connection_strength_4, icon(first));
        assertEquals(R.drawable.ble_connection_strength_2, icon(second));

        // Each module has its own last-seen count: one that stops advertising leaves the list.
        for (int i = 0; i < 3; i++) {
            // Only the near module keeps advertising; the far one was last heard before the first
            // tick.
            near.advertise(-30);
            BleModule.tick();
        }
        assertNotNull(near.row(activity));
        // After three more scan periods without an advertisement, the far module's row is gone.
        assertNull(far.row(activity));
    }

    /**
     * Returns the resource id the row's strength drawable was inflated from, so tests can compare
     * it with R.drawable ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ble_connection_strength)).getDrawable()).getCreatedFromResId();
    }
}
