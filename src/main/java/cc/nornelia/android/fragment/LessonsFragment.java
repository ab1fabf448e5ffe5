/*
 * Shows a paged list of lessons fetched from NetworkGraphQLClient. loadProjects subscribes to one
 * page and delivers the results on the main thread. Page 1 loads when the view is created, later
 * pages are appended as the endless-scroll listener asks for them, and a swipe refresh reloads
 * page 1 in place of the current list. projectResponseObservable marks a load in flight for the
 * refresh spinner, and mProjectSubscription holds the latest subscription so onDestroy can cancel
 * it. Tapping a lesson opens its details, and the heart toggles a like through the adapter.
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
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NetworkGraphQLClient;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.widget.recyclerview.EndlessRecyclerOnScrollListener;
import cc.nornelia.android.widget.recyclerview.ProjectRecyclerAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LessonsFragment extends Fragment {

    private static final String TAG = "LessonsFragment";

    /**
     * Static, so it is shared by every instance and overwritten with the dimension each time
     * onCreate runs.
     */
    private static int CELL_PADDING;
    private static final int ITEMS_PER_PAGE = 20;

    private ProjectRecyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private Subscription mProjectSubscription;

    // non-null while a load is in progress
    private Observable<List<Project>> projectResponseObservable;

    private View noResultsView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the dimension through the activity, so getActivity must be non-null at this point.
        CELL_PADDING = getActivity().getResources().getDimensionPixelSize(R.dimen.project_cell_padding);
        // Needed for onCreateOptionsMenu to be called and add the search action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.v(TAG, "onViewStateRestored " + savedInstanceState);


    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_invent, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_project_search:
            {
                // Opens search through an implicit action string. The LESSONS extra set to true is
                // also sent with the details intent below.
                Intent intent = new Intent("cc.nornelia.android.intent.action.PROJECT_SEARCH");
                intent.putExtra("cc.nornelia.android.extra.LESSONS", true);
                startActivity(intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        // Only the subscription from the latest loadProjects call is held, because each load
        // overwrites this field.
        if (mProjectSubscription != null) {
            mProjectSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_project_recycler_view, container, false);

        noResultsView = view.findViewById(R.id.noResultsView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    loadProjects(current_page, true);
                }
            };
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swipe-to-refresh is enabled only while the first item is fully visible. Once the
                // list is scrolled away from the top, a downward drag scrolls the list instead of
                // starting a refresh.
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        mAdapter = new ProjectRecyclerAdapter();
        mAdapter.setOnProjectClickListener(new ProjectRecyclerAdapter.OnProjectClickListener() {
            @Override
            public void projectHearted(ProjectRecyclerAdapter.ProjectViewHolder holder, Project p) {
                AnalyticsUtil.log("like tapped", "project name", p.getName());
                Log.i(TAG, "projectHearted " + p);
                // The adapter toggles the like; errors go to handleError, which shows an error
                // snackbar.
                mAdapter.toggleLike(holder, p, LessonsFragment.this::handleError);
            }

            @Override
            public void displayDetails(ProjectRecyclerAdapter.ProjectViewHolder holder, Project p) {
                // Details open with the lesson's slug, name and id, plus the LESSONS flag.
                final Intent intent = new Intent("cc.nornelia.android.intent.action.PROJECT_DETAILS");
                intent.putExtra("cc.nornelia.android.extra.PROJECT_SLUG", p.getSlug());
                intent.putExtra("cc.nornelia.android.extra.PROJECT_NAME", p.getName());
                intent.putExtra("cc.nornelia.android.extra.PROJECT_ID", p.getId());
                intent.putExtra("cc.nornelia.android.extra.LESSONS", true);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProjects(1, false);
            }
        });

        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (projectResponseObservable != null) {
                            swipeRefreshLayout.setRefreshing(true);
                        }

                        removeListener();
                    }

                    private void removeListener() {
                        swipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        // Runs before the first layout pass, so projectResponseObservable is already set when the
        // layout callback checks it. appendData is true, so the first page goes through
        // appendProjects into the adapter created above.
        loadProjects(1, true);

        return view;
    }

    private void loadProjects(int current_page, boolean appendData) {
        Log.v(TAG, "loadProject: " + current_page);
        // The no-results view is hidden at the start of each load and shown again only by
        // onCompleted if the adapter ends up empty.
        noResultsView.setVisibility(View.GONE);
        // observeOn moves every callback to the main thread, since each callback changes views.
        mProjectSubscription = (
                projectResponseObservable = NetworkGraphQLClient.getInstance().getLessons(current_page))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Project>>() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "loadProjects onCompleted");

                        // Clearing the observable marks that no load is in flight, which is what
                        // the layout listener reads.
                        projectResponseObservable = null;

                        swipeRefreshLayout.setRefreshing(false);

                        // An empty adapter after a completed load, e.g. page 1 returned no
                        // lessons, brings up the no-results view.
                        if (mAdapter.getItemCount() == 0) {
                            noResultsView.setVisibility(View.VISIBLE);
                        }
                    }

                    /**
                     * An error happened attempting to get the projects.
                     *
                     * @param e The exception from the call.
                     */
                    @Override
                    public void onError(Throwable e) {
                        // On error the no-results view stays hidden. The error snackbar from
                        // showProgressSnackBar(int, int) is blocking: it is indefinite and calls
                        // setViewsEnabled(false).
                        Log.i(TAG, "loadprojects onError " + e);

                        if (e != null) {
                            Log.e(TAG, "Exception: " + e);
                        }

                        projectResponseObservable = null;
                        swipeRefreshLayout.setRefreshing(false);

                        showProgressSnackBar(R.string.error_getting_lesson, R.drawable.ic_error);
                    }

                    /**
                     * Progress was made in retrieving data from the server.
                     *
                     * @param response The response from the call to the server.
                     */
                    @Override
                    public void onNext(List<Project> response) {
                        // A null page is ignored. A reload replaces the list, scrolls to the top
                        // and resets the endless listener, passing page 1, the new item count and
                        // false.
                        if (response != null) {
                            if (appendData) {
                                mAdapter.appendProjects(response);
                            } else {
                                mAdapter.reloadProjects(response);
                                mRecyclerView.scrollToPosition(0);
                                mEndlessRecyclerOnScrollListener.reset(1, response.size(), false);
                            }
                        }
                    }
                });
    }


}
