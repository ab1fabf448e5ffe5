/*
 * Drives the sign-in flows end to end against the stub server. Each test starts the launcher on
 * its profile tab, opens the sign-in screen through Get started and, where sign-in succeeds, hands
 * the result back to the launcher by hand. The launcher's lifecycle is stepped through its
 * ActivityController: it is stopped while the sign-in screen is in front, restarted before the
 * result is delivered and resumed after. Checks cover both what the screens show and the state of
 * the app's client.
 */
package cc.nornelia.android.activity;

import static cc.nornelia.android.TestSupport.launchNext;
import static cc.nornelia.android.TestSupport.showsText;
import static cc.nornelia.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cc.nornelia.android.R;
import cc.nornelia.android.TestSupport;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.fragment.ProfileLoggedOutFragment;

/** Signing in (email, Facebook), signing up, resetting a password, from the profile tab's Get started. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Kept so the launcher's lifecycle can be stepped by hand through pause, stop, restart, resume
     * and recreate.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * The server's data is reset before each test, so an account made by an earlier test, such as
     * the sign-up one, is gone.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestSupport.select(main, R.id.nav_profile);
    }

    /** Taps the signed-out profile tab's Get started; main goes to the background under the sign-in screen. */
    private SignInActivity getStarted() {
        // Checks the signed-out state: the profile's pager is hidden while Get started is offered.
        assertEquals(View.GONE, main.findViewById(R.id.view_pager).getVisibility());
        main.findViewById(R.id.get_started).performClick();
        // The launcher is paused and stopped as it would be under a new full-screen activity,
        // which makes the later restart and resume valid lifecycle steps.
        controller.pause().stop();
        // Robolectric only records the started intent; launchNext builds and shows the sign-in
        // activity from it.
        SignInActivity signIn = launchNext(main);
        waitUntil("the sign-in form", () -> signIn.findViewById(R.id.emailEditText) != null);
        return signIn;
    }

    /** Waits for the sign-in screen to finish signed in, hands its result to main and brings main back. */
    private void returnToMain(Activity signIn) {
        // Robolectric does not hand results back by itself. The result code is therefore read from
        // the finished screen and delivered to the launcher with receiveResult, between restart
        // and resume.
        waitUntil("the sign-in screen to finish", signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        controller.restart();
        shadowOf(main).receiveResult(new Intent(main, SignInActivity.class), Activity.RESULT_OK, null);
        controller.resume();
        // Once signed in, Get started is hidden. The name view exists only once the profile is
        // shown, hence the wait.
        assertEquals(View.GONE, main.findViewById(R.id.get_started).getVisibility());
        waitUntil("the profile", () -> main.findViewById(R.id.name) != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signsInWithEmailAndPasswordAfterAWrongOneAndShowsTheProfile() {
        SignInActivity signIn = getStarted();
        ((EditText) signIn.findViewById(R.id.emailEditText)).setText("alice@example.com");
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText("wrong");
        signIn.findViewById(R.id.signinButton).performClick();
        // A wrong password must leave the sign-in screen open with the error shown, rather than
        // finishing it.
        waitUntil("the sign-in error", () -> TestSupport.showsTextContaining(signIn.getWindow().getDecorView(), "Invalid email or password"));
        assertFalse(signIn.isFinishing());

        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText("secret123");
        ((EditText) signIn.findViewById(R.id.passwordEditText)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // The corrected password was sent with the keyboard's Go action instead of the button, so
        // that submission path is covered too.
        returnToMain(signIn);
        assertEquals("alice", text(main, R.id.name));
        assertEquals("alice", text(main, R.id.username));
        assertEquals("Lyon, France", text(main, R.id.location));
        assertEquals("Member since March 2016", text(main, R.id.register_date));
        assertEquals("I build robots that make noise.", text(main, R.id.bio));
        assertEquals("@alice", text(main, R.id.twitter));
        // The wait ends once the avatar ImageView holds a BitmapDrawable, that is, once a decoded
        // image has been set on it.
        waitUntil("the avatar", () -> ((ImageView) main.findViewById(R.id.avatar)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void signsInWithFacebook() {
        SignInActivity signIn = getStarted();
        // The social sign-in button needs no typed fields, and the checks below expect it to sign
        // in as the second test account.
        signIn.findViewById(R.id.facebookButton).performClick();
        returnToMain(signIn);
        assertEquals("bob", NorneLiaClient.getInstance().getUser().getUsername());
        assertEquals("bob", text(main, R.id.name));
        assertEquals("Oslo, Norway", text(main, R.id.location));
    }

    @Test
    public void signsUpAfterReadingTheTermsAndRefusesAMismatchedConfirmation() {
        SignInActivity signIn = getStarted();
        signIn.findViewById(R.id.createAccountButton).performClick();
        waitUntil("the sign-up form", () -> signIn.findViewById(R.id.agreeCheckBox) != null);

        CheckBox agree = signIn.findViewById(R.id.agreeCheckBox);
        Spanned label = (Spanned) agree.getText();
        // The terms link is a ClickableSpan inside the checkbox label, so it is clicked by calling
        // its onClick directly. The first span found is taken as that link.
        label.getSpans(0, label.length(), ClickableSpan.class)[0].onClick(agree);
        // Peeks rather than pops the recorded intent, so launchNext can still take it.
        waitUntil("the terms of use", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        HTMLTextActivity terms = launchNext(signIn);
        assertEquals("Terms of Use", terms.getSupportActionBar().getTitle().toString());
        assertTrue(text(terms, R.id.html_text).contains("Be kind. Share what you make."));

        ((EditText) signIn.findViewById(R.id.usernameEditText)).setText("carol2");
        ((EditText) signIn.findViewById(R.id.emailEditText)).setText("carol2@example.com");
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText("pass1234");
        EditText confirm = signIn.findViewById(R.id.passwordConfirmEditText);
        confirm.setText("pass9999");
        agree.setChecked(true);
        // Submit is a menu action on the sign-up screen, clicked through the activity's shadow.
        shadowOf(signIn).clickMenuItem(R.id.action_submit);
        // A mismatched confirmation sets an error on the confirm field and signs nobody in.
        assertEquals("Passwords must match", confirm.getError().toString());
        assertFalse(NorneLiaClient.getInstance().isLoggedIn());

        confirm.setText("pass1234");
        shadowOf(signIn).clickMenuItem(R.id.action_submit);
        returnToMain(signIn);
        assertEquals("carol2", text(main, R.id.name));
        assertEquals("carol2@example.com", NorneLiaClient.getInstance().getUser().getEmail());
    }

    /**
     * Opens the reset form from the sign-in screen and sends the email. It then waits until the
     * form is gone and the given message is shown.
     */
    private static void resetPassword(SignInActivity signIn, String email, String message) {
        signIn.findViewById(R.id.forgotPasswordButton).performClick();
        waitUntil("the reset form", () -> signIn.findViewById(R.id.reset) != null);
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        signIn.findViewById(R.id.reset).performClick();
        waitUntil(message, () -> signIn.findViewById(R.id.reset) == null && showsText(signIn.getWindow().getDecorView(), message));
    }

    @Test
    public void theSignedOutProfileShowsOnceAfterTheScreenTurns() {
        // recreate runs the same destroy and restore as a screen turn. Afterwards the profile tab
        // must hold exactly one signed-out fragment, not a second one added beside the restored
        // one.
        controller.recreate();
        Fragment profile = controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(1, profile.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ProfileLoggedOutFragment).count());
    }

    @Test
    public void resetsAPassword() {
        SignInActivity signIn = getStarted();
        // An unknown address is tried first and gets its message; the known address then succeeds
        // on the same screen, which stays open.
        resetPassword(signIn, "nobody@example.com", "No account was found for that email.");
        resetPassword(signIn, "bob@example.com", "Check your email for a link to reset your password.");
        assertFalse(signIn.isFinishing());
    }
}
