package cc.nornelia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import cc.nornelia.android.activity.MainActivity;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.stub.StubServer;

/** Shared test helper: the stub server, bounded waiting on the main looper, finding views, the launcher, signing in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server (once per run) at the app's server setting and resets its data. */
    public static void startServer() {
        StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort());
        StubServer.reset();
    }

    /** Runs the main looper (its clock going on with the real one) until the condition holds; fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for that long of real time, for answers that are to change nothing. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) waitUntil("", () -> true);
    }

    /** Builds and shows the activity that the given one started last (by an explicit or implicit intent). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ComponentName component = intent.resolveActivity(from.getPackageManager());
        try {
            Class<T> type = (Class<T>) Class.forName(component.getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Shows the launcher's screen of this bottom navigation item (R.id.nav_*). */
    public static void select(MainActivity main, int navigationItem) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(navigationItem);
    }

    /**
     * The list of the launcher's invention tab whose list source has this ordinal (MY_PROJECTS 0, shown
     * when signed in; FEATURED 1, POPULAR 2, NEWEST 3), made the current tab.
     */
    public static RecyclerView tabList(MainActivity main, int source) {
        int page = NorneLiaClient.getInstance().isLoggedIn() ? source : source - 1;
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            Bundle args = tab.getArguments();
            if (args.getInt(args.keySet().iterator().next()) == source) return tab.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no tab " + source);
    }

    /** Signs in through the app's client (alice owns the GGK2 kit, bob does not). */
    public static void signIn(String email, String password) {
        NorneLiaClient.getInstance().login(email, password).toBlocking().single();
    }

    /** The views under the root (itself included) that are shown, in drawing order. */
    public static List<View> shownViews(View root) {
        List<View> views = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return views;
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(shownViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** The first shown view of that type under the root that meets the condition, or null. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<T> condition) {
        for (View view : shownViews(root)) {
            if (type.isInstance(view) && condition.test(type.cast(view))) return type.cast(view);
        }
        return null;
    }

    /** Whether a shown TextView under the root has a text that contains this part. */
    public static boolean showsTextContaining(View root, String part) {
        return find(root, TextView.class, view -> view.getText().toString().contains(part)) != null;
    }

    /** Whether a shown TextView under the root has exactly this text. */
    public static boolean showsText(View root, String text) {
        return find(root, TextView.class, view -> text.contentEquals(view.getText())) != null;
    }
}
