/*
 * Hosts the project list tabs in a ViewPager linked to a TabLayout, showing four lists when the
 * user is logged in and three, without MY_PROJECTS, otherwise. The starting tab index comes from
 * saved state or the arguments, is clamped to the tab count, and is written back when state is
 * saved. View creation, tab switches and pause drive paired AnalyticsUtil log and end calls keyed
 * by the lowercased tab title. On resume, a login change since the adapter was built swaps in a
 * new adapter, and the options menu offers a project search action.
 */
package cc.nornelia.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.utils.AnalyticsUtil;

import com.google.android.material.tabs.TabLayout;

public class ProjectTabsFragment extends Fragment
{
    private static final String TAG = "ProjectTabsFragment";
    /**
     * One key serves both incoming arguments and saved state, so a caller chooses the opening tab
     * the same way a restore does.
     */
    private static final String EXTRA_SELECTED_TAB_INDEX = "EXTRA_SELECTED_TAB_INDEX";
    private ViewPager viewPager;
    private TabLayout mTabLayout;
    /**
     * Login state captured when the adapter was built; getCount and the position shift in the
     * adapter both read it.
     */
    private boolean isLoggedIn;
    private int tabIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        // Saved state takes priority over arguments, so a restored fragment reopens on the tab
        // that was last showing rather than the one first requested.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        tabIndex = bundle == null ? 0 : bundle.getInt(EXTRA_SELECTED_TAB_INDEX, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_project_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.v(TAG, "onViewCreated " + savedInstanceState + ", arg" + getArguments());

        mTabLayout = (TabLayout) view.findViewById(R.id.tabbar);
        // Fixed mode with fill gravity spreads the three or four tabs across the full width.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setMinimumWidth(0);

        isLoggedIn = NorneLiaClient.getInstance().isLoggedIn();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // fall back to the first tab when the saved index is out of range
        int index = tabIndex < adapter.getCount() ? tabIndex : 0;
        // Example: tab 3 is saved while logged in, and on restore while logged out the count is 3,
        // so index 0 is used; false jumps to the page without animation.
        viewPager.setCurrentItem(index, false);
        // Tab labels come from getPageTitle once the pager has its adapter and starting page.
        mTabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // -1 means no page has been seen yet; the first onPageScrolled records the starting
            // position.
            private int lastPosition = -1;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (lastPosition == -1) lastPosition = position;
            }

            @Override
            public void onPageSelected(int position) {

                // track tab time spent
                if (position != lastPosition) {
                    // The previous tab's timing ends only when the page really changed; then
                    // timing opens for the newly selected tab under the same event name.
                    AnalyticsUtil.end("invent time spent", "tab",
                            viewPager.getAdapter().getPageTitle(lastPosition).toString().toLowerCase());
                }
                AnalyticsUtil.log("invent time spent", "tab",
                        viewPager.getAdapter().getPageTitle(position).toString().toLowerCase(), true);

                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // track tab time spent
        AnalyticsUtil.log("invent time spent", "tab",
                viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()).toString().toLowerCase(), true);
    }

    /**
     * Closes the timing opened for the current tab, pairing with the log call in onViewCreated or
     * onPageSelected.
     */
    @Override
    public void onPause() {
        // track tab time spent
        AnalyticsUtil.end("invent time spent", "tab",
                viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()).toString().toLowerCase());

        super.onPause();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        Log.v(TAG, "onViewStateRestored " + savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_invent, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_project_search) {
            // The search screen is reached through an implicit action; returning true marks the
            // item as handled.
            startActivity(new Intent("cc.nornelia.android.intent.action.PROJECT_SEARCH"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.v(TAG,"saving tab: " +viewPager.getCurrentItem());
        // Read back in onCreate when the fragment is recreated.
        outState.putInt(EXTRA_SELECTED_TAB_INDEX, viewPager.getCurrentItem());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");

        boolean currentLoginStatus = NorneLiaClient.getInstance().isLoggedIn();
        // Only a change since the adapter was built triggers a rebuild, so ordinary resumes keep
        // the current pages.
        if (currentLoginStatus != isLoggedIn)
        {
            updateProjectTabsOnProfileChange();
        }
    }

    public void updateProjectTabsOnProfileChange() {
        // Does nothing before the view and adapter exist; a new adapter is set instead of reusing
        // the old one, because both the page count and the position-to-list mapping change with
        // login state.
        if (viewPager != null && viewPager.getAdapter() != null) {
            isLoggedIn = NorneLiaClient.getInstance().isLoggedIn();
            viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
        }
    }


    class MainPagerAdapter extends FragmentStatePagerAdapter {

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // When logged out, positions shift up by one to skip MY_PROJECTS: 0 gives FEATURED and
            // 2 gives NEWEST; when logged in, 0 gives MY_PROJECTS.
            if (!isLoggedIn) position++;
            switch (position) {
                case 0:
                    return ProjectRecyclerViewFragment.newInstance(NorneLiaClient.ProjectListSource.MY_PROJECTS);
                case 1:
                    return ProjectRecyclerViewFragment.newInstance(NorneLiaClient.ProjectListSource.FEATURED);
                case 2:
                    return ProjectRecyclerViewFragment.newInstance(NorneLiaClient.ProjectListSource.POPULAR);
                case 3:
                    return  ProjectRecyclerViewFragment.newInstance(NorneLiaClient.ProjectListSource.NEWEST);
                // Reached only for positions outside the range that getCount allows.
                default:
                    return ProjectRecyclerViewFragment.newInstance(NorneLiaClient.ProjectListSource.POPULAR);
            }
        }

        @Override
        public int getCount() {
            // Must stay in step with the shift in getItem and getPageTitle.
            return isLoggedIn ? 4 : 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same shift as in getItem, so each title matches its page.
            if (!isLoggedIn) position++;
            switch (position) {
                case 0:
                    return getString(R.string.tab_my_projects);
                case 1:
                    return getString(R.string.tab_featured);
                case 2:
                    return getString(R.string.tab_popular);
                case 3:
                    return getString(R.string.tab_latest);
                default:
                    return getString(R.string.tab_popular);
            }
        }
    }
}
