/*
 * Shows the signed-in user's profile from the API client's cached user. onCreate takes the client
 * singleton, and onViewCreated binds the views and fills them when a user is logged in. Without a
 * login, it passes an exception to the base class's error handler and leaves the views as
 * inflated.
 */
package cc.nornelia.android.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.User;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;

import com.squareup.picasso.Picasso;

public class ProfileLoggedInFragment extends Fragment {
    private static final String TAG = ProfileLoggedInFragment.class.getSimpleName();

    private NorneLiaClient norneLiaClient;

    private ImageView avatar;
    private FuturaRoundTextView name;
    private FuturaRoundTextView location;
    private FuturaRoundTextView registerDate;
    private FuturaRoundTextView bio;
    private FuturaRoundTextView username;
    private FuturaRoundTextView twitter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is fetched in onCreate so it is set before onViewCreated reads it.
        norneLiaClient = NorneLiaClient.getInstance();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_logged_in, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        avatar = (ImageView) view.findViewById(R.id.avatar);
        name = (FuturaRoundTextView) view.findViewById(R.id.name);
        location = (FuturaRoundTextView) view.findViewById(R.id.location);
        registerDate = (FuturaRoundTextView) view.findViewById(R.id.register_date);
        bio = (FuturaRoundTextView) view.findViewById(R.id.bio);
        username = (FuturaRoundTextView) view.findViewById(R.id.username);
        twitter = (FuturaRoundTextView) view.findViewById(R.id.twitter);

        // The views are looked up before this check so SetupLoggedIn can write to them.
        if (norneLiaClient.isLoggedIn()) {
            SetupLoggedIn(norneLiaClient.getUser());
        } else {
            handleError(new Exception("User must be logged in."));
        }
    }

    /**
     * Each field is written only when its user value is non-null, so missing data keeps whatever
     * the layout shows.
     */
    private void SetupLoggedIn(@NonNull User user) {
        if (user.getAvatar() != null) {
            // The placeholder shows while loading and also replaces a failed download; a null
            // avatar skips loading altogether.
            Picasso.with(getContext())
                    .load(user.getAvatar())
                    .fit()
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .error(R.drawable.ic_avatar_placeholder)
                    .into(avatar);
        }
        // The name view shows the username, the same value the username view gets below.
        name.setText(user.getUsername());
        if (user.getLocation() != null) location.setText(user.getLocation().toString());
        // The date is passed as the argument of the member_since format string.
        if (user.getMemberSince() != null) registerDate.setText(getString(R.string.member_since, user.getMemberSince()));
        if (user.getBio() != null) bio.setText(user.getBio().toString());
        if (user.getUsername() != null) username.setText(user.getUsername());
        if (user.getTwitter() != null) twitter.setText(user.getTwitter().toString());
    }
}
