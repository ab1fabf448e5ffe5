/*
 * Lists the projects the user has liked and lets them unlike one in place. A load runs on every
 * resume and on each pull-to-refresh. The adapter is refilled with every project marked as liked,
 * and the empty view shows when nothing remains. A heart tap sends a like toggle and, once it
 * succeeds, removes that project from the list. A card tap opens project details through an
 * implicit intent. Two fields tie the callbacks together: the current subscription is replaced on
 * each load and dropped in onDestroy, and the pending observable marks that a load is in flight.
 */
package cc.nornelia.android.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.LikeResponse;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.apiclient.models.ProjectsResponse;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.widget.recyclerview.ProjectRecyclerAdapter;
import cc.nornelia.android.widget.recyclerview.SpacesItemDecoration;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProfileMyLikesFragment extends androidx.fragment.app.Fragment {
    private static final String TAG = ProjectRecyclerViewFragment.class.getSimpleName();

    /**
     * Static, so one value is shared by every instance. onCreate sets it from the cell padding
     * dimension, and onCreateView, which the lifecycle runs later, reads it for the item spacing.
     */
    private static int CELL_PADDING;

    private RecyclerView mRecyclerView;
    private ProjectRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private View noResultsView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Subscription of the latest likes load. loadProjects unsubscribes the previous one before it
     * replaces it, so only the newest response reaches the adapter.
     */
    private Subscription mProjectSubscription;
    /**
     * Non-null only while a likes load is outstanding. loadProjects sets it, and both terminal
     * callbacks clear it. The first-layout listener reads it to decide whether to show the refresh
     * spinner.
     */
    private Observable<ProjectsResponse> projectResponseObservable;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getArguments();
        }

        CELL_PADDING = getActivity().getResources().getDimensionPixelSize(R.dimen.project_cell_padding);
    }

    @Override
    public void onDestroy() {
        // Stops delivery from an in-flight load so its callbacks never run against a destroyed
        // fragment's views.
        if (mProjectSubscription != null) mProjectSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched each time the fragment returns to the foreground, not only when it
        // is first created.
        loadProjects();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_likes, container, false);

        noResultsView = view.findViewById(R.id.noResultsView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Items can differ in height, so the RecyclerView must re-measure as the adapter changes.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(CELL_PADDING));

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Keeps the swipe gesture from fighting the list scroll. The check uses the first
        // completely visible item, so a partly scrolled first row still counts as not at the top.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh only while the list is scrolled to the top
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        mAdapter = new ProjectRecyclerAdapter();
        // One listener receives both events from the adapter's cells: heart taps and taps that
        // open details.
        mAdapter.setOnProjectClickListener(new ProjectRecyclerAdapter.OnProjectClickListener() {
            @Override
            public void projectHearted(final ProjectRecyclerAdapter.ProjectViewHolder viewHolder,
                                       final Project project) {
                AnalyticsUtil.log("like tapped", "project name",  project.getName());

                Log.i(TAG, "projectHearted " + project);
                // The animation runs until the like request ends. Each of the three subscriber
                // callbacks switches it off.
                viewHolder.setLikeButtonAnimating(true);
                NorneLiaClient.getInstance().likeProject(project)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LikeResponse>() {
                            @Override
                            public void onCompleted() {
                                viewHolder.setLikeButtonAnimating(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                viewHolder.setLikeButtonAnimating(false);
                                Log.v(TAG, "like failed " + e);
                                Snackbar.make(mRecyclerView,
                                    "Error liking: " + e.getLocalizedMessage(),
                                    Snackbar.LENGTH_LONG)
                                    .setAction("Continue", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .show();
                            }

                            @Override
                            public void onNext(LikeResponse likeResponse) {
                                Log.v(TAG, "like result " + likeResponse);
                                viewHolder.setLikeButtonAnimating(false);
                                // The new state is flipped locally rather than read from
                                // LikeResponse. Every item here was marked liked when loaded, so a
                                // first tap yields false and the count drops by one, for example
                                // from 5 to 4.
                                boolean isLiked = !project.getLikedByUser();
                                project.setLikedByUser(isLiked);
                                int likeDelta = isLiked ? 1 : -1;
                                project.setLikeCount(
                                        project.getLikeCount() + likeDelta);

                                // The project is removed whatever the new state is, so any
                                // successful toggle takes it out of this list.
                                mAdapter.removeProject(project);

                                 // If that was the last row, the empty view is shown without
                                 // refetching.
                                 if (mAdapter.getItemCount() == 0) {
                                     noResultsView.setVisibility(View.VISIBLE);
                                 }
                            }
                        });
            }

            @Override
            public void displayDetails(ProjectRecyclerAdapter.ProjectViewHolder viewHolder, Project project) {
                // Implicit intent, handled by whichever activity declares this action. The details
                // screen identifies the project by id, slug and name.
                Intent intent = new Intent(
                        "cc.nornelia.android.intent.action.PROJECT_DETAILS");
                intent.putExtra("cc.nornelia.android.extra.PROJECT_ID", project.getId());
                intent.putExtra("cc.nornelia.android.extra.PROJECT_SLUG", project.getSlug());
                intent.putExtra("cc.nornelia.android.extra.PROJECT_NAME", project.getName());
                // Sent as a boolean flag only: true when the project has any tags-by-context
                // value, not the tags themselves.
                intent.putExtra("cc.nornelia.android.extra.LESSONS", project.getTagsByContext() != null);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProjects();
            }
        });

        // Fires on the first layout pass. If a load is still in flight at that point, the refresh
        // spinner is turned on. The listener then unregisters itself so later layouts leave the
        // spinner alone.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (projectResponseObservable != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                removeListener();
            }

            // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN), which this annotation
            // records.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            private void removeListener() {
                swipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return view;
    }

    private void loadProjects() {
        // The empty view is hidden at the start of each load. onCompleted shows it again only if
        // the adapter ends up empty.
        noResultsView.setVisibility(View.GONE);
        if (mProjectSubscription != null) mProjectSubscription.unsubscribe();

        // Assigned before subscribing, so the first-layout listener can see that a request is
        // outstanding.
        projectResponseObservable =
            NorneLiaClient.getInstance()
                .getLikes();
        mProjectSubscription = projectResponseObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProjectsResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "loadProjects onCompleted");

                        // Cleared before the spinner stops, so a later first layout will not turn
                        // it back on.
                        projectResponseObservable = null;
                        swipeRefreshLayout.setRefreshing(false);
                        if (mAdapter.getItemCount() == 0) {
                            noResultsView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "loadprojects onError " + e);
                        if (e != null) Log.e(TAG, "Exception: " + e);
                        // Same reset as in onCompleted, so a failed load also ends the in-flight
                        // state and stops the spinner.
                        projectResponseObservable = null;
                        swipeRefreshLayout.setRefreshing(false);
                        Snackbar.make(mRecyclerView,
                                "Error " + e.getLocalizedMessage(),
                                Snackbar.LENGTH_LONG)
                                .setAction("Continue", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onNext(ProjectsResponse projectsResponse) {
                        List<Project> projectList = projectsResponse.getProjects();
                        // A null list leaves the adapter's current rows untouched. onCompleted
                        // then shows the empty view only if the adapter was already empty.
                        if (projectList != null) {
                            for (Project project : projectList) {
                                // Every result is forced to liked. The heart then renders filled,
                                // and projectHearted's flip computes an unlike on the first tap.
                                project.setLikedByUser(true);
                            }
                            mAdapter.reloadProjects(projectList);
                            // Returns to the top after the data is replaced, so a refresh never
                            // leaves the view mid-list.
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                });
    }
}
