/*
 * Collects a username, email, password with confirmation and agreement to the terms of use, checks
 * them locally, and asks NorneLiaClient to create the account. Sign-up can start from the
 * checkmark menu item or from the Done key on the confirmation field, and both paths go through
 * signup, which validates before calling the client. Results are observed on the main thread by a
 * Subscriber that drives the progress snackbar and tells the listener when sign-up completes. The
 * agreement label carries a clickable span that downloads the terms text and opens it in
 * HTMLTextActivity. Subscriptions held in fields are cancelled in onDestroy.
 */
package cc.nornelia.android.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cc.nornelia.android.R;
import cc.nornelia.android.activity.HTMLTextActivity;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.CreateUserResponse;
import cc.nornelia.android.apiclient.models.User;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class SignUpFragment extends Fragment {

    private static final String TAG = SignUpFragment.class.getSimpleName();

    private Subscriber<CreateUserResponse> createUserResponseSubscriber;
    /**
     * Holds the subscriber of the latest create-user request so that onDestroy can unsubscribe it.
     * Each sign-up attempt replaces it.
     */
    private Subscriber<User> loginSubscriber;
    /**
     * Non-null only while a terms-of-use download is running; unsubscribeAgreementLoader resets
     * it.
     */
    private Subscription agreementSubscription;

    protected EditText usernameEditText;
    protected EditText emailEditText;
    protected EditText passwordEditText;
    protected EditText passwordConfirmationEditText;
    private CheckBox agreementCheckBox;
    private NorneLiaClient norneLiaClient;
    /**
     * May be null, so every call site checks it before use.
     */
    private SignupFragmentListener listener;

    /**
     * Implemented by the host to switch to sign-in, react to a finished sign-up, and supply the
     * toolbar whose submit item setViewsEnabled toggles.
     */
    public interface SignupFragmentListener {
        void onSigninModeRequested();

        void onSignupComplete();

        Toolbar onToolbarRequested();
    }

    public void setListener(SignupFragmentListener listener) {
        this.listener = listener;
    }

    public SignupFragmentListener getListener() {
        return listener;
    }

    /**
     * Sets the listener on the instance itself rather than through arguments. Enabling the options
     * menu makes onCreateOptionsMenu add the checkmark item.
     */
    public static SignUpFragment newInstance(SignupFragmentListener signupFragmentListener) {
        SignUpFragment signUpFragment  = new SignUpFragment();
        signUpFragment.setListener(signupFragmentListener);
        signUpFragment.setHasOptionsMenu(true);
        return signUpFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.action_submit) {
            signup();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Runs every check without stopping at the first failure, so all invalid fields show their
     * errors at once, and returns true only if none failed. Two empty password fields count as
     * matching in the equality check, so the blank-password check is the one that reports them.
     */
    public boolean validateForm() {
        boolean hasError = false;
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String passwordConfirmation = passwordConfirmationEditText.getText().toString();
        String email = emailEditText.getText().toString();

        if (TextUtils.isEmpty(username)) {
            usernameEditText.setError("Username cannot be blank");
            hasError = true;
        }

        if (TextUtils.isEmpty(password)) {
            passwordEditText.setError("Password cannot be blank");
            hasError = true;
        }

        if (!TextUtils.equals(password, passwordConfirmation)) {
            hasError = true;
            passwordConfirmationEditText.setError("Passwords must match");
        }

        // The format check runs only on a non-blank email, so a blank field gets exactly one
        // message.
        if (TextUtils.isEmpty(email)) {
            hasError = true;
            emailEditText.setError("Email cannot be blank");
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            hasError = true;
            emailEditText.setError("Email address is not valid");
        }

        // Unlike the text fields, the checkbox error is cleared explicitly when the check passes,
        // so an earlier failure does not linger.
        if (!agreementCheckBox.isChecked()) {
            agreementCheckBox.setError("You have not agreed to the Terms of Use");
            hasError = true;
        } else {
            agreementCheckBox.setError(null);
        }

        return !hasError;
    }

    /**
     * Hides the soft keyboard, then validates; nothing is sent if validation fails.
     */
    private void signup() {
        // The focused view supplies the window token that hideSoftInputFromWindow needs, so this
        // step is skipped when nothing has focus.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (validateForm()) {
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String passwordConfirmation = passwordConfirmationEditText.getText().toString();
        String email = emailEditText.getText().toString();

            // Callbacks are observed on the main thread because they touch views and the listener.
            // onStart runs before the request and shows the progress snackbar, onCompleted
            // dismisses it and reports success, and the emitted User is ignored.
            norneLiaClient.createUser(email, username, password, passwordConfirmation)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginSubscriber = new Subscriber<User>() {
                        @Override
                        public void onCompleted() {
                            dismissProgressSnackBar();
                            if (getListener() != null) {
                                getListener().onSignupComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleError(e);
                        }

                        @Override
                        public void onNext(User loginResponse) {
                        }

                        @Override
                        public void onStart() {
                            showProgressSnackBar(null, "Signing up...", null, R.drawable.ic_loading, true);
                        }
                    });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_checkmark, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The client is fetched here, before any listener that can call signup is attached.
        norneLiaClient = NorneLiaClient.getInstance();

        View v = inflater.inflate(R.layout.fragment_sign_up, null);
        usernameEditText = (EditText) v.findViewById(R.id.usernameEditText);
        emailEditText = (EditText) v.findViewById(R.id.emailEditText);
        passwordEditText = (EditText) v.findViewById(R.id.passwordEditText);
        passwordConfirmationEditText = (EditText) v.findViewById(R.id.passwordConfirmEditText);

        agreementCheckBox = (CheckBox) v.findViewById(R.id.agreeCheckBox);
        // Must run after agreementCheckBox is assigned, since it writes that checkbox's label.
        setupAgreement();
        // Checking the box clears an earlier agreement error at once. Unchecking it leaves the
        // error state alone until the next validation.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setError(null);
                }
            }
        });

        // The Done key on the last field submits the form the same way as the checkmark. Other IME
        // actions return false, so the default handling runs.
        passwordConfirmationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signup();
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        });

        // This button only asks the listener to switch to sign-in mode.
        v.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onSigninModeRequested();
                }
            }
        });

        return v;
    }

    /**
     * Builds the checkbox label by inserting the terms string into the title format string, then
     * marks the trailing part as an underlined link that loads the terms of use.
     */
    private void setupAgreement() {
        String title = getString(R.string.agreement_title_part);
        final String full = String.format(title, getString(R.string.agreement_title_terms));
        final int formatSymbolLength = 4;

        SpannableString spannableString = new SpannableString(full);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                subscribeAgreementLoader();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // The span's own underline is turned off, and the UnderlineSpan added below draws
                // one over the same range instead.
                textPaint.setUnderlineText(false);
            }
        };

        // The link range starts formatSymbolLength characters before the end of the unformatted
        // title and ends at the end of the formatted text. For example, a 30-character title and a
        // 42-character result give the range 26 to 42, which covers exactly the inserted text only
        // when the placeholder is the last formatSymbolLength characters of the title.
        spannableString.setSpan(clickableSpan,title.length() - formatSymbolLength, full.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),0,full.length(),0);

        spannableString.setSpan(
                new UnderlineSpan(), title.length() - formatSymbolLength, full.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementCheckBox.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight colour hides the tint that would otherwise show on tap.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Shows a wait snackbar and downloads the terms text, observed on the main thread. The last
     * emitted string is kept and handed to HTMLTextActivity on completion.
     */
    private void subscribeAgreementLoader() {
        showProgressSnackBar(R.string.wait, R.drawable.ic_loading);
        agreementSubscription = NorneLiaClient.getInstance().getTermsOfUse()
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        dismissProgressSnackBar();
                        unsubscribeAgreementLoader();
                    }
                })
                .subscribe(new Subscriber<String>() {
                    // Holds the most recent item from onNext, and onCompleted passes on whatever
                    // is stored here.
                    private String termsOfUse;

                    @Override
                    public void onCompleted() {
                        startActivity(HTMLTextActivity.createIntent(getActivity(), termsOfUse,
                                R.string.title_terms_of_use));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Getting agreement error", e);
                        handleError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        termsOfUse = s;
                    }
        });
    }

    /**
     * A second call finds the field null and does nothing, which lets both finallyDo and onDestroy
     * call it.
     */
    private void unsubscribeAgreementLoader() {
        if (agreementSubscription != null) {
            agreementSubscription.unsubscribe();
            agreementSubscription = null;
        }
    }

    @Override
    public void setViewsEnabled(boolean enabled) {
        usernameEditText.setEnabled(enabled);
        emailEditText.setEnabled(enabled);
        passwordConfirmationEditText.setEnabled(enabled);
        passwordEditText.setEnabled(enabled);
        agreementCheckBox.setEnabled(enabled);
        getView().findViewById(R.id.newsletterCheckBox).setEnabled(enabled);
        getView().findViewById(R.id.loginButton).setEnabled(enabled);
        if (listener != null) {
            Toolbar toolbar = listener.onToolbarRequested();
            // The submit item is looked up on the toolbar the listener returns, and it is skipped
            // when that menu has no such item.
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.action_submit);
            if (menuItem != null) {
                menuItem.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (createUserResponseSubscriber != null) {
            createUserResponseSubscriber.unsubscribe();
        }
        if (loginSubscriber != null) {
            loginSubscriber.unsubscribe();
        }
        unsubscribeAgreementLoader();

        super.onDestroy();
    }
}
