package cc.nornelia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.Challenge;
import cc.nornelia.android.apiclient.models.Step;
import cc.nornelia.android.utils.TextUtils;
import cc.nornelia.android.utils.Utils;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One challenge of Play: title, image, level, time, intro, skills, recommended kits, team size and steps.
 */
public class PlayDetailActivity extends ToolbarActivity {
    private static final String TAG = PlayDetailActivity.class.getSimpleName();
    private static final String KEY_CHALLENGE_KEY = "cc.nornelia.android.extra.CHALLENGE_KEY";

    private View content;
    private Subscription challengeLoaderSubscription;

    public static Intent createIntent(Context context, String challengeKey) {
        Intent intent = new Intent(context, PlayDetailActivity.class);
        intent.putExtra(KEY_CHALLENGE_KEY, challengeKey);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_fragment_host);
        setTitle(R.string.nav_play);
        content = getLayoutInflater().inflate(R.layout.fragment_play_detail, (ViewGroup) findViewById(R.id.container), false);
        ((ViewGroup) findViewById(R.id.container)).addView(content);

        challengeLoaderSubscription = NorneLiaClient.getInstance()
                .getChallenge(getIntent().getStringExtra(KEY_CHALLENGE_KEY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Challenge>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Getting challenge error", e);
                        Utils.showProgressSnackBar(PlayDetailActivity.this, content,
                                R.string.error_getting_challenge, R.drawable.ic_error, false, Snackbar.LENGTH_LONG);
                    }

                    @Override
                    public void onNext(Challenge challenge) {
                        showChallenge(challenge);
                    }
                });
    }

    private void showChallenge(Challenge challenge) {
        if (challenge.getImage() != null && !challenge.getImage().isEmpty()) {
            Picasso.with(this).load(challenge.getImage()).fit().centerCrop()
                    .into((ImageView) content.findViewById(R.id.image_view));
        }
        ((TextView) content.findViewById(R.id.title)).setText(challenge.getTitle());
        ((TextView) content.findViewById(R.id.level)).setText(challenge.getLevel());
        ((TextView) content.findViewById(R.id.time)).setText(challenge.getTime());
        ((TextView) content.findViewById(R.id.intro)).setText(challenge.getIntro());
        ((TextView) content.findViewById(R.id.skills)).setText(
                challenge.getSkills() == null ? "" : TextUtils.join(challenge.getSkills()));
        ((TextView) content.findViewById(R.id.recommended)).setText(getString(R.string.challenge_recommended,
                challenge.getRecommended() == null ? "" : TextUtils.join(challenge.getRecommended())));
        ((TextView) content.findViewById(R.id.peoples)).setText(getString(R.string.challenge_peoples, challenge.getPeoples()));
        ViewGroup steps = (ViewGroup) content.findViewById(R.id.steps);
        for (Step step : challenge.getSteps()) {
            View stepView = getLayoutInflater().inflate(R.layout.item_play_step, steps, false);
            ((TextView) stepView.findViewById(R.id.step_title)).setText(step.getTitle());
            ((TextView) stepView.findViewById(R.id.step_description)).setText(step.getDescription());
            if (step.getImage() != null && !step.getImage().isEmpty()) {
                Picasso.with(this).load(step.getImage()).fit().into((ImageView) stepView.findViewById(R.id.step_image));
            }
            steps.addView(stepView);
        }
    }

    @Override
    protected void onDestroy() {
        if (challengeLoaderSubscription != null) {
            challengeLoaderSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
