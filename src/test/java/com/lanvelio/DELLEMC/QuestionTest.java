/*
 * Robolectric tests of asking questions from a story, either typed through search or spoken, and
 * of redrawing an answer for another data store. Each test opens the story, moves from screen to
 * screen with next, and answers the chart page with answerPage, whose returned string is the
 * javascript call the screen made. injected reads what was pushed into a WebView. The two
 * constants are definitions the page replies with, so title text and chart rows can be checked
 * against them. Item 1 of a data store dialog is the Cost Cube in these tests.
 */
package com.lanvelio.DELLEMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.NLP.FullScreenWebViewActivity;
import com.lanvelio.DELLEMC.NLP.New_NLP_Activity;
import com.lanvelio.DELLEMC.NLP.VoiceAssistance_Activity;
import com.lanvelio.DELLEMC.Search.SearchActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

public class QuestionTest extends StubTest {
    /** What drawview.html's createViewDef gives for "Sales by Region" in the Sales Cube. */
    static final String SALES_BY_REGION = "{\"title\":\"Sales by Region\",\"desc\":\"Sales Cube\",\"defaultChartClass\":\"MixedChart\","
            + "\"category\":[\"Region\"],\"series\":[\"Sales\"],\"filter\":{}}";
    static final String COST_BY_DEPARTMENT = "{\"title\":\"Cost by Department\",\"desc\":\"Cost Cube\","
            + "\"defaultChartClass\":\"MixedChart\",\"category\":[\"Department\"],\"series\":[\"Cost\"],\"filter\":{}}";

