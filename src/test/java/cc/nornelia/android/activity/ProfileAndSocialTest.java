/*
 * Checks signed-in features against the stub server: the profile's library and likes pages, liking
 * from a list and from a project page, comments and replies, the Play tab and the tutorial card on
 * My projects. A test may sign in through the app's client before the launcher is built, so the
 * launcher starts signed in. The row helper searches shown views for a text, climbs to the list
 * row that holds it, and scrolls the list round until that row turns up. Server state is read back
 * through the same client, so the checks cover both screen and server.
 */
package cc.nornelia.android.activity;

import static cc.nornelia.android.TestSupport.find;
import static cc.nornelia.android.TestSupport.launchNext;
import static cc.nornelia.android.TestSupport.showsText;
import static cc.nornelia.android.TestSupport.waitUntil;
import static cc.nornelia.android.activity.BrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import cc.nornelia.android.R;
import cc.nornelia.android.TestSupport;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.onboardingble.BleOnboardingActivity;
import cc.nornelia.android.utils.Preferences;

/** The profile's library and likes, liking, commenting and replying, Play, and the tutorial card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSocialTest {

    /**
     * Set by start, so each test gets a launcher built after its own sign-in.
     */
    private MainActivity main;
    /**
     * The launcher's decor view, searched by the helpers.
     */
    private View root;

    /**
     * Only the server is started here. Sign-in must come before the launcher is built, so that is
     * left to start.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** Signs in (unless email is null) and opens the launcher. */
    private void start(String email, String password) {
        // A null email leaves the client signed out, as the Play test uses.
        if (email != null) TestSupport.signIn(email, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = main.getWindow().getDecorView();
    }

    /**
     * The list row (a direct child of a RecyclerView) holding a TextView of that id and text; waits for it,
     * scrolling through the list when the root is one.
     */
    private static View row(View root, int id, String text) {
        // Arrays carry the found row and the next scroll position out of the lambda, which can
        // only capture effectively final locals.
        View[] row = new View[1];
        int[] next = {0};
        waitUntil(text, () -> {
            View view = find(root, TextView.class, v -> v.getId() == id && text.contentEquals(v.getText()));
            while (view != null && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            // When nothing is found and the root is a list, each poll scrolls one position further
            // and wraps with the modulo. With 5 rows, the polls scroll to 0, 1, 2, 3, 4 and then 0
            // again.
            if (view == null && root instanceof RecyclerView && rows((RecyclerView) root) > 0) {
                ((RecyclerView) root).scrollToPosition(next[0]++ % rows((RecyclerView) root));
            }
            // The assignment keeps the latest answer for the return below, and the wait keeps
            // polling while it is null.
            return (row[0] = view) != null;
        });
        return row[0];
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<Integer> likedIds() {
        // Reads the likes back from the server through the client, blocking, so the check does not
        // depend on what the screen shows.
        return NorneLiaClient.getInstance().getLikes().toBlocking().single().getProjects().stream()
                .map(Project::getId).collect(Collectors.toList());
    }

    /**
     * Reads the quantity the server holds for the library product with that variant id.
     */
    private static int libraryQuantity(int variantId) {
        return NorneLiaClient.getInstance().getUserLibraryContentsAndProducts().toBlocking().single()
                .getUserLibraryProduct(variantId).getQuantity();
    }

    /**
     * Opens the drummer project from the featured tab (source 1). It then waits for the like count
     * view, which shows the details screen is up.
     */
    private ProjectDetailsActivity openRobotDrummer() {
        RecyclerView featured = TestSupport.tabList(main, 1);
        row(featured, R.id.titleTextView, "Robot Drummer").performClick();
        ProjectDetailsActivity details = launchNext(main);
        waitUntil("the details", () -> details.findViewById(R.id.projectLikeCount) != null);
        return details;
    }

    @Test
    public void myLibraryListsSearchesTicksAndChangesAQuantity() {
        start("alice@example.com", "secret123");
        TestSupport.select(main, R.id.nav_profile);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the profile pager is the library. The kit row is waited for before its
        // checkbox and count are read.
        View kit = row(root, R.id.title, "Gizmos & Gadgets Kit 2");
        assertTrue(((CheckBox) kit.findViewById(R.id.owned)).isChecked());
        assertEquals("1", text(kit, R.id.count));
        assertTrue(showsText(root, "Kits"));

        // Typed quickly: the last text is searched.
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("g", false);
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("light", true);
        // The wait on the next line also requires that the kit row has gone from the results.
        View sensor = row(root, R.id.title, "Light Sensor");
        waitUntil("the search results", () -> !showsText(root, "Gizmos & Gadgets Kit 2"));
        assertTrue(showsText(root, "Bits"));
        assertFalse(((CheckBox) sensor.findViewById(R.id.owned)).isChecked());

        // Ticking the owned box adds the item, after which the server holds a quantity of one.
        sensor.findViewById(R.id.owned).performClick();
        waitUntil("the added message", () -> showsText(root, "Light Sensor added to your library"));
        assertEquals(1, libraryQuantity(102));

        // The row is looked up again because the list may have rebound it after the add, and its
        // count field must be editable now that the item is owned.
        EditText count = row(root, R.id.title, "Light Sensor").findViewById(R.id.count);
        assertTrue(count.isEnabled());
        count.setText("3");
        // Enter on the count field commits it; both the message and the server quantity must then
        // show 3.
        count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("the updated message", () -> showsText(root, "Light Sensor: you now have 3"));
        assertEquals(3, libraryQuantity(102));
    }

    @Test
    public void myLikesListsUnlikesAndOpensALikedLesson() {
        start("alice@example.com", "secret123");
        TestSupport.select(main, R.id.nav_profile);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView[] likes = new RecyclerView[1];
        // Page 2 of the profile pager is the likes list, where three liked projects are expected.
        waitUntil("the likes", () -> (likes[0] = find(root, RecyclerView.class, l -> l.getId() == R.id.recyclerView)) != null
                && rows(likes[0]) == 3);
        RecyclerView list = likes[0];
        row(list, R.id.titleTextView, "Light Painting");

        // Two unlikes in quick succession each take their own project off the list.
        View drummer = row(list, R.id.titleTextView, "Robot Drummer");
        View feeder = row(list, R.id.titleTextView, "Cat Feeder");
        // Both clicks go out before any answer is handled, and each must remove its own row,
        // leaving one.
        drummer.findViewById(R.id.likeButton).performClick();
        feeder.findViewById(R.id.likeButton).performClick();
        waitUntil("the unliked projects to go", () -> rows(list) == 1);
        assertFalse(likedIds().contains(1));
        assertFalse(likedIds().contains(3));

        row(list, R.id.titleTextView, "Light Painting").performClick();
        // The slug is read with peek so the intent stays queued for launchNext.
        assertEquals("light-painting", shadowOf(main).peekNextStartedActivity().getStringExtra("cc.nornelia.android.extra.PROJECT_SLUG"));
        ProjectDetailsActivity details = launchNext(main);
        waitUntil("the liked lesson's subjects", () -> showsText(details.getWindow().getDecorView(), "art, science"));
    }

    @Test
    public void likesAndUnlikesFromAListAndFromADetailsPage() {
        start("bob@example.com", "hunter22");
        RecyclerView featured = TestSupport.tabList(main, 1);
        // Liking moves the count from 42 to 43, and unliking takes it back to 42. Each round
        // checks the heart's selected state and the server against the count reached.
        for (String count : new String[] {"43", "42"}) {
            row(featured, R.id.titleTextView, "Robot Drummer").findViewById(R.id.likeButton).performClick();
            // The row is looked up again on each poll because rebinding can give it a different
            // view.
            waitUntil("the count " + count, () -> text(row(featured, R.id.titleTextView, "Robot Drummer"), R.id.project_like_text).equals(count));
            View heart = row(featured, R.id.titleTextView, "Robot Drummer").findViewById(R.id.likeButton);
            assertEquals(count.equals("43"), heart.isSelected());
            assertEquals(count.equals("43"), likedIds().contains(1));
            // The heart must be enabled again before the next round clicks it.
            waitUntil("the heart to be enabled", heart::isEnabled);
        }

        ProjectDetailsActivity details = openRobotDrummer();
        // The same like and unlike are repeated on the details page, which has its own heart and
        // count views.
        View heart = details.findViewById(R.id.likeButton);
        TextView count = details.findViewById(R.id.projectLikeCount);
        assertFalse(heart.isSelected());
        heart.performClick();
        waitUntil("the liked count", () -> count.getText().toString().equals("43") && heart.isEnabled());
        assertTrue(heart.isSelected());
        assertTrue(likedIds().contains(1));
        heart.performClick();
        waitUntil("the unliked count", () -> count.getText().toString().equals("42") && heart.isEnabled());
        assertFalse(heart.isSelected());
        assertFalse(likedIds().contains(1));
    }

    @Test
    public void postsACommentAndRepliesToOne() {
        start("alice@example.com", "secret123");
        ProjectDetailsActivity details = openRobotDrummer();
        View detailsRoot = details.getWindow().getDecorView();
        RecyclerView list = details.findViewById(R.id.projectDetailsRecyclerView);
        // The comment box sits at the end of the details list, so each poll scrolls to the last
        // row until the box is bound.
        waitUntil("the comment box", () -> {
            list.scrollToPosition(rows(list) - 1);
            return find(detailsRoot, EditText.class, v -> v.getId() == R.id.add_comment_body) != null;
        });
        ((EditText) details.findViewById(R.id.add_comment_body)).setText("Great groove!");
        details.findViewById(R.id.add_comment_submit).performClick();
        waitUntil("the new comment", () -> {
            // The new comment is expected just above the comment box, in the second-last position.
            list.scrollToPosition(rows(list) - 2);
            return showsText(detailsRoot, "Great groove!");
        });

        // A reply is started from an existing comment's reply button and typed into a dialog.
        row(list, R.id.row_comment_text, "Love the beat!").findViewById(R.id.row_comment_reply_button).performClick();
        // ShadowDialog keeps the latest shown dialog, which here is the reply dialog.
        waitUntil("the reply dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_reply)).setText("Thanks for listening!");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the new reply", () -> {
            // Each poll scrolls to position 4, where the reply is expected to be bound.
            list.scrollToPosition(4);
            return showsText(detailsRoot, "Thanks for listening!");
        });
    }

    @Test
    public void playListsChallengesAndOpensOne() {
        // Play is checked while signed out.
        start(null, null);
        TestSupport.select(main, R.id.nav_play);
        RecyclerView list = find(root, RecyclerView.class, l -> l.getId() == R.id.recycler_view);
        row(list, R.id.title, "Race your robot!");
        row(list, R.id.title, "Play a tune!");
        row(list, R.id.title, "Light up the room!").performClick();
        PlayDetailActivity play = launchNext(main);
        View playRoot = play.getWindow().getDecorView();
        // The title is waited for first; the other fields are then read once.
        waitUntil("the challenge", () -> text(playRoot, R.id.title).equals("Light up the room!"));
        assertEquals("Put on a show with lights.", text(playRoot, R.id.intro));
        assertEquals("Intermediate", text(playRoot, R.id.level));
        assertEquals("45 min", text(playRoot, R.id.time));
        assertEquals("Light, Timing", text(playRoot, R.id.skills));
        assertEquals("Plan", text(playRoot, R.id.step_title));
        assertEquals("Draw the show.", text(playRoot, R.id.step_description));
    }

    @Test
    public void theTutorialCardOnMyProjectsOpensTheBleOnboarding() {
        start("alice@example.com", "secret123");
        // The tutorial preference starts on for the signed-in test account.
        assertTrue(Preferences.getShowTutorial());
        // Source 0 is My projects, which exists only when signed in, and it maps to pager page 0.
        RecyclerView myProjects = TestSupport.tabList(main, 0);
        waitUntil("the tutorial card", () -> myProjects.findViewById(R.id.tutorial_card_get_started) != null);
        myProjects.findViewById(R.id.tutorial_card_get_started).performClick();
        Intent onboarding = shadowOf(main).getNextStartedActivity();
        // The card starts the onboarding through an implicit action, and resolving the intent
        // checks that it reaches the BLE onboarding screen.
        assertEquals("cc.nornelia.android.intent.action.BLE_ONBOARDING", onboarding.getAction());
        assertEquals(BleOnboardingActivity.class.getName(), onboarding.resolveActivity(main.getPackageManager()).getClassName());

        // A successful onboarding result is handed back by hand. The launcher must then drop the
        // card and turn the preference off.
        shadowOf(main).receiveResult(onboarding, Activity.RESULT_OK, null);
        waitUntil("the card to go", () -> myProjects.findViewById(R.id.tutorial_card_get_started) == null);
        assertFalse(Preferences.getShowTutorial());
    }
}
