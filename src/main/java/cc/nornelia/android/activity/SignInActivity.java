package cc.nornelia.android.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.fragment.SignInFragment;
import cc.nornelia.android.fragment.SignUpFragment;

/**
 * Sign-in host: shows SignInFragment, SignUpFragment and (through SignInFragment) PasswordResetFragment.
 * Finishes with RESULT_OK once the user is signed in.
 */
public class SignInActivity extends ToolbarActivity
        implements SignInFragment.SigninFragmentListener, SignUpFragment.SignupFragmentListener {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = setContentViewWithToolbar(R.layout.activity_fragment_host);
        if (savedInstanceState == null) {
            show(SignInFragment.newInstance(this));
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onSignupModeRequested() {
        show(SignUpFragment.newInstance(this));
    }

    @Override
    public void onSigninModeRequested() {
        show(SignInFragment.newInstance(this));
    }

    @Override
    public void onSigninComplete() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSignupComplete() {
        onSigninComplete();
    }

    @Override
    public Toolbar onToolbarRequested() {
        return toolbar;
    }
}