    /**
     * Casts because findViewById is used here through the plain Activity type, which yields a
     * View.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void searchSuggestsQuestionsAndInsertsNamesOfTheChosenDataStore() throws Exception {
        StoryViewActivity story = openStory();
        story.findViewById(R.id.storySearchIcon).performClick();
        SearchActivity search = next(story, SearchActivity.class);
        ListView suggestions = search.findViewById(R.id.search_listview);
        // The suggestion list is filled asynchronously, so the test polls until an adapter is set
        // rather than reading it at once.
        waitFor(() -> suggestions.getAdapter() != null);
        // The Sales Cube offers six suggested questions, and position 4 is Units by Product.
        assertEquals(6, suggestions.getAdapter().getCount());
        assertEquals("Units by Product", ((TextView) suggestions.getAdapter().getView(4, null, suggestions)).getText().toString());

        search.findViewById(R.id.dimesionmeasureicon).performClick();
        RecyclerView names = search.findViewById(R.id.recyclerViewMeaseuresDimension);
        waitFor(() -> names.getChildCount() == 4);
        EditText box = search.findViewById(R.id.edittext_searchquery);
        box.setText("total  in 2024");
        // The cursor sits at index 6, between the two spaces of "total  in 2024" ("total" is 0 to
        // 4, then spaces at 5 and 6).
        box.setSelection(6);
        names.getChildAt(2).performClick();
        // Child 2 of the name list is Region. It goes in at the cursor with a space on each side:
        // "total " + " Region " + " in 2024" gives this text.
        assertEquals("total  Region  in 2024", box.getText().toString());

        search.findViewById(R.id.dataStoreButton).performClick();
        // Picking item 1 switches to the Cost Cube, which reloads both lists: suggestions drop to
        // two and names drop to two, ending in Department.
        latestDialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> suggestions.getAdapter().getCount() == 2);
        assertEquals("Cost by Department", ((TextView) suggestions.getAdapter().getView(0, null, suggestions)).getText().toString());
        waitFor(() -> names.getChildCount() == 2 && ((TextView) names.getChildAt(1)).getText().toString().equals("Department"));

        suggestions.performItemClick(null, 0, 0);
        New_NLP_Activity answer = next(search, New_NLP_Activity.class);
        // The question screen asks the story's first data store; its picker asks the typed text again.
        waitFor(() -> text(answer, R.id.voiceInput).equals("no result found"));
        answer.findViewById(R.id.dataStoreButton).performClick();
        latestDialog().getListView().performItemClick(null, 1, 1);
        // Only after the store is switched does the page reply with the Cost definition, and the
        // title text then follows that reply.
        answerPage("drawview.html", COST_BY_DEPARTMENT);
        assertEquals("Cost by Department", text(answer, R.id.voiceInput));
    }

    @Test
    public void aTypedQuestionDrawsItsAnswerWhichOpensFullScreen() throws Exception {
        New_NLP_Activity answer = ask(openStory(), "sales by region");
        String script = answerPage("drawview.html", SALES_BY_REGION);
        // The definition reaches the page as one quoted string argument of createViewDef, hence
        // the quote before the brace.
        assertTrue(script.startsWith("javascript:createViewDef(\"{"));
        assertTrue(script.contains("\"name\":\"Sales Cube\""));
        // Besides the definition, the script carries the data store's name and its rows, such as
        // West with 250 sales.
        assertTrue(script.contains("{\"Region\":\"West\",\"Sales\":250}"));
        assertEquals("Sales by Region", text(answer, R.id.voiceInput));
        // The answer's own WebView receives a script holding the rows and the title taken from the
        // definition.
        String chart = injected(answer.findViewById(R.id.NLPWebView));
        assertTrue(chart.contains("{\"Region\":\"East\",\"Sales\":200}"));
        assertTrue(chart.contains("\"title\":\"Sales by Region\""));

        TabLayout tabs = answer.findViewById(R.id.tabs);
        // Six chart-type tabs. Selecting position 4 makes the screen ask the page again, and here
        // the page replies with the PieChart form of the definition.
        assertEquals(6, tabs.getTabCount());
        tabs.getTabAt(4).select();
        String pie = SALES_BY_REGION.replace("MixedChart", "PieChart");
        // Inside the script the definition is a string within a string, so its quotes appear
        // escaped with backslashes.
        assertTrue(answerPage("drawview.html", pie).contains("\\\"defaultChartClass\\\":\\\"PieChart\\\""));
        answer.findViewById(R.id.expandButton).performClick();
        FullScreenWebViewActivity full = next(answer, FullScreenWebViewActivity.class);
        // The expand button passes the latest definition, the pie one, as the "nlpDefinition"
        // extra, not the definition first drawn.
        assertEquals(pie, full.getIntent().getStringExtra("nlpDefinition"));
        assertTrue(injected(full.findViewById(R.id.NLPWebView)).contains("North"));
    }

    @Test
    public void aSpokenQuestionIsAskedAgainOfAnotherDataStore() throws Exception {
        StoryViewActivity story = openStory();
        story.findViewById(R.id.storyMicIcon).performClick();
        VoiceAssistance_Activity voice = next(story, VoiceAssistance_Activity.class);
        // One ACTION_DOWN touch on the speak button starts listening; no ACTION_UP is sent.
        voice.findViewById(R.id.btnSpeak).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("cost by department")));
        // getLatestSpeechRecognizer yields the recognizer the voice screen created, and
        // triggerOnResults feeds it the phrase as if it had been heard.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnResults(heard);
        // The story's first data store, the Sales Cube, knows no cost.
        waitFor(() -> text(voice, R.id.voiceInput).equals("no result found"));

        voice.findViewById(R.id.dataStoreButton).performClick();
        latestDialog().getListView().performItemClick(null, 1, 1);
        String script = answerPage("drawview.html", COST_BY_DEPARTMENT);
        assertTrue(script.contains("{\"Department\":\"Marketing\",\"Cost\":100}"));
        assertEquals("Cost by Department", text(voice, R.id.voiceInput));
        assertTrue(injected(voice.findViewById(R.id.NLPWebView)).contains("\"Support\",\"Cost\":40"));
    }

    @Test
    public void aMeasureAloneOffersItsDimensionsToPickFrom() throws Exception {
        New_NLP_Activity answer = ask(openStory(), "units");
        // The choice dialog appears only after the question has been processed, so the test waits
        // for it to be shown with its list attached.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().getListView() != null);
        ListView choices = latestDialog().getListView();
        // "units" names a measure with no dimension, so the dialog offers three full question
        // titles that split it different ways.
        assertEquals(3, choices.getCount());
        assertEquals("Units by Month", choices.getAdapter().getItem(2));
        // Position 1 is Units by Product; the page reply below matches it, and the title text then
        // shows it.
        choices.performItemClick(null, 1, 1);
        answerPage("drawview.html", "{\"title\":\"Units by Product\",\"desc\":\"Sales Cube\",\"defaultChartClass\":\"MixedChart\","
                + "\"category\":[\"Product\"],\"series\":[\"Units\"],\"filter\":{}}");
        assertEquals("Units by Product", text(answer, R.id.voiceInput));
        assertTrue(injected(answer.findViewById(R.id.NLPWebView)).contains("{\"Product\":\"Paper\",\"Units\":55}"));
    }
}
