/*
 * Handles email-and-password sign-in, with a Facebook login as an alternative. The form is
 * validated on the device first. client.login then runs with a subscriber that shows progress on
 * start and tells the listener on completion. For Facebook, the button restarts a login from this
 * fragment, onActivityResult forwards the result to FacebookManager, and a successful callback
 * exchanges the profile with the backend. If arguments carry a password-reset outcome, a message
 * about it appears on each resume. Both login subscriptions are released in onDestroy.
 */
package cc.nornelia.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornelia.android.FacebookManager;
import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.User;
import cc.nornelia.android.widget.futuraround.FuturaRoundButton;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SignInFragment extends Fragment {
    /**
     * The owner learns two things through this: onSignupModeRequested when create-account is
     * tapped, and onSigninComplete when either login path completes.
     */
    public interface SigninFragmentListener {
        void onSignupModeRequested();
        void onSigninComplete();
    }

    private static final String RESET_PASSWORD_SUCCESS_KEY = "reset_password";

    private static final String TAG = SignInFragment.class.getSimpleName();
    protected EditText emailEditText;
    protected EditText passwordEditText;
    protected FuturaRoundButton forgotPasswordButton;
    protected FuturaRoundButton facebookButton;

    private NorneLiaClient client;

    private Subscription facebookLoginSubscription;
    /**
     * Kept in a field so onDestroy can unsubscribe it. Each signin call replaces it.
     */
    private Subscriber<User> loginSubscriber;

    /**
     * Held only in this field, not in arguments. Every call site checks it for null before use.
     */
    private SigninFragmentListener listener;

    public SigninFragmentListener getListener() {
        return listener;
    }

    public void setListener(SigninFragmentListener listener) {
        this.listener = listener;
    }

    public static SignInFragment newInstance(SigninFragmentListener listener) {
        SignInFragment result = new SignInFragment();
        result.setListener(listener);
        return result;
    }

    /**
     * Only this overload sets arguments. The plain newInstance leaves them null, and
     * checkPasswordReset then returns at once.
     */
    public static SignInFragment newInstance(SigninFragmentListener listener, boolean passwordResetSuccess) {
        Bundle args = new Bundle();
        args.putBoolean(RESET_PASSWORD_SUCCESS_KEY, passwordResetSuccess);

        SignInFragment result = SignInFragment.newInstance(listener);
        result.setArguments(args);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        client = NorneLiaClient.getInstance();

        View v = inflater.inflate(R.layout.fragment_sign_in, null);
        emailEditText = (EditText) v.findViewById(R.id.emailEditText);
        passwordEditText = (EditText) v.findViewById(R.id.passwordEditText);
        facebookButton = (FuturaRoundButton) v.findViewById(R.id.facebookButton);
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO action submits. Returning false for any other action leaves it to
                // the default editor handling.
                boolean handled = actionId == EditorInfo.IME_ACTION_GO;

                if (handled) {
                    signin();
                }

                return handled;
            }
        });
        v.findViewById(R.id.createAccountButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onSignupModeRequested();
                }
            }
        });
        v.findViewById(R.id.signinButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signin();
            }
        });

        forgotPasswordButton = (FuturaRoundButton) v.findViewById(R.id.forgotPasswordButton);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps whatever is in the activity's R.id.container for the reset screen. No
                // addToBackStack call is made here.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new PasswordResetFragment())
                        .commit();
            }
        });

        setupFacebookLogin();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so while these arguments remain the reset message appears each
        // time the fragment resumes.
        checkPasswordReset();
    }

    private void checkPasswordReset() {
        Bundle args = getArguments();
        // With no arguments, or without the key, no message is shown. Otherwise success picks the
        // success text with the loading icon, and failure picks the failed text with the error
        // icon.
        if (args == null || !args.containsKey(RESET_PASSWORD_SUCCESS_KEY)) return;

        boolean success = args.getBoolean(RESET_PASSWORD_SUCCESS_KEY);
        int messageId = success ? R.string.reset_password_success : R.string.reset_password_failed;
        String message = getString(messageId);
        showProgressSnackBar(null, message, null, success ? R.drawable.ic_loading : R.drawable.ic_error, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result to FacebookManager, since login(this) started that flow from
        // this fragment.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void setupFacebookLogin() {
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any existing Facebook session before starting a fresh login from this
                // fragment.
                FacebookManager.getInstance().logOut();
                FacebookManager.getInstance().login(SignInFragment.this);
            }
        });

        // Registered on the shared FacebookManager instance. A success starts the backend login, a
        // cancel does nothing, and an error shows a short toast.
        FacebookManager.getInstance().setLoginCallback(new FacebookManager.LoginCallback() {
            @Override
            public void onSuccess(FacebookManager.User user) {
                subscribeFacebookLogin(user);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Exception error) {
                Toast.makeText(getContext(), R.string.facebook_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void subscribeFacebookLogin(FacebookManager.User user) {
        showProgressSnackBar(R.string.facebook_signing_in, R.drawable.ic_loading);

        // Sends the Facebook name, email and id to client.facebookLogin, and delivers the results
        // on the main thread.
        facebookLoginSubscription = client.facebookLogin(user.firstName, user.lastName, user.email, user.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<User>() {
                @Override
                public void onCompleted() {
                    // Releases the subscription and nulls it before the listener runs, so
                    // onDestroy has nothing left to unsubscribe.
                    unsubscribeFacebookLogin();
                    dismissProgressSnackBar();
                    if (getListener() != null) {
                        getListener().onSigninComplete();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    handleError(e);
                }

                @Override
                public void onNext(User user) {
                    // onNext only logs the user. The completion callback does the work.
                    Log.d(TAG, "Facebook sign in: " + user);
                }
            });
    }

    private void unsubscribeFacebookLogin() {
        if (facebookLoginSubscription != null) {
            facebookLoginSubscription.unsubscribe();
            facebookLoginSubscription = null;
        }
    }

    private void signin() {
        // Field errors are already set by validateForm, so no request is sent for an invalid form.
        if (!validateForm()) {
            return;
        }

        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that view.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // onStart runs when subscribed, before the request, and shows the progress snackbar.
        // Completion dismisses it and notifies the listener, and errors go to handleError.
        loginSubscriber = new Subscriber<User>() {
            @Override
            public void onCompleted() {
                Log.w(TAG, "onCompleted");

                dismissProgressSnackBar();
                if (getListener() != null) {
                    getListener().onSigninComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
            }

            @Override
            public void onNext(User user) {
                Log.w(TAG, "onNext " + user);
            }

            @Override
            public void onStart() {
                showProgressSnackBar(null, "Signing in...", null, R.drawable.ic_loading, true);
            }
        };
            // Subscribing here is what triggers onStart and sends the request.
            client.login(email, password)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(loginSubscriber);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops pending login callbacks from reaching a destroyed fragment. The
        // Facebook subscription is released the same way below.
        if (loginSubscriber != null) loginSubscriber.unsubscribe();
        unsubscribeFacebookLogin();

        super.onDestroy();
    }

    /**
     * Extends the base toggle to this screen's own fields and the forgot-password, create-account
     * and Facebook buttons.
     */
    @Override
    public void setViewsEnabled(boolean viewsEnabled) {
        super.setViewsEnabled(viewsEnabled);
        passwordEditText.setEnabled(viewsEnabled);
        emailEditText.setEnabled(viewsEnabled);
        getView().findViewById(R.id.forgotPasswordButton).setEnabled(viewsEnabled);
        getView().findViewById(R.id.createAccountButton).setEnabled(viewsEnabled);
        facebookButton.setEnabled(viewsEnabled);
    }

    /**
     * Checks both fields without stopping at the first failure, so both can show errors at once.
     * For example, an email of "abc" with an empty password marks the password blank and the email
     * invalid, and returns false.
     */
    public boolean validateForm() {
        boolean hasError = false;

        String password = passwordEditText.getText().toString();
        String email = emailEditText.getText().toString();

        if (TextUtils.isEmpty(password)) {
            hasError = true;
            passwordEditText.setError("Password cannot be blank");
        }

        // An empty email gets the blank message. Only a non-empty one is matched against
        // Patterns.EMAIL_ADDRESS.
        if (TextUtils.isEmpty(email)) {
            hasError = true;
            emailEditText.setError("Email cannot be blank");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            hasError = true;
            emailEditText.setError("Email address is not valid");
        }

        // True only when neither field set an error.
        return (hasError == false);
    }
}
