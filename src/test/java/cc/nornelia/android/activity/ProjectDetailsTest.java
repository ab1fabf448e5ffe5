/*
 * Drives the launcher, project details, search and build screens under Robolectric, against the
 * data of the server started in setUp, so each expected title, count and text belongs to that
 * data. Screens load asynchronously, so every step that depends on loaded content polls with
 * waitUntil instead of asserting at once. When a tap opens another screen, the test takes the next
 * started intent from the shadow of the current activity and builds the new activity from it,
 * because nothing starts that activity otherwise. The build test also walks the lifecycle by hand
 * to check that state outlives going to the background.
 */
package cc.nornelia.android.activity;

import static cc.nornelia.android.TestSupport.find;
import static cc.nornelia.android.TestSupport.launchNext;
import static cc.nornelia.android.TestSupport.select;
import static cc.nornelia.android.TestSupport.showsText;
import static cc.nornelia.android.TestSupport.showsTextContaining;
import static cc.nornelia.android.TestSupport.waitUntil;
import static cc.nornelia.android.activity.BrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cc.nornelia.android.R;
import cc.nornelia.android.TestSupport;
import cc.nornelia.android.widget.TagView;

/** Opening a project or a lesson from the launcher's lists, and building a project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // The server comes up before the launcher is built, because setup() takes the launcher
        // through create, start and resume in one go.
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the first row of the shown list that has this many rows; returns the details screen it opens. */
    private ProjectDetailsActivity openFirst(int listRows) {
        View root = main.getWindow().getDecorView();
        // A one-slot array lets the lambda below store the list it found, because a lambda may
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The wait needs both the row count and at least one laid-out child, because the tap below
        // uses getChildAt(0), which is null until the list has bound a row.
        waitUntil("the list", () -> (list[0] = find(root, RecyclerView.class, l -> rows(l) == listRows && l.getChildCount() > 0)) != null);
        list[0].getChildAt(0).performClick();
        // The tapped row starts the details screen, and launchNext builds that activity from the
        // launcher's next started intent.
        ProjectDetailsActivity details = launchNext(main);
        // The like-count view is the sign that the details layout is shown before the screen is
        // handed back.
        waitUntil("the details", () -> find(details.getWindow().getDecorView(), TextView.class,
                text -> text.getId() == R.id.projectLikeCount) != null);
        return details;
    }

    @Test
    public void showsAnInventionWithCommentsAndSearchesOneOfItsTags() {
        // The launcher list with three rows is picked, and its first row is the project whose
        // details are checked below.
        ProjectDetailsActivity details = openFirst(3);
        View root = details.getWindow().getDecorView();
        assertEquals("Robot Drummer", details.getTitle().toString());
        assertEquals(1, ((ViewPager) details.findViewById(R.id.photoPager)).getAdapter().getCount());
        assertTrue(showsText(root, "by alice"));
        assertTrue(showsTextContaining(root, "Build a robot drummer with a few bits."));
        assertEquals("42", ((TextView) details.findViewById(R.id.projectLikeCount)).getText().toString());
        assertEquals("4", ((TextView) details.findViewById(R.id.projectCommentCount)).getText().toString());
        RecyclerView rows = details.findViewById(R.id.projectDetailsRecyclerView);
        String[] comments = {"Love the beat!", "Thanks, Bob!", "Mine plays jazz.", "What motor did you use?"};
        for (int i = 0; i < comments.length; i++) {
            // Position 0 holds the header, so comment i sits at position i + 1; scrolling to each
            // row gets it bound before its text can be found.
            rows.scrollToPosition(i + 1);
            String comment = comments[i];
            waitUntil(comment, () -> showsText(root, comment));
        }

        // The tags are in the header row, so the list goes back to the top before looking for
        // them.
        rows.scrollToPosition(0);
        waitUntil("the tags", () -> find(root, TagView.class, tag -> true) != null);
        assertTrue(showsText(root, "music"));
        // Tapping a tag starts a search for it, and the search screen is then built from that
        // started intent.
        find(root, TagView.class, tag -> tag.getText().toString().equals("robots")).performClick();
        // The app goes to the background while the search loads, and comes back.
        ActivityController<ProjectSearchActivity> searchScreen =
                Robolectric.buildActivity(ProjectSearchActivity.class, shadowOf(details).getNextStartedActivity()).create().start();
        // The stop and restart while loading check that results arriving for a screen that went to
        // the background still show once it resumes.
        searchScreen.stop().restart().resume().visible();
        ProjectSearchActivity search = searchScreen.get();
        // Six results are expected for the robots tag, and the wait ends only when all six are
        // bound.
        waitUntil("the robots projects", () -> rows(search.findViewById(R.id.recycler_view)) == 6);
        assertTrue(showsText(search.getWindow().getDecorView(), "Results for robots"));
    }

    @Test
    public void showsALessonsSubjectGradeAndDifficulty() {
        // Switching the launcher to lessons makes the four-row list the one that openFirst taps.
        select(main, R.id.nav_lessons);
        ProjectDetailsActivity details = openFirst(4);
        assertEquals("Light Painting", details.getTitle().toString());
        assertEquals(2, ((ViewPager) details.findViewById(R.id.photoPager)).getAdapter().getCount());
        // The lesson's subjects come as a list and are shown joined with a comma and a space.
        assertEquals("art, science", ((TextView) details.findViewById(R.id.subjectsTextView)).getText().toString());
        assertEquals("3-5", ((TextView) details.findViewById(R.id.greadeTextView)).getText().toString());
        assertEquals("beginner", ((TextView) details.findViewById(R.id.difficultyTextView)).getText().toString());
    }

    @Test
    public void aProjectThatFailsToLoadStopsItsSpinner() {
        // The details screen is opened directly by action and slug extra, with a slug the server
        // has no project for.
        Intent intent = new Intent("cc.nornelia.android.intent.action.PROJECT_DETAILS")
                .putExtra("cc.nornelia.android.extra.PROJECT_SLUG", "no-such-project");
        main.startActivity(intent);
        ProjectDetailsActivity details = launchNext(main);
        SwipeRefreshLayout spinner = details.findViewById(R.id.swipeRefresh);
        // The failure shows as an error logged under the fragment's tag. The spinner is checked
        // only after that, so the assertion describes the state after the failed load and not the
        // state before loading starts.
        waitUntil("the failure", () -> ShadowLog.getLogsForTag("ProjectDetailsFragment").stream().anyMatch(log -> log.type == Log.ERROR));
        assertFalse(spinner.isRefreshing());
    }

    @Test
    public void buildsAProjectStepByStepThenTakesAndSharesAPhoto() {
        ProjectDetailsActivity details = openFirst(3);
        // The make-this button starts the build screen, which is then built through its full setup
        // from the started intent.
        details.findViewById(R.id.make_this_button).performClick();
        ActivityController<ProjectBuildActivity> buildScreen =
                Robolectric.buildActivity(ProjectBuildActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        ProjectBuildActivity build = buildScreen.get();
        View root = build.getWindow().getDecorView();
        // The requirements are the first page of the build, and their products and tools are
        // checked before any step.
        waitUntil("the requirements", () -> showsText(root, "Gizmos & Gadgets Kit 2"));
        assertTrue(showsText(root, "USB Power"));
        assertTrue(showsText(root, "DC Motor"));
        assertTrue(showsText(root, "Glue"));

        // Each tap on next moves one page on: requirements, then step 1, then step 2, then the
        // finish screen.
        build.findViewById(R.id.next).performClick();
        waitUntil("step 1", () -> showsText(root, "Build the circuit"));
        assertEquals("Step 1 of 2", build.getSupportActionBar().getTitle().toString());
        assertTrue(showsTextContaining(root, "Snap the bits together in order."));
        build.findViewById(R.id.next).performClick();
        waitUntil("step 2", () -> showsText(root, "Make the body"));
        // Step 2 has a single photo in its pager.
        assertEquals(1, ((ViewPager) build.findViewById(R.id.photoPager)).getAdapter().getCount());
        // Leaving the app and coming back keeps the step.
        buildScreen.pause().stop().restart().resume();
        // Half a second of running lets any work queued by the restart finish before the title is
        // read again.
        TestSupport.runFor(500);
        assertEquals("Step 2 of 2", build.getSupportActionBar().getTitle().toString());
        build.findViewById(R.id.next).performClick();
        waitUntil("the finish screen", () -> build.findViewById(R.id.take_photo) != null);

        // The camera permission is granted first, so the tap goes on to start the camera intent
        // checked next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        build.findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(build).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The result carries an 8 by 8 bitmap in the "data" extra, where an image-capture result
        // without an output location puts its thumbnail.
        shadowOf(build).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitUntil("the photo", () -> ((ImageView) build.findViewById(R.id.photo)).getDrawable() != null);

        // Sharing goes through a chooser. The actual send intent sits inside it as EXTRA_INTENT
        // and must carry some text.
        build.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(build).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
