/*
 * Drives the home screen's document tree against the stub server. It covers listing the trees,
 * opening folders and going back, search and favourites. It also covers creating, renaming,
 * deleting, copying, cutting and moving entries, opening a wiki document, and the session and
 * connection failures. Rows are read as the adapter's strings in the form "Name - Type". Each
 * change is confirmed by waiting for rows to appear or vanish, since the server replies
 * asynchronously.
 */
package com.lanvelio.DELLEMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends StubTest {

    private static List<String> rows(HomePageActivity home) {
        ListView list = home.findViewById(R.id.homeListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    /**
     * Clicks the row at its position in the current list.
     */
    private static void tap(HomePageActivity home, String row) {
        ListView list = home.findViewById(R.id.homeListView);
        int position = rows(home).indexOf(row);
        list.performItemClick(null, position, position);
    }

    private static void action(HomePageActivity home, String row, String action) {
        ListView list = home.findViewById(R.id.homeListView);
        int position = rows(home).indexOf(row);
        // A long click opens the action dialog for the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // Move has index 4, which is clamped to 3, so Move and Cut click the same fourth item. The
        // move case then checks that the entry leaves its old folder.
        int index = Arrays.asList("Rename", "Delete", "Copy", "Cut", "Move").indexOf(action);
        latestDialog().getListView().performItemClick(null, Math.min(index, 3), 0);
    }

    /**
     * Runs the toolbar item whose title matches; a title that is not found does nothing.
     */
    private static void menu(HomePageActivity home, String title) {
        Toolbar toolbar = home.findViewById(R.id.homeToolbar);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            MenuItem item = toolbar.getMenu().getItem(i);
            if (item.getTitle().equals(title)) toolbar.getMenu().performIdentifierAction(item.getItemId(), 0);
        }
    }

    /**
     * Types into the open dialog's text field and confirms.
     */
    private static void answer(String text) {
        ((EditText) latestDialog().findViewById(android.R.id.edit)).setText(text);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForRow(HomePageActivity home, String row, boolean shown) throws Exception {
        waitFor(() -> rows(home).contains(row) == shown);
    }

    private HomePageActivity openMyDocuments() throws Exception {
        HomePageActivity home = signIn();
        tap(home, "My Documents");
        // My Documents counts as open once its first folder is listed.
        waitForRow(home, "Reports - Folder", true);
        return home;
    }

    @Test
    public void browsesTreesAndFolders() throws Exception {
        HomePageActivity home = signIn();
        // Before any tree opens, the list shows the five tree roots.
        assertEquals(Arrays.asList("My Documents", "Team Documents", "Drafts", "Shared Documents", "Favourites"), rows(home));
        tap(home, "My Documents");
        waitForRow(home, "Reports - Folder", true);
        assertEquals(Arrays.asList("Reports - Folder", "Sales Story - Story", "Read Me - Document"), rows(home));
        // Opening My Documents sets the search type to 1.
        assertEquals(1, SharedClass.searchDocType);
        tap(home, "Reports - Folder");
        waitFor(() -> rows(home).equals(Arrays.asList("Archive - Folder", "Notes - Document")));
        // Back goes up one folder, and then back to the roots.
        home.onBackPressed();
        waitForRow(home, "Reports - Folder", true);
        home.onBackPressed();
        assertEquals("My Documents", rows(home).get(0));
    }

    @Test
    public void searchesTheOpenTree() throws Exception {
        HomePageActivity home = openMyDocuments();
        EditText search = home.findViewById(R.id.homeSearchText);
        search.setText("notes");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(home).equals(Arrays.asList("Notes - Document")));
        search.setText("nothing like this");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no match the list empties and the empty message shows.
        waitFor(() -> rows(home).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeEmptyText).getVisibility());
    }

    @Test
    public void listsFavourites() throws Exception {
        HomePageActivity home = openMyDocuments();
        menu(home, "Favourites");
        waitFor(() -> rows(home).equals(Arrays.asList("Sales Story - Story", "Notes - Document")));
    }

    @Test
    public void createsAFolder() throws Exception {
        HomePageActivity home = openMyDocuments();
        menu(home, "New Folder");
        answer("Plans");
        waitForRow(home, "Plans - Folder", true);
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createsAStory() throws Exception {
        HomePageActivity home = openMyDocuments();
        menu(home, "New Story");
        answer("Forecast");
        waitForRow(home, "Forecast - Story", true);
    }

    @Test
    public void renamesAFolder() throws Exception {
        HomePageActivity home = openMyDocuments();
        action(home, "Reports - Folder", "Rename");
        // The new name holds a non-ASCII letter, which must survive the rename round trip.
        answer("R\u00e9sultats");
        waitForRow(home, "R\u00e9sultats - Folder", true);
        assertFalse(rows(home).contains("Reports - Folder"));
    }

    @Test
    public void deletesADocument() throws Exception {
        HomePageActivity home = openMyDocuments();
        action(home, "Read Me - Document", "Delete");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRow(home, "Read Me - Document", false);
    }

    @Test
    public void copiesADocumentIntoAFolder() throws Exception {
        HomePageActivity home = openMyDocuments();
        action(home, "Read Me - Document", "Copy");
        tap(home, "Reports - Folder");
        waitForRow(home, "Archive - Folder", true);
        menu(home, "Paste");
        // The copy shows in Reports and, after going back, the original is still in the parent.
        waitForRow(home, "Read Me - Document", true);
        home.onBackPressed();
        waitForRow(home, "Read Me - Document", true);
    }

    @Test
    public void cutsAFolderIntoAnotherTree() throws Exception {
        HomePageActivity home = openMyDocuments();
        action(home, "Reports - Folder", "Cut");
        // Goes back to the roots before opening another tree, so the cut crosses trees.
        home.onBackPressed();
        tap(home, "Team Documents");
        waitForRow(home, "Budgets - Folder", true);
        menu(home, "Paste");
        waitForRow(home, "Reports - Folder", true);
    }

    @Test
    public void movesADocumentIntoAFolder() throws Exception {
        HomePageActivity home = openMyDocuments();
        action(home, "Read Me - Document", "Move");
        tap(home, "Reports - Folder");
        waitForRow(home, "Archive - Folder", true);
        menu(home, "Paste");
        waitForRow(home, "Read Me - Document", true);
        home.onBackPressed();
        waitForRow(home, "Reports - Folder", true);
        // Unlike the copy, the moved document is gone from the parent.
        assertFalse(rows(home).contains("Read Me - Document"));
    }

    @Test
    public void opensAWikiDocument() throws Exception {
        HomePageActivity home = openMyDocuments();
        tap(home, "Read Me - Document");
        waitFor(() -> latestDialog().findViewById(android.R.id.message) != null
                && "Welcome to the sales space.".equals(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString()));
        // The opened document's node id is kept in SharedClass.
        assertEquals(102, SharedClass.selectWikiNodeID);
    }

    @Test
    public void expiredSessionGoesBackToLoginAndNoServerAsksForInternet() throws Exception {
        HomePageActivity home = signIn();
        // An expired token makes the next tree request end the session.
        UserInfoDaataModel.setUserAuthToken("expired");
        tap(home, "My Documents");
        next(home, LoginActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Session got expired"));

        // With the stub server stopped, requests fail like a lost connection.
        stub.stop();
        home.onBackPressed();
        tap(home, "Drafts");
        waitFor(() -> "Please Connect to Internet".equals(ShadowToast.getTextOfLatestToast()));
    }
}
