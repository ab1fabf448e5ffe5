/*
 * Lists challenges in a pull-to-refresh recycler view and opens a detail screen for the tapped
 * one. Loading starts in onStart and on each swipe, and onStop cancels it. Each load cancels any
 * previous one, shows the spinner, collects the list from the client on the main thread and hands
 * it to the adapter on completion. The finally step stops the spinner and clears the subscription,
 * whether the load succeeded or failed.
 */
package cc.nornelia.android.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.nornelia.android.R;
import cc.nornelia.android.activity.PlayDetailActivity;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.Challenge;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;
import cc.nornelia.android.widget.recyclerview.ExtendedRecyclerView;
import cc.nornelia.android.widget.recyclerview.OnItemClickListener;
import cc.nornelia.android.widget.recyclerview.RecyclerViewAdapter;
import cc.nornelia.android.widget.recyclerview.ViewHolderFacade;

import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class PlayFragment extends Fragment {
    private static final String TAG = PlayFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter built from the holder class passed to its constructor, binding Challenge items to
     * ChallengeViewHolder rows.
     */
    private RecyclerViewAdapter<ChallengeViewHolder, Challenge> adapter;
    private Subscription challengesLoaderSubscription;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ExtendedRecyclerView recyclerView = (ExtendedRecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        adapter = new RecyclerViewAdapter<>(ChallengeViewHolder.class, getContext());
        adapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                // The listener receives a plain Object, so it accepts either a holder or a raw
                // Challenge. Either way the challenge key goes into the detail intent; any other
                // type is ignored.
                if (item instanceof ChallengeViewHolder) {
                    startActivity(PlayDetailActivity.createIntent(
                            getActivity(), ((ChallengeViewHolder) item).getItem().getKey()));
                } else if (item instanceof Challenge) {
                    startActivity(PlayDetailActivity.createIntent(
                            getActivity(), ((Challenge) item).getKey()));
                }
            }
        });
        // Fixed size lets the recycler view skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                subscribeChallengesLoader();
            }
        });
        // Logged once per view creation, not once per refresh.
        AnalyticsUtil.log("challenge viewed");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so returning to it refreshes the list.
        subscribeChallengesLoader();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels an in-flight load so no callback touches the views after the fragment stops.
        unsubscribeChallengesLoader();
    }

    private void subscribeChallengesLoader() {
        // Cancelling first keeps a swipe made during onStart's load from running two requests at
        // once.
        unsubscribeChallengesLoader();
        // Posting puts the spinner change on the view's message queue instead of applying it
        // inside this call.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        challengesLoaderSubscription = NorneLiaClient.getInstance().getChallenges()
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        swipeRefreshLayout.setRefreshing(false);
                        unsubscribeChallengesLoader();
                    }
                })
                .subscribe(new Subscriber<List<Challenge>>() {
                    // Holds the latest emitted list; if nothing is emitted, null reaches setItems.
                    private List<Challenge> challenges;
                    @Override
                    public void onCompleted() {
                        adapter.setItems(challenges);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Getting challenges error", e);
                        // Errors leave the adapter's current list untouched and only show an error
                        // snackbar.
                        showProgressSnackBar(null, R.string.error_getting_challenges, null, R.drawable.ic_error, false);
                    }

                    @Override
                    public void onNext(List<Challenge> challenges) {
                        this.challenges = challenges;
                    }
                });
    }

    private void unsubscribeChallengesLoader() {
        if (challengesLoaderSubscription != null) {
            challengesLoaderSubscription.unsubscribe();
            challengesLoaderSubscription = null;
        }
    }

    public static final class ChallengeViewHolder extends ViewHolderFacade<Challenge> {
        private ImageView imageView;
        private FuturaRoundTextView title;
        private FuturaRoundTextView intro;
        private FuturaRoundTextView level;
        private FuturaRoundTextView time;

        public ChallengeViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected int getLayoutResource() {
            // Layout inflated for each row.
            return R.layout.view_holder_challenge;
        }

        @Override
        protected void onItemViewCreated(View itemView) {
            // Finds the row's views once so onBind can reuse them for every item.
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            level = (FuturaRoundTextView) itemView.findViewById(R.id.level);
            time = (FuturaRoundTextView) itemView.findViewById(R.id.time);
            intro = (FuturaRoundTextView) itemView.findViewById(R.id.intro);
            title = (FuturaRoundTextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void onBind(Challenge item) {
            // fit() scales the image to the ImageView's measured bounds.
            Picasso.with(getContext()).load(item.getImage()).fit().into(imageView);
            level.setText(item.getLevel());
            time.setText(item.getTime());
            intro.setText(item.getIntro());
            // The title already carries the trailing "!" added by Challenge.getTitle.
            title.setText(item.getTitle());
        }
    }
}
