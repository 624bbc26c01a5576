/*
 * Robolectric tests of saving an answer as a new view of the open story, either the whole chart or
 * one measure tile from the More Info screen. A save shows a progress dialog, and a successful one
 * replaces it with a confirming AlertDialog. That dialog's positive button closes the question
 * screens and leaves the story with a fourth view. Failed saves are checked through the toast and
 * through the progress dialog being closed. TILES is the KPI page's reply, an array whose data and
 * definition fields are each JSON text inside the JSON, hence the double escaping.
 */
package com.lanvelio.DELLEMC;

import static com.lanvelio.DELLEMC.QuestionTest.COST_BY_DEPARTMENT;
import static com.lanvelio.DELLEMC.QuestionTest.SALES_BY_REGION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.NLP.NLP_StatsActivity;
import com.lanvelio.DELLEMC.NLP.New_NLP_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SaveAnswerTest extends StubTest {
    /** What draw_nlp_kpi_tile.html's processNlPStatData gives for "Sales and Units by Region". */
    static final String TILES = "[{\"data\":\"[{\\\"Sales\\\":480}]\",\"definition\":\"{\\\"title\\\":\\\"Sales\\\",\\\"desc\\\":\\\"Total\\\","
            + "\\\"defaultChartClass\\\":\\\"KPITile\\\",\\\"category\\\":[],\\\"series\\\":[\\\"Sales\\\"],\\\"filter\\\":{}}\"},"
            + "{\"data\":\"[{\\\"Units\\\":92}]\",\"definition\":\"{\\\"title\\\":\\\"Units\\\",\\\"desc\\\":\\\"Total\\\","
            + "\\\"defaultChartClass\\\":\\\"KPITile\\\",\\\"category\\\":[],\\\"series\\\":[\\\"Units\\\"],\\\"filter\\\":{}}\"}]";

    @Test
    public void moreInfoShowsATilePerMeasureAndATileIsSavedIntoTheStory() throws Exception {
        StoryViewActivity story = openStory();
        New_NLP_Activity answer = ask(story, "sales and units by region");
        answerPage("drawview.html", "{\"title\":\"Sales, Units by Region\",\"desc\":\"Sales Cube\",\"defaultChartClass\":\"MixedChart\","
                + "\"category\":[\"Region\"],\"series\":[\"Sales\",\"Units\"],\"filter\":{}}");
        // With two series in the answer, the screen asks the KPI page for one tile per measure;
        // the returned string is the processNlPStatData call carrying the answer's definition.
        String script = answerPage("NLP_KPI_TILE/draw_nlp_kpi_tile.html", TILES);
        assertTrue(script.startsWith("javascript:processNlPStatData({"));
        assertTrue(script.contains("\"series\":[\"Sales\",\"Units\"]"));
        // More Info is visible once the tile reply has arrived.
        assertEquals(View.VISIBLE, answer.findViewById(R.id.moreInfoBtn).getVisibility());

        answer.findViewById(R.id.moreInfoBtn).performClick();
        NLP_StatsActivity tiles = next(answer, NLP_StatsActivity.class);
        GridView grid = tiles.findViewById(R.id.NLPStatsGridView);
        // One grid item per TILES element, Sales at 0 and Units at 1.
        assertEquals(2, grid.getAdapter().getCount());
        View tile = grid.getAdapter().getView(1, null, grid);
        // The tile's WebView gets its data still as JSON text, so the quotes stay escaped within
        // the script.
        assertTrue(injected(tile.findViewById(R.id.statWebView)).contains("[{\\\"Units\\\":92}]"));

        // The working address is kept so that it can be put back after the rejected save made
        // while the error page is served.
        String portal = URLUtil.serverURL;
        serveErrorPage();
        tile.findViewById(R.id.statsButton).performClick();
        waitFor(() -> "The server did not accept the change".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected save must close its progress dialog as well as show the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        URLUtil.serverURL = portal;
        tile.findViewById(R.id.statsButton).performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        grid.getAdapter().getView(0, null, grid);
        // Once the server accepts the save, the progress dialog gives way to the confirming
        // AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertFalse(progress.isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes both the tiles screen and the question screen beneath it, returning
        // to the story.
        waitFor(() -> tiles.isFinishing() && answer.isFinishing());
        GridView views = story.findViewById(R.id.storyGridView);
        // The new tile is added as position 3, making four views, and it draws the Units total of
        // 92 as plain rows.
        assertEquals(4, views.getAdapter().getCount());
        assertTrue(injected(views.getAdapter().getView(3, null, views).findViewById(R.id.storyItemWebView)).contains("[{\"Units\":92}]"));
    }

    @Test
    public void anAnswerAskedAgainOfAnotherDataStoreIsSavedUnderItAndStaysThere() throws Exception {
        StoryViewActivity story = openStory();
        // The answer is drawn first for the Sales Cube and then redrawn for the Cost Cube under a
        // title with a non-ASCII letter. The save must therefore use the second store and keep the
        // text intact.
        New_NLP_Activity answer = ask(story, "units by region and cost by department");
        answerPage("drawview.html", "{\"title\":\"Units by Region\",\"desc\":\"Sales Cube\",\"defaultChartClass\":\"MixedChart\","
                + "\"category\":[\"Region\"],\"series\":[\"Units\"],\"filter\":{}}");
        answer.findViewById(R.id.dataStoreButton).performClick();
        latestDialog().getListView().performItemClick(null, 1, 1);
        answerPage("drawview.html", COST_BY_DEPARTMENT.replace("Cost by", "Co\u00fbt by"));
        answer.findViewById(R.id.addButton).performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // The save has answered once the latest dialog is no longer the progress one.
        waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(answer::isFinishing);
        GridView views = story.findViewById(R.id.storyGridView);
        assertEquals(4, views.getAdapter().getCount());
        View saved = views.getAdapter().getView(3, null, views);
        // A saved view's title line is its title and its description joined by a newline.
        assertEquals("Co\u00fbt by Department\nCost Cube", ((TextView) saved.findViewById(R.id.storyItemTitle)).getText().toString());
        assertTrue(injected(saved.findViewById(R.id.storyItemWebView)).contains("\"title\":\"Co\u00fbt by Department\""));

        // A newly built story screen loads the story again. Finding the view there with its Cost
        // rows shows it was kept under the Cost Cube.
        StoryViewActivity again = Robolectric.buildActivity(StoryViewActivity.class).setup().get();
        waitForViews(again, 4);
        GridView reopened = again.findViewById(R.id.storyGridView);
        View view = reopened.getAdapter().getView(3, null, reopened);
        assertEquals("Co\u00fbt by Department\nCost Cube", ((TextView) view.findViewById(R.id.storyItemTitle)).getText().toString());
        String chart = injected(view.findViewById(R.id.storyItemWebView));
        assertTrue(chart.contains("{\"Department\":\"Marketing\",\"Cost\":100}"));
        assertTrue(chart.contains("{\"Department\":\"Support\",\"Cost\":40}"));
    }

    @Test
    public void aSaveWithoutAReadableReplyClosesItsProgressDialogAndSaysSo() throws Exception {
        New_NLP_Activity answer = ask(openStory(), "sales by region");
        answerPage("drawview.html", SALES_BY_REGION);
        // A reply the app cannot read ends in the "did not accept" toast.
        serveErrorPage();
        answer.findViewById(R.id.addButton).performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "The server did not accept the change".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        // Port 1 on localhost refuses connections, so the failure is reported as no internet.
        URLUtil.serverURL = "http://127.0.0.1:1";
        answer.findViewById(R.id.addButton).performClick();
        waitFor(() -> "Please Connect to Internet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void aViewIsSavedUnderItsCubeAlsoWhenTheStoryHoldsTheCubeIdAsText() throws Exception {
        StoryViewActivity story = openStory();
        // The first cube's numeric id is replaced with the text "1", and the save must still match
        // the view to that cube.
        SharedClass.selectedBusinessStoryData.getJSONArray("story").getJSONObject(0).put("cube", "1");
        New_NLP_Activity answer = ask(story, "sales by region");
        answerPage("drawview.html", SALES_BY_REGION);
        answer.findViewById(R.id.addButton).performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(answer::isFinishing);
        // Four views after reloading show that the save went through.
        waitForViews(Robolectric.buildActivity(StoryViewActivity.class).setup().get(), 4);
    }

    @Test
    public void aSharedStoryTakesNoNewViews() throws Exception {
        // These arguments open a story that the app treats as shared, so Add is refused with a
        // toast.
        New_NLP_Activity answer = ask(openStory(3, 1, 0), "sales by region");
        answerPage("drawview.html", SALES_BY_REGION);
        answer.findViewById(R.id.addButton).performClick();
        assertEquals("Can't add views inside Shared documents and Favourite documents", ShadowToast.getTextOfLatestToast());
    }
}
