/*
 * Checks the launcher's lists against the stub server's fixed data: the invention tabs with paging
 * and pull-to-refresh, the lessons tab, project and lesson search, and the About screen's links.
 * Rows are read through their adapter positions, scrolling so the RecyclerView binds them. Each
 * check waits on the main looper until the expected count or text appears. The rows helper is
 * package-visible and is also used by the profile tests.
 */
package cc.nornelia.android.activity;

import static cc.nornelia.android.TestSupport.find;
import static cc.nornelia.android.TestSupport.launchNext;
import static cc.nornelia.android.TestSupport.select;
import static cc.nornelia.android.TestSupport.showsText;
import static cc.nornelia.android.TestSupport.tabList;
import static cc.nornelia.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cc.nornelia.android.R;
import cc.nornelia.android.TestSupport;
import cc.nornelia.android.widget.KitTagView;

/** Browsing and searching projects and lessons, and the About screen, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Scrolls so the row gets bound, waits until a holder exists for that adapter position, then
     * reads its title view. A position past the adapter's end would time out.
     */
    static String titleAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.titleTextView)).getText().toString();
    }

    /**
     * Counts the adapter's items, not laid-out children, so rows off screen count too. A list with
     * no adapter yet counts as zero.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void browsesTheInventionTabsRefreshesAndLoadsTheNextPage() throws Exception {
        // Source 1 is FEATURED; signed out, tabList maps it to pager page 0.
        RecyclerView featured = tabList(main, 1);
        waitUntil("featured", () -> rows(featured) == 3);
        assertEquals("Robot Drummer", titleAt(featured, 0));

        RecyclerView popular = tabList(main, 2);
        waitUntil("popular", () -> rows(popular) == 20);
        assertEquals("Dance Bot", titleAt(popular, 1));
        // Scrolling to the last of the first 20 rows is expected to bring in the next page, taking
        // the count to 25.
        popular.scrollToPosition(19);
        waitUntil("the next page", () -> rows(popular) == 25);

        RecyclerView latest = tabList(main, 3);
        waitUntil("latest", () -> rows(latest) == 20);
        assertEquals("Music Box", titleAt(latest, 0));

        // The refresh layout is the list's direct parent. Its listener is read by reflection from
        // the private mListener field and called directly, with the refreshing flag set first as a
        // swipe would set it.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) featured.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The wait ends once the refreshing flag is cleared, and the list must still hold the same
        // three rows.
        waitUntil("the refreshed list", () -> !refresh.isRefreshing());
        assertEquals(3, rows(featured));
        // A tap on a row while the list changes opens nothing.
        featured.getAdapter().notifyDataSetChanged();
        // After notifyDataSetChanged, rows have no valid adapter position until the next layout,
        // and a click in that window must start no activity.
        featured.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void browsesLessons() {
        select(main, R.id.nav_lessons);
        View root = main.getWindow().getDecorView();
        // A one-element array lets the lambda hand the found list out, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("lessons", () -> (list[0] = find(root, RecyclerView.class, l -> rows(l) == 4)) != null);
        assertEquals("Light Painting", titleAt(list[0], 0));
    }

    private ProjectSearchActivity openSearch() {
        // The search screen is opened from the launcher's menu, and launchNext turns the recorded
        // intent into the shown activity.
        shadowOf(main).clickMenuItem(R.id.action_project_search);
        return launchNext(main);
    }

    private static RecyclerView results(ProjectSearchActivity search, int count) {
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(count + " results", () -> (list[0] = search.findViewById(R.id.recycler_view)) != null && rows(list[0]) == count);
        return list[0];
    }

    @Test
    public void searchesByKeywordAndByKit() {
        ProjectSearchActivity search = openSearch();
        EditText text = search.findViewById(R.id.search_text);
        text.setText("drummer");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search that is fired and then left with Back must show no results. runFor gives half a
        // second of real time for any late answer to arrive before the check.
        search.onBackPressed();
        TestSupport.runFor(500);
        assertNull(search.findViewById(R.id.recycler_view));
        // The same screen then searches again, and this time exactly one result must appear.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Robot Drummer", titleAt(results(search, 1), 0));
        assertTrue(showsText(search.getWindow().getDecorView(), "Results for drummer"));

        search = openSearch();
        View root = search.getWindow().getDecorView();
        // The kit chips are not there at once, so the test waits for the chip whose text holds the
        // kit name before clicking it.
        waitUntil("kit chips", () -> find(root, KitTagView.class, chip -> chip.getText().toString().contains("Kit 2")) != null);
        find(root, KitTagView.class, chip -> chip.getText().toString().contains("Kit 2")).performClick();
        search.findViewById(R.id.search).performClick();
        // Filtering by the kit alone, with no keyword, is expected to give nine projects, the
        // drummer project first.
        RecyclerView kitResults = results(search, 9);
        assertEquals("Robot Drummer", titleAt(kitResults, 0));
    }

    @Test
    public void searchesLessons() {
        // With the lessons tab selected, the same search screen is expected to return lessons
        // instead of projects.
        select(main, R.id.nav_lessons);
        ProjectSearchActivity search = openSearch();
        EditText text = search.findViewById(R.id.search_text);
        text.setText("sound");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Sound Waves", titleAt(results(search, 1), 0));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        shadowOf(main).clickMenuItem(R.id.action_about);
        View root = main.getWindow().getDecorView();
        // The About screen is shown inside the launcher, so its texts and links are read from the
        // launcher's decor view.
        assertTrue(showsText(root, "Version 1.4.0"));
        main.findViewById(R.id.privacy_policy).performClick();
        // Links leave the app as ACTION_VIEW intents. Only the recorded intent is checked, and
        // nothing is opened.
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://nornelia.cc/privacy"), privacy.getData());
        main.findViewById(R.id.terms_of_use).performClick();
        assertEquals(Uri.parse("https://nornelia.cc/terms"), shadowOf(main).getNextStartedActivity().getData());
    }
}
