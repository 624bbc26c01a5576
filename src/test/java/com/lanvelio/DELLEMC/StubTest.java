package com.lanvelio.DELLEMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.NLP.New_NLP_Activity;
import com.lanvelio.DELLEMC.Search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import portal.PortalStub;

/** Starts a fresh stand-in portal server for each test and drives the app's screens against it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubTest.PageRecorder.class)
public abstract class StubTest {
    protected PortalStub stub;
    private HttpServer errorPage;

    @Before
    public void startStub() throws Exception {
        stub = PortalStub.start(0);
        // The app keeps its filter selections in static fields for the whole process.
        SharedClass.selectedDimAndFacts.clear();
        SharedClass.selectedDimForDiffCube.clear();
        SharedClass.selectedDimForDiffCubeLocal.clear();
        SharedClass.filtertag = 0;
        PageRecorder.pages.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopStub() {
        stub.stop();
        if (errorPage != null) errorPage.stop(0);
    }

    /** Points the app at a server that answers every request with a plain error page, as a broken proxy does. */
    protected void serveErrorPage() throws Exception {
        errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] page = "<html><body>Service Unavailable</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        errorPage.start();
        URLUtil.serverURL = "http://127.0.0.1:" + errorPage.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        fail("timed out");
    }

    /** Waits for the activity to start another one of the given class and creates it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    protected LoginActivity loginAs(String email, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("url", stub.url()).putString("email", email).putString("password", password)
                .putString("userName", email).commit();
        return Robolectric.setupActivity(LoginActivity.class);
    }

    /** Taps the stored user's tile, as a user signs in. */
    protected static void tapTile(LoginActivity login) {
        GridView grid = login.findViewById(R.id.loginGridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    protected HomePageActivity signIn() throws Exception {
        LoginActivity login = loginAs("ann@example.com", "Secret#1");
        tapTile(login);
        return next(login, HomePageActivity.class);
    }

    /** Signs in and taps the seeded story in My Documents, as a user opens it. */
    protected StoryViewActivity openStory() throws Exception {
        return openStory(0, 3, 1);
    }

    /** Signs in, opens the tree at that row, waits for its nodes and taps the story at that row. */
    protected StoryViewActivity openStory(int tree, int nodes, int row) throws Exception {
        HomePageActivity home = signIn();
        ListView list = home.findViewById(R.id.homeListView);
        list.performItemClick(null, tree, tree);
        waitFor(() -> list.getAdapter().getCount() == nodes);
        list.performItemClick(null, row, row);
        StoryViewActivity story = next(home, StoryViewActivity.class);
        waitForViews(story, 3);
        return story;
    }

    /** Waits for the story's own answer: until it comes, the grid counts the views that the last story left. */
    protected static void waitForViews(StoryViewActivity story, int views) throws Exception {
        GridView grid = story.findViewById(R.id.storyGridView);
        TextView title = story.findViewById(R.id.storyTitle);
        waitFor(() -> title.length() > 0 && grid.getAdapter().getCount() == views);
    }

    /** Types the question on the story's search screen and sends it. */
    protected static New_NLP_Activity ask(StoryViewActivity story, String question) throws Exception {
        story.findViewById(R.id.storySearchIcon).performClick();
        SearchActivity search = next(story, SearchActivity.class);
        EditText box = search.findViewById(R.id.edittext_searchquery);
        box.setText(question);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(search, New_NLP_Activity.class);
    }

    /** Finishes the chart page's load, as the device would, and returns the script the app injects. */
    protected static String injected(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/Charts/map.html", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        return shadow.getLastLoadedUrl();
    }

    /** Keeps every WebView that gets a client, also the hidden ones that run the asset pages. */
    @Implements(WebView.class)
    public static class PageRecorder extends ShadowWebView {
        static final List<WebView> pages = new ArrayList<>();
        @RealObject private WebView real;

        @Implementation
        @Override
        protected void setWebViewClient(WebViewClient client) {
            super.setWebViewClient(client);
            pages.add(real);
        }
    }

    /**
     * Plays the device's part for a hidden asset page: waits for the app to load it, finishes the
     * load, answers the script that the app runs there with what the page computes for that input,
     * and returns that script.
     */
    protected static String answerPage(String page, String result) throws Exception {
        final WebView[] view = new WebView[1];
        waitFor(() -> {
            for (WebView v : PageRecorder.pages) {
                ShadowWebView s = shadowOf(v);
                if (s.getLastLoadedUrl().equals("file:///android_asset/" + page) && s.getLastEvaluatedJavascript() == null) view[0] = v;
            }
            return view[0] != null;
        });
        ShadowWebView shadow = shadowOf(view[0]);
        shadow.getWebViewClient().onPageFinished(view[0], shadow.getLastLoadedUrl());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(result);
        return shadow.getLastEvaluatedJavascript();
    }
}
