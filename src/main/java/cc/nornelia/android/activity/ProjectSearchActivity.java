/*
 * Runs project search as two pages in one container, a query page and a results page, with the
 * toolbar's search field serving as both input and results heading. Started with a query or tag
 * extra, it opens straight on results and back then closes it; otherwise it opens on the query
 * page and back from results returns to the query. The latest query is kept in queryCurrent so the
 * query page restores it. The lessons flag from the launching intent is passed to both fragments.
 */
package cc.nornelia.android.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.nornelia.android.R;
import cc.nornelia.android.fragment.ProjectSearchQueryFragment;
import cc.nornelia.android.fragment.ProjectSearchResultsFragment;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.widget.futuraround.FuturaRoundEditText;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class ProjectSearchActivity extends AppCompatActivity {
    private static final String TAG = "ProjectSearchActivity";
    private static final int MODE_QUERY = 0;
    private static final int MODE_RESULTS = 1;
    private static final String KEY_QUERY = "query";
    private static final String KEY_TAG = "tag";

    private FuturaRoundEditText searchEdit;
    private int mode;
    /**
     * True when the activity opened on results from its intent; back then closes the activity
     * instead of returning to the query page.
     */
    private boolean resultsWereForced;
    /**
     * Latest searched text, put back into the field by showQuery; it starts empty so its length is
     * 0.
     */
    private String queryCurrent = "";
    /**
     * Created once and reused each time the query page returns.
     */
    private ProjectSearchQueryFragment projectSearchQueryFragment;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);
        searchEdit = (FuturaRoundEditText) findViewById(R.id.search_text);

        setupToolbar();

        Intent intent = getIntent();
        // Either extra is enough; the one that is missing reaches showResults as null.
        if (intent.hasExtra(KEY_QUERY) || intent.hasExtra(KEY_TAG)) {
            resultsWereForced = true;
            showResults(intent.getStringExtra(KEY_QUERY), intent.getStringExtra(KEY_TAG), new ArrayList<String>());
        } else {
            showQuery();
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == MODE_QUERY || resultsWereForced) {
            super.onBackPressed();
        } else {
            showQuery();
        }
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("");
        }

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showQuery() {
        mode = MODE_QUERY;
        // Drops any pending delayed results swap so it cannot replace the query page after this
        // switch.
        handler.removeCallbacksAndMessages(null);
        searchEdit.clearAnimation();
        // Restores the search icon and an editable, focused field with the cursor after the last
        // character.
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
        searchEdit.setText(queryCurrent);
        searchEdit.setSelection(queryCurrent.length());
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();

        if (projectSearchQueryFragment == null) {
            projectSearchQueryFragment = new ProjectSearchQueryFragment();
            Bundle b = new Bundle();
            b.putBoolean("cc.nornelia.android.extra.LESSONS", getIntent().getBooleanExtra("cc.nornelia.android.extra.LESSONS", false));
            projectSearchQueryFragment.setArguments(b);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, projectSearchQueryFragment)
                .commit();
    }

    /**
     * Uses the field's current text as the query and logs the term to analytics first.
     */
    public void showResults(List<String> recentSearches) {
        AnalyticsUtil.log("search viewed", "term", searchEdit.getText().toString());
        showResults(searchEdit.getText().toString(), recentSearches);
    }

    /**
     * Hides the field at once, then after 300 ms shows the results heading, "All" for an empty
     * query, fades it in over 350 ms and shows results for the query with an empty tag.
     */
    public void showResults(final String query, final List<String> recentSearches) {
        mode = MODE_RESULTS;
        queryCurrent = query;
        searchEdit.setFocusable(false);
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Hidden at once so the old text is not seen during the 300 ms delay.
        searchEdit.setAlpha(0f);

        handler.postDelayed(() -> {
            if (query.isEmpty()) {
                searchEdit.setText(getString(R.string.search_results_for, "All"));
            } else {
                searchEdit.setText(getString(R.string.search_results_for, query));
            }
            // Alpha is reset to 1 and the animator then runs it from 0 to 1.
            searchEdit.setAlpha(1f);
            setFadeIn(searchEdit, 350);
            // commitAllowingStateLoss because this delayed commit can run after the activity state
            // is saved, where a plain commit throws.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ProjectSearchResultsFragment.create(query, "", recentSearches, getIntent().getBooleanExtra("cc.nornelia.android.extra.LESSONS", false)))
                    .commitAllowingStateLoss();
        }, 300);

    }

    private void setFadeIn(View v, int duration) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha",  0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.start();
    }

    /**
     * Immediate variant used for searches from the intent: the heading uses the query if
     * non-empty, else the tag, else blank. Example: a null query and tag "wood" give a heading for
     * "wood".
     */
    public void showResults(String query, String tag, List<String> recentSearches) {
        mode = MODE_RESULTS;
        searchEdit.setFocusable(false);
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String title = "";
        if (!Strings.isNullOrEmpty(query)) {
            title = query;
        } else if (!Strings.isNullOrEmpty(tag)) {
            title = tag;
        }
        searchEdit.setText(getString(R.string.search_results_for, title));
        queryCurrent = query;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, ProjectSearchResultsFragment.create(query, tag, recentSearches, getIntent().getBooleanExtra("cc.nornelia.android.extra.LESSONS", false)))
                .commit();
    }

    /**
     * Carries only a tag, so the screen opens on results for that tag with no query text.
     */
    public static Intent createIntent(Context context, String tag) {
        Intent intent = new Intent(context, ProjectSearchActivity.class);
        intent.putExtra(KEY_TAG, tag);
        return intent;
    }
}
