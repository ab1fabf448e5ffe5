/*
 * Onboarding screen that inflates its layout and gives the base video fragment two things: its
 * texture view and a one-item list of media URIs pointing at a raw video bundled in the app. The
 * videoTextureView and mediaUris fields belong to VideoPlayingFragment and are assigned here in
 * onCreateView. A playback listener is also registered that logs the index and URI whenever a
 * video starts.
 */
package cc.nornelia.android.onboarding.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornelia.android.R;
import cc.nornelia.android.fragment.VideoPlayingFragment;
import cc.nornelia.android.widget.VideoTextureView;

import java.util.ArrayList;

public class OnboardingEarnBadgesFragment extends VideoPlayingFragment {
    private static final String TAG = OnboardingEarnBadgesFragment.class.getSimpleName();

    private TextView titleTextView;
    private ImageView avatarImageView;

    /**
     * Takes no arguments, so no Bundle is attached to the fragment.
     */
    public static OnboardingEarnBadgesFragment newInstance() {
        OnboardingEarnBadgesFragment fragment = new OnboardingEarnBadgesFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.fragment_onboarding_3_earn_badges, null);

        videoTextureView = (VideoTextureView) v.findViewById(R.id.videoTextureView);

        titleTextView = (TextView) v.findViewById(R.id.headerTextView);

        avatarImageView = (ImageView) v.findViewById(R.id.avatarImageView);

        mediaUris = new ArrayList<>();
        // Builds an android.resource URI from the package name and the raw resource id, and needs
        // the fragment attached because it calls getActivity.
        mediaUris.add(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.onboarding_2));

        setVideoPlaybackListener(new VideoPlaybackListener() {
            @Override
            public void onVideoStarted(int videoIndex, Uri videoUri) {
                Log.v(TAG, "onVideoStarted " + videoIndex + ", " + videoUri);
            }
        });

        return v;
    }
}
