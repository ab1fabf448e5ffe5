/*
 * Shows project search results for a query or tag, a list of variants and a lessons flag, all
 * passed in through the arguments built by create. When the view is created it starts one
 * searchProjects request and keeps the last list that request emits. On completion it either fades
 * in the empty view or fills the recycler with a ProjectRecyclerAdapter whose callbacks log likes
 * and open project details. The request is dropped on completion and on view destruction.
 */
package cc.nornelia.android.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NetworkGraphQLClient;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.widget.recyclerview.ExtendedRecyclerView;
import cc.nornelia.android.widget.recyclerview.ProjectRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ProjectSearchResultsFragment extends Fragment {
    private final static String TAG = "ProjectSearchResultsFragment";

    /**
     * Argument keys read back in onCreate; the lessons flag uses the same extra name that is later
     * passed on to the details screen.
     */
    private static final String KEY_QUERY = "query";
    private static final String KEY_TAG = "tag";
    private static final String KEY_VARIANTS = "variants";

    private Subscription projectsLoaderSubscription;

    private String query;
    private String tag;
    private List<String> variants;

    private boolean lessons;

    private ExtendedRecyclerView recyclerView;
    private View emptyView;
    /**
     * Static, so every instance shares the value read by the most recently created one.
     */
    private static int cellPadding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create always writes every key, even when query or tag is null, so containsKey passes
        // for any fragment made by create; a fragment built any other way fails here with an
        // Error.
        if (getArguments() != null && (getArguments().containsKey(KEY_QUERY) || getArguments().containsKey(KEY_TAG)) && getArguments().containsKey(KEY_VARIANTS)) {
            query = getArguments().getString(KEY_QUERY);
            tag = getArguments().getString(KEY_TAG);
            variants = getArguments().getStringArrayList(KEY_VARIANTS);
            lessons = getArguments().getBoolean("cc.nornelia.android.extra.LESSONS");
            cellPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.project_cell_padding);

        } else {
            throw new Error("Fragment must be created by calling create method. ");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_search_results, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (ExtendedRecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        // The empty view is given to the recycler and also kept here, because completion shows and
        // fades it directly.
        recyclerView.setEmptyView(emptyView);
        // setHasFixedSize tells the recycler that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The search starts once per view, so a recreated view sends a new request.
        subscribeProjectsLoader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops callbacks from touching the recycler and the empty view after
        // the view is gone.
        unsubscribeProjectsLoader();
    }

    public static ProjectSearchResultsFragment create(String query, String tag, List<String> variants, boolean lessons) {
        ProjectSearchResultsFragment fragment = new ProjectSearchResultsFragment();

        Bundle args = new Bundle();
        args.putString(KEY_QUERY, query);
        args.putString(KEY_TAG, tag);
        // putStringArrayList needs an ArrayList, so variants is copied into one; variants must not
        // be null.
        args.putStringArrayList(KEY_VARIANTS, new ArrayList<>(variants));
        args.putBoolean("cc.nornelia.android.extra.LESSONS", lessons);

        fragment.setArguments(args);

        return fragment;
    }

    private void subscribeProjectsLoader() {
        // The wait snackbar is dismissed only on completion; on error the error snackbar replaces
        // it.
        showProgressSnackBar(R.string.wait, R.drawable.ic_loading);

        projectsLoaderSubscription = NetworkGraphQLClient.getInstance().searchProjects(query, tag, variants, lessons)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        dismissProgressSnackBar();
                        unsubscribeProjectsLoader();
                    }
                })
                .subscribe(new Subscriber<List<Project>>() {
                    // Last list from onNext; stays null if the request completes without emitting.
                    private List<Project> projectsResponse;

                    @Override
                    public void onCompleted() {
                        // Null and empty results are treated alike: the empty view fades in over
                        // 300 ms and any earlier adapter is removed.
                        if (projectsResponse == null) {
                            emptyView.setVisibility(View.VISIBLE);
                            setFadeIn(emptyView, 300);
                            recyclerView.setAdapter(null);
                        } else if (projectsResponse.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            setFadeIn(emptyView, 300);
                            recyclerView.setAdapter(null);
                        } else {
                            // The empty view is set to GONE so the list takes its space.
                            emptyView.setVisibility(View.GONE);
                            ProjectRecyclerAdapter adapter = new ProjectRecyclerAdapter();
                            adapter.setOnProjectClickListener(new ProjectRecyclerAdapter.OnProjectClickListener() {
                                @Override
                                public void projectHearted(ProjectRecyclerAdapter.ProjectViewHolder holder, Project p) {
                                    AnalyticsUtil.log("like tapped", "project name", p.getName());
                                    // The adapter does the like toggle and is given handleError as
                                    // the callback for failures.
                                    adapter.toggleLike(holder, p, ProjectSearchResultsFragment.this::handleError);
                                }

                                @Override
                                public void displayDetails(ProjectRecyclerAdapter.ProjectViewHolder holder, Project p) {
                                    // Details open through an implicit intent action, and the
                                    // receiver gets the slug, the name and the lessons flag.
                                    Intent projectIntent = new Intent("cc.nornelia.android.intent.action.PROJECT_DETAILS");
                                    projectIntent.putExtra("cc.nornelia.android.extra.PROJECT_SLUG", p.getSlug());
                                    projectIntent.putExtra("cc.nornelia.android.extra.PROJECT_NAME", p.getName());
                                    projectIntent.putExtra("cc.nornelia.android.extra.LESSONS", lessons);
                                    // The tags-by-context extra is attached only when present, so
                                    // the receiver must allow it to be absent.
                                    if (p.getTagsByContext() != null) {
                                        projectIntent.putExtra("cc.nornelia.android.extra.PROJECT_TAGS_BY_CONTEXT", p.getTagsByContext());
                                    }
                                    startActivity(projectIntent);
                                }
                            });
                            // The adapter is filled before it is attached, so the first layout
                            // already shows the results.
                            adapter.reloadProjects(projectsResponse);
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dropping the adapter means no list is shown after a failed search.
                        recyclerView.setAdapter(null);
                        Log.e(TAG, "Getting projects error", e);
                        showProgressSnackBar(null, R.string.error_getting_searching, null, R.drawable.ic_error, false);
                    }

                    @Override
                    public void onNext(List<Project> projectsResponse) {
                        this.projectsResponse = projectsResponse;
                    }
                });
    }

    private void setFadeIn(View view, int duration) {
        // The animation starts at alpha 0, so the view jumps to transparent and then fades to
        // fully opaque over duration milliseconds.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(duration);
        fadeIn.start();
    }

    private void unsubscribeProjectsLoader() {
        // The null check lets both completion and onDestroyView call this without a second
        // unsubscribe.
        if (projectsLoaderSubscription != null) {
            projectsLoaderSubscription.unsubscribe();
            projectsLoaderSubscription = null;
        }
    }
}
