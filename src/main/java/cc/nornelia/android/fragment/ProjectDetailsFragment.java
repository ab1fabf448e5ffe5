/*
 * Shows one project's details in a single vertical list: a header row, the project's comments and
 * replies flattened into rows, and a footer row for posting. Once the first layout pass finishes,
 * getProject fetches the project through NetworkGraphQLClient. The result is stored, a fresh
 * ProjectDetailsAdapter is installed, and the build button is wired to open ProjectBuildActivity.
 * Comment and footer rows call back into refreshComments, which repeats the whole fetch and swaps
 * in a new adapter. The fragment's subscriptions are released in onDestroy, and those held by rows
 * are released as each row leaves the window.
 */
package cc.nornelia.android.fragment;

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
import cc.nornelia.android.activity.ProjectBuildActivity;
import cc.nornelia.android.apiclient.NetworkGraphQLClient;
import cc.nornelia.android.apiclient.models.Comment;
import cc.nornelia.android.fragment.projectdetail.ProjectDetail;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailComment;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailCommentReply;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.widget.futuraround.FuturaRoundButton;
import cc.nornelia.android.widget.viewholder.projectdetails.ProjectCommentFooterViewHolder;
import cc.nornelia.android.widget.viewholder.projectdetails.ProjectCommentReplyViewHolder;
import cc.nornelia.android.widget.viewholder.projectdetails.ProjectCommentViewHolder;
import cc.nornelia.android.widget.viewholder.projectdetails.ProjectHeaderViewHolder;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements RefreshCommentsListener so rows can ask for a reload; the fragment passes itself to
 * both footer and comment holders when binding.
 */
public class ProjectDetailsFragment extends androidx.fragment.app.Fragment implements ProjectCommentViewHolder.RefreshCommentsListener {

    private static final String TAG = ProjectDetailsFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private Subscription projectObservable;
    private Subscription commentPostObservable;
    private Subscription commentsRefreshObservable;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProjectDetail projectDetail;

    private FuturaRoundButton makeThisProjectButton;


