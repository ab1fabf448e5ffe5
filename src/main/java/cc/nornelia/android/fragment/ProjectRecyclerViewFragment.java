/*
 * Shows a paged, pull-to-refresh list of projects for one ProjectListSource, chosen by enum
 * ordinal in newInstance and restored from saved state or arguments in onCreate. onCreateView
 * builds the list, adapter and listeners and starts the first page load. Scrolling near the end
 * appends later pages, while a pull reloads page 1 and replaces the rows. loadProjects is the one
 * fetch path, and it keeps the pending observable in projectResponseObservable only while a
 * request is outstanding; the first layout pass reads that field to decide on the spinner. Project
 * taps open details, and the tutorial card opens onboarding, whose successful result hides the
 * card for good.
 */
package cc.nornelia.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.NetworkGraphQLClient;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.utils.Preferences;
import cc.nornelia.android.widget.recyclerview.EndlessRecyclerOnScrollListener;
import cc.nornelia.android.widget.recyclerview.ProjectRecyclerAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProjectRecyclerViewFragment extends Fragment {

    private static final String PROJECT_LIST_SOURCE = "PROJECT_LIST_SOURCE";
    private static final int ITEMS_PER_PAGE = 20;
    private static final String TAG = ProjectRecyclerViewFragment.class.getSimpleName();

    private static int CELL_PADDING;
    /**
     * Request code for the onboarding screen, matched in onActivityResult.
     */
    private static final int REQUEST_BLE_ONBOARDING = 801;

    private NorneLiaClient.ProjectListSource projectListSource;
    private Observable<List<Project>> projectResponseObservable;

    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private ProjectRecyclerAdapter mAdapter;
    private Subscription mProjectSubscription;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View noResultsView;


    /**
     * Only the ordinal is stored, so reordering the ProjectListSource constants changes which list
     * a recreated fragment shows.
     */
    public static ProjectRecyclerViewFragment newInstance(NorneLiaClient.ProjectListSource projectListSource) {

        Log.v(TAG, "newInstance: " + projectListSource);
        ProjectRecyclerViewFragment projectRecyclerViewFragment = new ProjectRecyclerViewFragment();

        Bundle args = new Bundle();
        args.putInt(PROJECT_LIST_SOURCE, projectListSource.ordinal());
        projectRecyclerViewFragment.setArguments(args);
        return projectRecyclerViewFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PROJECT_LIST_SOURCE, projectListSource.ordinal());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over arguments, and a missing key falls back to ordinal 0,
        // the first constant. Without saved state, arguments must have been set, as newInstance
        // does.
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getArguments();
        Log.v(TAG, "sis " + arguments.getInt(PROJECT_LIST_SOURCE));
        projectListSource = NorneLiaClient.ProjectListSource.values()[arguments.getInt(PROJECT_LIST_SOURCE, 0)];

        // CELL_PADDING is static, so every instance shares the value from the most recent
        // onCreate.
        CELL_PADDING = getActivity().getResources().getDimensionPixelSize(R.dimen.project_cell_padding);
    }

    @Override
    public void onDestroy() {
        if (mProjectSubscription != null) {
            mProjectSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_project_recycler_view, container, false);

        noResultsView = view.findViewById(R.id.noResultsView);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(false);

        mLayoutManager = new LinearLayoutManager(this.getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Each page the listener reports is fetched with appendData true, so it is added after the
        // rows already shown.
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

                loadProjects(currentPage, true);
            }
        };

        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        // Pull-to-refresh is enabled only while the first item is fully visible, so dragging down
        // mid-list scrolls instead of reloading.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        boolean isMyProjects = projectListSource == NorneLiaClient.ProjectListSource.MY_PROJECTS;
        boolean showTutorial = Preferences.getShowTutorial();
        mAdapter = new ProjectRecyclerAdapter();
        // The tutorial card appears only on the my-projects list and only while the preference
        // says to show it.
        mAdapter.setEnableTutorialCard(isMyProjects && showTutorial);

        mAdapter.setOnProjectClickListener(new ProjectRecyclerAdapter.OnProjectClickListener() {
            @Override
            public void projectHearted(final ProjectRecyclerAdapter.ProjectViewHolder holder, final Project selectedProject) {
                AnalyticsUtil.log("like tapped", "project name", selectedProject.getName());
                Log.i(TAG, "projectHearted " + selectedProject);
                // The adapter toggles the like for this holder and reports failures to
                // handleError.
                mAdapter.toggleLike(holder, selectedProject, ProjectRecyclerViewFragment.this::handleError);
            }

            @Override
            public void displayDetails(ProjectRecyclerAdapter.ProjectViewHolder holder, final Project project) {
                Intent intent = new Intent("cc.nornelia.android.intent.action.PROJECT_DETAILS");
                intent.putExtra("cc.nornelia.android.extra.PROJECT_ID", project.getId());
                intent.putExtra("cc.nornelia.android.extra.PROJECT_SLUG", project.getSlug());
                intent.putExtra("cc.nornelia.android.extra.PROJECT_NAME", project.getName());

                // The tags extra is added only when present, so the details screen receives no
                // tags extra otherwise.
                if (project.getTagsByContext() != null) {
                    intent.putExtra("cc.nornelia.android.extra.PROJECT_TAGS_BY_CONTEXT", project.getTagsByContext());
                }
                startActivity(intent);
            }

            @Override
            public void displayTutorial() {
                Intent intent = new Intent("cc.nornelia.android.intent.action.BLE_ONBOARDING");
                startActivityForResult(intent, REQUEST_BLE_ONBOARDING);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull fetches page 1 with appendData false, replacing the current rows.
                loadProjects(1, false);
            }
        });

        // Show the refresh indicator after the first layout if a load is still in progress
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both onCompleted and onError clear this field, so it is non-null only while a
                // load is outstanding. If the first page has already arrived before layout, no
                // spinner is shown.
                if (projectResponseObservable != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }

                removeListener();
            }

            private void removeListener() {
                swipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The first page is appended to the empty adapter. This call comes before the first
        // layout, so the listener above normally finds the request pending.
        loadProjects(1, true);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful onboarding persists the flag and hides the card; cancelling leaves the
        // card in place.
        if (requestCode == REQUEST_BLE_ONBOARDING && resultCode == Activity.RESULT_OK) {
            Preferences.setShowTutorial(false);
            mAdapter.hideTutorialCard();
        }
    }

    private void loadProjects(int page, final boolean appendData) {
        Log.v(TAG, "loadProject: " + page);
        // The no-results view is hidden at the start of each load; onCompleted shows it again only
        // if the adapter is still empty.
        noResultsView.setVisibility(View.GONE);

        projectResponseObservable = NetworkGraphQLClient.getInstance().getInventions(projectListSource, page);

        // Each call replaces the stored subscription, so onDestroy unsubscribes the most recent
        // request.
        mProjectSubscription = projectResponseObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Project>>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "loadProjects onCompleted");
                        projectResponseObservable = null;
                        swipeRefreshLayout.setRefreshing(false);
                        if (mAdapter.getItemCount() == 0) {
                            noResultsView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "loadprojects onError " + e);
                        if (e != null) {
                            Log.e(TAG, "Exception: " + e);
                        }
                        projectResponseObservable = null;
                        swipeRefreshLayout.setRefreshing(false);
                        // The rows already shown are kept; only the spinner stops and an error bar
                        // appears.
                        showProgressSnackBar(R.string.error_getting_invent, R.drawable.ic_error);
                    }

                    @Override
                    public void onNext(List<Project> projects) {
                        // A null page changes nothing.
                        if (projects != null) {
                            // Initial and later pages are appended. A refresh replaces the rows,
                            // jumps to the top and resets the endless-scroll listener to page 1
                            // with the count just loaded, so paging restarts from there.
                            if (appendData) {
                                mAdapter.appendProjects(projects);
                            } else {
                                mAdapter.reloadProjects(projects);
                                mRecyclerView.scrollToPosition(0);
                                mEndlessRecyclerOnScrollListener.reset(1, projects.size(), false);
                            }
                        }
                    }
                });
    }
}
