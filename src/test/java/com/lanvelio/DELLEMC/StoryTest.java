/*
 * Robolectric tests of the story screen: its grid of views and their charts, one view opened full
 * screen, mailing a chart, parsing the view order, and an expired session leading back to login.
 * Most tests start from openStory, which shows Sales Story. The parser test calls
 * CubeViewParser.cubeViews directly with a hand-built response and checks the lists it leaves in
 * SharedClass.
 */
package com.lanvelio.DELLEMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.OpenDoucment.OpenDocumentActivity;

import com.lanvelio.DELLEMC.PluginService.CubeViewParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class StoryTest extends StubTest {

    @Test
    public void opensAStoryWithEveryViewsChart() throws Exception {
        StoryViewActivity story = openStory();
        GridView grid = story.findViewById(R.id.storyGridView);
        View item = grid.getAdapter().getView(2, null, grid);
        // A view's title line joins its title and description with a newline.
        assertEquals("Cost by Department\nThis year", ((TextView) item.findViewById(R.id.storyItemTitle)).getText().toString());
        assertEquals("Sales Story", ((TextView) story.findViewById(R.id.storyTitle)).getText().toString());
        // currentCubeViewData holds each view's rows as JSON text; at position 0, row 1 is West
        // with 250 sales.
        JSONArray sales = new JSONArray(SharedClass.currentCubeViewData.get(0));
        assertEquals("West", sales.getJSONObject(1).getString("Region"));
        assertEquals(250, sales.getJSONObject(1).getInt("Sales"));
        // The chart script for position 2 carries both that view's rows and its series.
        String script = injected(item.findViewById(R.id.storyItemWebView));
        assertTrue(script.contains("{\"Department\":\"Marketing\",\"Cost\":100}"));
        assertTrue(script.contains("\"series\":[\"Cost\"]"));
    }

    @Test
    public void aTappedViewOpensFullScreen() throws Exception {
        StoryViewActivity story = openStory();
        GridView grid = story.findViewById(R.id.storyGridView);
        // Tapping position 1 stores 1 in selectedCubeViewIndex and opens that view alone, with its
        // title and description in separate fields.
        grid.performItemClick(null, 1, 1);
        OpenDocumentActivity view = next(story, OpenDocumentActivity.class);
        assertEquals(1, SharedClass.selectedCubeViewIndex);
        assertEquals("Units by Product", ((TextView) view.findViewById(R.id.newOne)).getText().toString());
        assertEquals("All regions", ((TextView) view.findViewById(R.id.newTwo)).getText().toString());
        assertTrue(injected(view.findViewById(R.id.openDocWebView)).contains("{\"Product\":\"Paper\",\"Units\":55}"));
    }

    @Test
    public void aViewOrderEntryThatNoCubeViewDeclaresIsLeftOut() throws Exception {
        // viewOrder lists a ref, "gone", that no cube view declares, next to the real v11.
        String definition = "{\"story\":[{\"cube\":1,\"cubeview\":[{\"ref\":\"v11\",\"id\":\"11\",\"data\":\"Region,Sales\"}]}],"
                + "\"storyProperties\":{\"viewOrder\":[\"gone\",\"v11\"],\"viewCfg\":{}}}";
        // The response holds one cube with one view whose id 11 matches the story's v11 entry.
        JSONObject cube = new JSONObject().put("id", 1).put("name", "Sales Cube")
                .put("defenition", "{\"fieldDef\":{\"facts\":[\"Region\"],\"measures\":[\"Sales\"],\"time\":[]}}")
                .put("cubeViews", new JSONArray().put(new JSONObject().put("id", 11).put("defenition", "{\"title\":\"Sales by Region\",\"desc\":\"\"}")));
        CubeViewParser.cubeViews(new JSONObject().put("bizvizCubeCollection", new JSONArray().put(cube))
                .put("businessStory", new JSONObject().put("id", 500).put("name", "Sales Story").put("storyDefenition", definition)).toString());
        // Only the declared ref is kept, so the order holds only id 11, with its cube id 1 beside
        // it.
        assertEquals(Arrays.asList(11), SharedClass.viewOrderedID);
        assertEquals(Arrays.asList(1), SharedClass.cubeID);
    }

    @Test
    public void mailsTheChart() throws Exception {
        StoryViewActivity story = openStory();
        ((GridView) story.findViewById(R.id.storyGridView)).performItemClick(null, 0, 0);
        OpenDocumentActivity view = next(story, OpenDocumentActivity.class);
        view.findViewById(R.id.openDocShareIcon).performClick();
        // The share icon starts a chooser, and the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(view).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The chart is written as a JPEG in the app's files directory and shared through a
        // FileProvider content URI rather than a file path.
        File image = new File(view.getFilesDir(), "newImage.jpg");
        assertTrue(image.length() > 0);
        assertEquals("image/jpeg", mail.getType());
        assertEquals("content://com.lanvelio.DELLEMC.fileprovider/images/newImage.jpg", mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void anExpiredSessionReturnsToLogin() throws Exception {
        HomePageActivity home = signIn();
        ListView list = home.findViewById(R.id.homeListView);
        // Tapping the first home item loads three entries into the same list. With the token then
        // replaced, opening the second entry's story ends on the login screen.
        list.performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 3);
        UserInfoDaataModel.setUserAuthToken("expired");
        list.performItemClick(null, 1, 1);
        StoryViewActivity story = next(home, StoryViewActivity.class);
        next(story, LoginActivity.class);
    }
}
