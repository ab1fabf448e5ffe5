/*
 * Screen that takes an email, validates it and asks the API client to reset that account's
 * password. A click passes a valid address to subscribeResetPassword, which hides the keyboard,
 * shows a progress snackbar and subscribes on the main thread. The finally step clears the
 * subscription and the snackbar whatever the outcome. On completion the container is replaced with
 * a sign-in fragment that is told whether the reset succeeded; errors go to the base class's
 * handler.
 */
package cc.nornelia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.widget.futuraround.FuturaRoundButton;
import cc.nornelia.android.widget.futuraround.FuturaRoundEditText;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class PasswordResetFragment extends Fragment {
    public static final String TAG = PasswordResetFragment.class.getSimpleName();

    private FuturaRoundEditText emailEditText;
    private FuturaRoundButton resetButton;
    private Subscription resetPasswordSubscription;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_reset, null);
        emailEditText = (FuturaRoundEditText) view.findViewById(R.id.email);
        resetButton = (FuturaRoundButton) view.findViewById(R.id.reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEditText.getText().toString();
                // A request is made only for text matching the platform email pattern; anything
                // else, including an empty field, shows an inline error instead.
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    subscribeResetPassword(email);
                } else {
                    emailEditText.setError(getString(R.string.invalid_email));
                }
            }
        });
        return view;
    }

    private void subscribeResetPassword(String email) {
        clearFocus();
        showProgressSnackBar(R.string.wait, R.drawable.ic_loading);
        // The subscription is kept in a field so onDestroy can cancel it if the fragment goes away
        // mid-request.
        resetPasswordSubscription = NorneLiaClient.getInstance().resetPassword(email)
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        unsubscribeResetPassword();
                        dismissProgressSnackBar();
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    // Holds the last value from onNext; it stays false if the stream completes
                    // without emitting.
                    private boolean success;

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "Password reset successfully : " + success);

                        // The host activity must implement SigninFragmentListener, since it is
                        // cast before being handed to the new fragment.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, SignInFragment.newInstance(
                                        (SignInFragment.SigninFragmentListener) getActivity(),
                                        success))
                                .commit();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Password reset error", e);
                        handleError(e);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        this.success = success;
                    }
                });
    }

    private void unsubscribeResetPassword() {
        // The null check lets this run twice, as it does when both finallyDo and onDestroy call
        // it; the second call does nothing.
        if (resetPasswordSubscription != null) {
            resetPasswordSubscription.unsubscribe();
            resetPasswordSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        unsubscribeResetPassword();
        super.onDestroy();
    }

    private void clearFocus() {
        // Hides the soft keyboard only when some view in the activity holds focus, since the
        // window token comes from that view.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setViewsEnabled(boolean enabled) {
        resetButton.setEnabled(enabled);
        emailEditText.setEnabled(enabled);
    }
}
