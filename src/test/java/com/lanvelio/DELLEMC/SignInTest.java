/*
 * Robolectric tests of signing in: entering server details for a new or stored user, tapping the
 * user's tile, and how the screen reacts to each server answer to that tap. openServerDetails and
 * fill drive the server details screen. loginAs, tapTile and signIn are inherited from StubTest.
 * Failures are checked through the toast or field error shown and through no activity being
 * started.
 */
package com.lanvelio.DELLEMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Login.Forget_PasswordActivity;
import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends StubTest {

    /**
     * Starts the login screen, taps the given button and returns the server details screen that
     * the tap opened.
     */
    private ServerDetailActivity openServerDetails(int button) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(button).performClick();
        return next(login, ServerDetailActivity.class);
    }

    /**
     * Sets the URL, email and password, then taps sign-in, so validation and any request start at
     * once.
     */
    private static void fill(ServerDetailActivity details, String url, String email, String password) {
        ((EditText) details.findViewById(R.id.serverUrlText)).setText(url);
        ((EditText) details.findViewById(R.id.emailIdText)).setText(email);
        ((EditText) details.findViewById(R.id.passwordText)).setText(password);
        details.findViewById(R.id.serverSignInButton).performClick();
    }

    @Test
    public void newUserEntersServerDetailsAndSeesTheTile() throws Exception {
        ServerDetailActivity details = openServerDetails(R.id.signInButton);
        // A new user starts with an empty email field.
        assertEquals("", ((EditText) details.findViewById(R.id.emailIdText)).getText().toString());
        fill(details, stub.url(), "ann@example.com", "Secret#1");
        LoginActivity login = next(details, LoginActivity.class);
        GridView grid = login.findViewById(R.id.loginGridView);
        TextView tile = grid.getAdapter().getView(0, null, grid).findViewById(R.id.textView1);
        assertEquals("ann@example.com", tile.getText().toString());
        // Signing in also leaves SharedClass.version set.
        assertEquals("3.5", SharedClass.version);
    }

    @Test
    public void existingUserIsPrefilledAndEmptyFieldsOrNoServerAreRefused() throws Exception {
        // loginAs stores the user; its screen is finished so that the edit button is tapped on a
        // newly created login screen.
        loginAs("ann@example.com", "Secret#1").finish();
        ServerDetailActivity details = openServerDetails(R.id.editButton);
        assertEquals(stub.url(), ((EditText) details.findViewById(R.id.serverUrlText)).getText().toString());
        assertEquals("Secret#1", ((EditText) details.findViewById(R.id.passwordText)).getText().toString());

        fill(details, stub.url(), "", "Secret#1");
        // An empty email is refused on the field itself, and nothing is started.
        assertEquals(details.getString(R.string.error_field_required), ((EditText) details.findViewById(R.id.emailIdText)).getError());
        assertNull(shadowOf(details).getNextStartedActivity());

        // Port 1 on localhost refuses connections, so the sign-in stops with the
        // unreachable-server toast.
        fill(details, "http://127.0.0.1:1", "ann@example.com", "Secret#1");
        waitFor(() -> "Server not reachable, please check the URL".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordLinkOpensItsScreen() throws Exception {
        ServerDetailActivity details = openServerDetails(R.id.signInButton);
        details.findViewById(R.id.forgotPasswordText).performClick();
        next(details, Forget_PasswordActivity.class);
    }

    @Test
    public void tappingTheTileSignsInAndOpensHome() throws Exception {
        signIn();
        // This user has a single space, so signing in chooses key 101 without asking.
        assertEquals("101", UserInfoDaataModel.getUserSpaceKey());
        assertEquals("Ann Lee", UserInfoDaataModel.getUserFullName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = loginAs("ann@example.com", "wrong");
        tapTile(login);
        // The server's own error text is shown as the toast.
        waitFor(() -> "Invalid password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsEndsTheSignInWithAMessage() throws Exception {
        LoginActivity login = loginAs("ann@example.com", "Secret#1");
        // The test sets the URL and token itself and calls basicConfigAndLoginStatus(true)
        // directly; a token the server rejects ends in the session-expired toast.
        URLUtil.serverURL = stub.url();
        UserInfoDaataModel.setUserAuthToken("forgotten");
        login.basicConfigAndLoginStatus(true);
        waitFor(() -> "Session got expired, Please login again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void userWithTwoSpacesPicksOne() throws Exception {
        LoginActivity login = loginAs("bob@example.com", "Secret#2");
        tapTile(login);
        // A user with two spaces gets a choice dialog; picking position 1 signs in to space 102.
        waitFor(() -> latestDialog() != null && latestDialog().getListView() != null);
        assertEquals(2, latestDialog().getListView().getAdapter().getCount());
        latestDialog().getListView().performItemClick(null, 1, 1);
        next(login, HomePageActivity.class);
        assertEquals("102", UserInfoDaataModel.getUserSpaceKey());
    }

    @Test
    public void openSessionElsewhereOffersForceLogin() throws Exception {
        LoginActivity login = loginAs("cal@example.com", "Secret#3");
        tapTile(login);
        // When the server reports a session open elsewhere, the dialog's positive button reads
        // Force Login, and pressing it completes the sign-in.
        waitFor(() -> latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("Force Login"));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(login, HomePageActivity.class);
    }
}