    /**
     * The slug and lesson flag stored here are read back under the same keys in getProject. A
     * renamed key leaves getProject with a null slug or the default false.
     */
    public static ProjectDetailsFragment getInstance(String projectSlug, String projectName, boolean isLesson) {

        Bundle args = new Bundle();
        args.putString("cc.nornelia.android.extra.PROJECT_SLUG", projectSlug);
        args.putString("cc.nornelia.android.extra.PROJECT_NAME", projectName);
        args.putBoolean("cc.nornelia.android.extra.LESSONS", isLesson);

        ProjectDetailsFragment fragment = new ProjectDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.projectDetailsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        makeThisProjectButton = (FuturaRoundButton) view.findViewById(R.id.make_this_button);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        // Start loading once the layout is ready so the refresh indicator can be shown
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before fetching so the fetch runs once; left
                // registered, every later layout pass would start another request.
                swipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                swipeRefreshLayout.setRefreshing(true);
                getProject();
            }
        });

    }


    /**
     * Unsubscribing keeps callbacks from touching the swipe layout, list or button after the
     * fragment is destroyed. Each field stays null until a subscription has been stored in it,
     * hence the checks.
     */
    @Override
    public void onDestroy() {
        if (projectObservable != null) {
            projectObservable.unsubscribe();
        }

        if (commentPostObservable != null) {
            commentPostObservable.unsubscribe();
        }

        if (commentsRefreshObservable != null) {
            commentsRefreshObservable.unsubscribe();
        }

        super.onDestroy();
    }


    /**
     * Fetches the project for the slug in the arguments, with the lesson flag defaulting to false
     * when absent. Results are observed on the main thread because every callback touches views. A
     * repeat call, as from refreshComments, replaces the stored subscription and rebuilds the list
     * from scratch.
     */
    protected void getProject() {
        String projectSlug = getArguments().getString("cc.nornelia.android.extra.PROJECT_SLUG");
        boolean isLesson = getArguments().getBoolean("cc.nornelia.android.extra.LESSONS", false);

        projectObservable = NetworkGraphQLClient.getInstance().getProject(projectSlug, isLesson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProjectDetail>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both stop the spinner and disable pull-to-refresh,
                        // so after the first attempt, successful or not, the user cannot pull to
                        // reload; only refreshComments fetches again.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Getting project error", e);
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }

                    @Override
                    public void onNext(final ProjectDetail projectDetail) {

                        // The analytics event is logged only when the header and its name are
                        // present.
                        if (projectDetail.getProjectDetailHeader() != null && projectDetail.getProjectDetailHeader().getName() != null) {
                            AnalyticsUtil.log("project details viewed", "project name", projectDetail.getProjectDetailHeader().getName());
                        }

                        ProjectDetailsFragment.this.projectDetail = projectDetail;
                        // Each result gets a new adapter, so a refresh resets the list rather than
                        // patching existing rows.
                        recyclerView.setAdapter(new ProjectDetailsAdapter(projectDetail));

                        // The listener is reattached for each result and captures that result and
                        // the lesson flag. A tap opens the build screen only when the header has a
                        // name; otherwise it does nothing.
                        makeThisProjectButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (projectDetail.getProjectDetailHeader() != null && projectDetail.getProjectDetailHeader().getName() != null) {
                                    AnalyticsUtil.log("build it now tapped", "project name", projectDetail.getProjectDetailHeader().getName());
                                    startActivity(ProjectBuildActivity.createIntent(getActivity(), projectDetail.getSlug(), isLesson));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Called by comment and footer rows after they change comments; it reloads the whole project,
     * which replaces the adapter.
     */
    @Override
    public void refreshComments() {
        getProject();
    }


    /**
     * Row layout: position 0 is the header, positions 1 to n are the n flattened entries, and
     * position n + 1 is the footer. For example, with 3 entries getItemCount returns 5, the footer
     * sits at 4, and position 2 binds entry 1.
     */
    class ProjectDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_COMMENT = 1;
        private static final int VIEW_TYPE_REPLY = 2;
        private static final int VIEW_TYPE_FOOTER = 3;

        private ProjectDetail projectDetail;

        private Subscription replyPostObservable;

        public ProjectDetailsAdapter(ProjectDetail detail) {
            super();
            this.projectDetail = detail;
            // Built in the constructor, before any row is requested, because getItemCount,
            // getItemViewType and binding all index into the flattened list.
            projectDetail.generateFlattenedCommentsList();
        }

        public void updateComments(List<Comment> comments) {
            projectDetail.generateFlattenedCommentsList();

            // Starts at position 1 and covers n + 1 rows, so every comment row and the footer are
            // rebound; with 3 entries that is positions 1 to 4.
            notifyItemRangeChanged(1, projectDetail.getFlattenedComments().size() + 1);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_details_header, parent, false);
                    return new ProjectHeaderViewHolder(view);
                case VIEW_TYPE_COMMENT:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_comment, parent, false);
                    return new ProjectCommentViewHolder(view);
                case VIEW_TYPE_REPLY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_comment_reply, parent, false);
                    return new ProjectCommentReplyViewHolder(view);
                case VIEW_TYPE_FOOTER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_details_footer, parent, false);
                    return new ProjectCommentFooterViewHolder(view);
                // getItemViewType returns only the four types above, so this branch is not reached
                // through this adapter.
                default:
                    return null;
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        /**
         * Cancels posts still in flight when their row scrolls off or the list is torn down, so a
         * result does not land on a detached row. This covers the footer's comment post and a
         * comment row's reply post.
         */
        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

            if (replyPostObservable != null) {
                replyPostObservable.unsubscribe();
            }

            if (holder instanceof ProjectCommentFooterViewHolder) {
                if (((ProjectCommentFooterViewHolder) holder).getCommentPostObservable() != null) {
                    ((ProjectCommentFooterViewHolder) holder).getCommentPostObservable().unsubscribe();
                }
            }

            if (holder instanceof ProjectCommentViewHolder) {
                if (((ProjectCommentViewHolder) holder).getReplyPostObservable() != null) {
                    ((ProjectCommentViewHolder) holder).getReplyPostObservable().unsubscribe();
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The instanceof order matters: header, footer and reply holders are tested first, and
            // any other holder is cast to ProjectCommentViewHolder. Entry rows read index position
            // - 1 because the header takes position 0.
            if (holder instanceof ProjectHeaderViewHolder) {
                ((ProjectHeaderViewHolder) holder).configure(projectDetail.getProjectDetailHeader(), getContext(), getActivity().getSupportFragmentManager());
            } else if (holder instanceof ProjectCommentFooterViewHolder) {
                ((ProjectCommentFooterViewHolder) holder).configure(projectDetail.getId(), ProjectDetailsFragment.this);
            } else if (holder instanceof ProjectCommentReplyViewHolder) {
                ProjectCommentReplyViewHolder commentReplyViewHolder = (ProjectCommentReplyViewHolder) holder;
                ProjectDetailComment comment = projectDetail.getFlattenedComments().get(position - 1);

                commentReplyViewHolder.configureReply(getContext(), comment);

            } else {
                ((ProjectCommentViewHolder) holder).configure(projectDetail.getFlattenedComments().get(position - 1), projectDetail.getId(), getContext(), getActivity().getSupportFragmentManager(), ProjectDetailsFragment.this);
            }
        }


        @Override
        public int getItemCount() {
            return projectDetail.getFlattenedComments().size() + 2;
        }

        @Override
        public int getItemViewType(int position) {

            // The footer test uses n + 1, which must stay equal to getItemCount minus one. Between
            // header and footer, a reply entry selects the reply layout and any other entry the
            // comment layout.
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else if (position == projectDetail.getFlattenedComments().size() + 1) {
                return VIEW_TYPE_FOOTER;
            } else {

                ProjectDetailComment flattenedComment = projectDetail.getFlattenedComments().get(position - 1);

                if (flattenedComment instanceof ProjectDetailCommentReply) {
                    return VIEW_TYPE_REPLY;
                } else {
                    return VIEW_TYPE_COMMENT;
                }
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }
}
