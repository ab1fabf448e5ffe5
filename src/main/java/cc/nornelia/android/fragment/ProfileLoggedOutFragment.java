/*
 * Shows a fixed layout for signed-out users; it holds no state and only inflates that layout for
 * the container without attaching it.
 */
package cc.nornelia.android.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.nornelia.android.R;

public class ProfileLoggedOutFragment extends Fragment {
    private static final String TAG = ProfileLoggedOutFragment.class.getSimpleName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_logged_out, container, false);
    }
}
