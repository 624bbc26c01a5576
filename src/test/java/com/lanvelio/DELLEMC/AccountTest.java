/*
 * Drives the account screens through the UI against StubTest's stub server. It covers the shown
 * profile, a password change with its validation order, and logout with and without a connection.
 * Each test signs in and opens the account screen from the home toolbar. It then waits on toasts
 * or started screens, since replies arrive asynchronously.
 */
package com.lanvelio.DELLEMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.My_Account.ChangePassword_Activity;
import com.lanvelio.DELLEMC.My_Account.MyAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class AccountTest extends StubTest {

    private MyAccountActivity openAccount(HomePageActivity home) throws Exception {
        Toolbar toolbar = home.findViewById(R.id.homeToolbar);
        // Menu action id 5 of the home toolbar opens the account screen.
        toolbar.getMenu().performIdentifierAction(5, 0);
        return next(home, MyAccountActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the three password fields, taps save and returns the error shown on errorField; null
     * means that field passed.
     */
    private static CharSequence change(ChangePassword_Activity screen, String old, String password, String confirm, int errorField) {
        ((EditText) screen.findViewById(R.id.oldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.newPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.ConfirmPassword)).setText(confirm);
        screen.findViewById(R.id.savePasswordButton).performClick();
        return ((EditText) screen.findViewById(errorField)).getError();
    }

    @Test
    public void showsTheSignedInAccount() throws Exception {
        MyAccountActivity account = openAccount(signIn());
        assertEquals("Ann Lee", text(account, R.id.fullNameText));
        assertEquals("ann@example.com", text(account, R.id.emailText));
        assertEquals("api-ann-1", text(account, R.id.apiTextView));
    }

    @Test
    public void changesThePasswordAndSignInTakesTheNewOne() throws Exception {
        MyAccountActivity account = openAccount(signIn());
        account.findViewById(R.id.savePasswordButton).performClick();
        ChangePassword_Activity screen = next(account, ChangePassword_Activity.class);
        // Standard output is captured during the change, so the check below can prove the new
        // password is not printed while it is sent.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            assertNull(change(screen, "Secret#1", "Fresh#pass9", "Fresh#pass9", R.id.newPassword));
        } finally {
            System.setOut(out);
        }
        assertFalse(log.toString().contains("Fresh#pass9"));
        // Success is only known from the toast, once the reply arrives.
        waitFor(() -> "successfully changed password".equals(ShadowToast.getTextOfLatestToast()));

        // Signing in with the new password proves the server stored it.
        LoginActivity login = loginAs("ann@example.com", "Fresh#pass9");
        tapTile(login);
        next(login, HomePageActivity.class);
    }

    @Test
    public void passwordRulesApplyInOrderAndAWrongOldPasswordIsRefused() throws Exception {
        MyAccountActivity account = openAccount(signIn());
        account.findViewById(R.id.savePasswordButton).performClick();
        ChangePassword_Activity screen = next(account, ChangePassword_Activity.class);
        // The checks come in order, and each case passes the earlier ones. First come an empty old
        // password and an empty new one, then a mismatch before any length rule, then 5 characters
        // as too short and 21 as too long. Last comes a missing capital, small or special
        // character: "abcdef#1" has no capital, "ABCDEF#1" no small letter, and "Abcdef12" no
        // special character.
        String required = screen.getString(R.string.error_field_required);
        assertEquals(required, change(screen, "", "", "", R.id.oldPassword));
        assertEquals(required, change(screen, "Secret#1", "", "", R.id.newPassword));
        assertEquals("Mismatch Password ", change(screen, "Secret#1", "Abc#defg", "Abc#defh", R.id.ConfirmPassword));
        assertEquals("Password is too short. Atleast of 6 digits", change(screen, "Secret#1", "Ab#de", "Ab#de", R.id.newPassword));
        assertEquals("Password is too long. Maximum of 20 digits",
                change(screen, "Secret#1", "Abcdefghij#klmnopqrst", "Abcdefghij#klmnopqrst", R.id.newPassword));
        String weak = "Password must contains atleast 1 Capital,Small & Special Alphabhet";
        assertEquals(weak, change(screen, "Secret#1", "abcdef#1", "abcdef#1", R.id.newPassword));
        assertEquals(weak, change(screen, "Secret#1", "ABCDEF#1", "ABCDEF#1", R.id.newPassword));
        assertEquals(weak, change(screen, "Secret#1", "Abcdef12", "Abcdef12", R.id.newPassword));
        // No rule failure leaves the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A wrong old password passes every local rule, so no field error is set and only the
        // server's toast refuses it.
        assertNull(change(screen, "Wrong#old1", "Fresh#pass9", "Fresh#pass9", R.id.newPassword));
        waitFor(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        HomePageActivity home = signIn();
        MyAccountActivity account = openAccount(home);
        account.findViewById(R.id.LogoutButton).performClick();
        // Confirms logout in its dialog.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(account, LoginActivity.class);

        // Tapping a tree after logout leads to sign-in, which shows the server ended the session.
        ListView list = home.findViewById(R.id.homeListView);
        list.performItemClick(null, 0, 0);
        next(home, LoginActivity.class);
    }

    @Test
    public void logoutWithoutAConnectionClosesItsProgressDialog() throws Exception {
        MyAccountActivity account = openAccount(signIn());
        // Port 1 on the local host refuses connections, so the logout request fails like a lost
        // connection.
        URLUtil.serverURL = "http://127.0.0.1:1";
        account.findViewById(R.id.LogoutButton).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Please Connect to Internet".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
