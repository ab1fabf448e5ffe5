/*
 * About screen: inflates its layout, wires the privacy-policy and terms-of-use buttons to open
 * URLs from string resources in a browser, and shows a fixed version string. Any failure to open
 * the browser goes to the base class handleError, which logs it and shows an error snackbar.
 */
package cc.nornelia.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.nornelia.android.R;

public class AboutFragment extends Fragment {

    private static final String TAG = "AboutFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        setupContentButtons(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * ACTION_VIEW lets the system pick an app for the URI. If no app can handle it, startActivity
     * throws, and the error is shown in a snackbar instead of crashing.
     */
    private void showInBrowser(String uri) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(browserIntent);
        }
        catch (Exception e) {
            handleError(e);
        }
    }

    private void setupContentButtons(View root) {
        root.findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });

        root.findViewById(R.id.terms_of_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsOfUse();
            }
        });

        TextView tvVersion = (TextView)root.findViewById(R.id.tvVersion);
        // The version is a literal formatted into the version_app string resource, not read from
        // the package.
        tvVersion.setText(getString(R.string.version_app, "1.4.0"));
    }

    private void showTermsOfUse() {
        showInBrowser(getString(R.string.termsUrl));
    }

    private void showPrivacyPolicy() {
        showInBrowser(getString(R.string.privacyPolicyUrl));
    }
}
