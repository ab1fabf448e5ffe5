package cc.nornelia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.stub.StubServer;

/** Shared test helper: the stub server, bounded waiting on the main looper, signing in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server (once per run) and resets its data. */
    public static void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the app's client (alice owns the GGK2 kit, bob does not). */
    public static void signIn(String email, String password) {
        NorneLiaClient.getInstance().login(email, password).toBlocking().single();
    }

    /** Whether a shown TextView under the root has exactly this text. */
    public static boolean showsText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
