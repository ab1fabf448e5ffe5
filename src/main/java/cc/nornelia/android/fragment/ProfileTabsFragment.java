/*
 * Builds the profile screen and switches it on login state. When logged in, it shows three tabs
 * (profile, library, likes) in a ViewPager tied to a TabLayout. When logged out, it hides the
 * pager and shows a logged-out child fragment in a container, plus a get-started button that calls
 * back into the host activity. updateViews re-reads login state on every resume to pick which
 * views are visible. onAttach requires the host to implement GetStartedActivity, and the button
 * handler depends on that.
 */
package cc.nornelia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.widget.TypefaceTabLayout;
import cc.nornelia.android.widget.futuraround.FuturaRoundButton;

public class ProfileTabsFragment extends Fragment {
    private static final String TAG = ProfileTabsFragment.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the current tab index.
     */
    private static final String KEY_SELECTED_PAGE = "selected_page";

    private ViewPager viewPager;

    private FuturaRoundButton getStarted;
    private TabLayout tabLayout;
    private ViewGroup container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (TypefaceTabLayout) view.findViewById(R.id.tab_layout);
        getStarted = (FuturaRoundButton) view.findViewById(R.id.get_started);
        container = (ViewGroup) view.findViewById(R.id.container);
        // The check keeps a recreated fragment from adding a second logged-out fragment. On
        // recreation the child manager has already restored the earlier one into the container.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, new ProfileLoggedOutFragment()).commit();
        }
        // The cast relies on the onAttach check, which throws for any host not implementing
        // GetStartedActivity.
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GetStartedActivity) getActivity()).getStarted();
            }
        });
        // The child fragment manager owns the tab pages, so they are tied to this fragment's
        // lifecycle rather than the activity's.
        viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        AnalyticsUtil.log("profile viewed");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the pager, so this relies on onViewCreated having already assigned viewPager.
        outState.putInt(KEY_SELECTED_PAGE, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time, before any view is created, when the host lacks the callback
        // interface.
        if (!(getActivity() instanceof GetStartedActivity)) {
            throw new Error("Host activity must implement GetStartedActivity");
        }
    }

    private void updateViews() {
        // Logged in shows the pager and hides the button and container; logged out does the
        // opposite. Because this runs on every resume, a sign-in finished elsewhere changes the
        // layout on return.
        boolean loggedIn = NorneLiaClient.getInstance().isLoggedIn();
        getStarted.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        container.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates page fragments on demand through getItem for positions 0 to 2. Its getPageTitle
     * cases must keep the same order for the tab labels to match.
     */
    private final class MainPagerAdapter extends FragmentStatePagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            androidx.fragment.app.Fragment fragment;
            // Position 0 is profile and 1 is library. Any other position falls to likes, and with
            // getCount at 3 only position 2 reaches the default.
            switch(position) {
                case 0:
                    fragment = new ProfileLoggedInFragment();
                    break;
                case 1:
                    fragment = new ProfileMyLibraryFragment();
                    break;
                default:
                    fragment = new ProfileMyLikesFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() { return 3; }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch(position) {
                case 0:
                    title = getString(R.string.tab_profile);
                    break;
                case 1:
                    title = getString(R.string.tab_my_library);
                    break;
                default:
                    title = getString(R.string.tab_my_likes);
                    break;
            }

            return title;
        }
    }

    /**
     * Contract the host activity must fulfil. onAttach enforces it, and the get-started button
     * invokes it.
     */
    public interface GetStartedActivity {
        void getStarted();
    }
}
