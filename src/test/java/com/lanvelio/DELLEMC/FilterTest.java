/*
 * Exercises global and local filters end to end against the stub server. A test opens the filter
 * list from a story or a single view, ticks values with an in or not-in condition, and checks the
 * view data that come back in SharedClass.currentCubeViewData. Helpers lay out the nested recycler
 * views by hand, since nothing draws them under test, and wait on the main looper for replies.
 * Other cases check that a request keeps its own filter and that a switch removes a name's
 * selection. They also check that a lost session or an unreadable definition closes the progress
 * dialog.
 */
package com.lanvelio.DELLEMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Cube_Data_Service.CubeViewDataServerSession;
import com.lanvelio.DELLEMC.Filters.FilterDimensionActivity;
import com.lanvelio.DELLEMC.Filters.FilterFacts.FilterFactsActivity;
import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.OpenDoucment.OpenDocumentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class FilterTest extends StubTest {

    /** The row of a name in the filter list: its label and its switch. */
    private static View nameRow(FilterDimensionActivity screen, String name) {
        // Measuring and laying out by hand makes each RecyclerView create the rows that
        // getChildCount reads. The outer list holds sections, and each section holds its own item
        // list.
        RecyclerView sections = screen.findViewById(R.id.filterSectionRecycler);
        sections.measure(0, 0);
        sections.layout(0, 0, 1000, 2000);
        for (int s = 0; s < sections.getChildCount(); s++) {
            RecyclerView items = sections.getChildAt(s).findViewById(R.id.item_recycler_view);
            items.measure(0, 0);
            items.layout(0, 0, 1000, 2000);
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView label = items.getChildAt(i).findViewById(R.id.filterText);
                if (label.getText().toString().equals(name)) return items.getChildAt(i);
            }
        }
        // A missing name fails the caller; the search case relies on this to see a row vanish.
        throw new AssertionError("no " + name);
    }

    /** Taps a name and waits for its values. */
    private static FilterFactsActivity openValues(FilterDimensionActivity screen, String name) throws Exception {
        // Two idle seconds let the list of names arrive before a row is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nameRow(screen, name).findViewById(R.id.filterText).performClick();
        return next(screen, FilterFactsActivity.class);
    }

    /** Taps a name, ticks values and applies, as a user filters. */
    private static FilterFactsActivity pickValues(FilterDimensionActivity screen, String name, int condition, String... values) throws Exception {
        return apply(openValues(screen, name), condition, values);
    }

    /**
     * The condition is the spinner position: 0 keeps only the ticked values and 1 leaves them out,
     * as the two global cases show. Each row is built fresh by getView, and its box is clicked
     * when its label is among the values. The apply tap then starts the request.
     */
    private static FilterFactsActivity apply(FilterFactsActivity facts, int condition, String... values) {
        ((Spinner) facts.findViewById(R.id.spinner_filterfactscondition)).setSelection(condition);
        ListView list = facts.findViewById(R.id.filterDimensionList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CheckBox box = list.getAdapter().getView(i, null, list).findViewById(R.id.chkAndroid);
            if (java.util.Arrays.asList(values).contains(box.getText().toString())) box.performClick();
        }
        facts.findViewById(R.id.applyBtn).performClick();
        return facts;
    }

    @Test
    public void globalFilterChangesEveryViewOfTheStory() throws Exception {
        StoryViewActivity story = openStory();
        story.findViewById(R.id.storyFilterIcon).performClick();
        FilterDimensionActivity screen = next(story, FilterDimensionActivity.class);
        FilterFactsActivity facts = pickValues(screen, "Region", 0, "East");
        waitFor(() -> facts.isFinishing() && screen.isFinishing());
        // Only East is left in the first view, as one row with Sales 200.
        assertEquals(new JSONArray("[{\"Region\":\"East\",\"Sales\":200}]").toString(), new JSONArray(SharedClass.currentCubeViewData.get(0)).toString());
        // The list keeps one reply per view, and the third view still has its Marketing data.
        assertEquals(3, SharedClass.currentCubeViewData.size());
        assertTrue(SharedClass.currentCubeViewData.get(2).contains("Marketing"));
    }

    @Test
    public void aViewDataRequestKeepsItsOwnFilterWhenAnotherIsMadeBeforeItRuns() throws Exception {
        signIn();
        String[] reply = new String[1];
        CubeViewDataServerSession first = new CubeViewDataServerSession(response -> reply[0] = response,
                "1101", "CUBEPROCESSSERVICE", "{\"Region\":{\"type\":\"in\",\"value\":[\"East\"]}}", "null");
        // Built after the first session but never run. If the filter were shared between sessions,
        // the first would now ask with "{}".
        new CubeViewDataServerSession(response -> { }, "1101", "CUBEPROCESSSERVICE", "{}", "null");
        first.execute(11);
        waitFor(() -> reply[0] != null);
        assertEquals("[{\"Region\":\"East\",\"Sales\":200}]", new JSONArray(reply[0]).toString());
    }

    @Test
    public void notInLeavesTheChosenValuesOutAndTheSwitchClearsASelection() throws Exception {
        StoryViewActivity story = openStory();
        story.findViewById(R.id.storyFilterIcon).performClick();
        FilterDimensionActivity screen = next(story, FilterDimensionActivity.class);
        FilterFactsActivity facts = pickValues(screen, "Region", 1, "East", "West");
        waitFor(facts::isFinishing);
        // Not in East and West leaves only North.
        assertEquals("[{\"Region\":\"North\",\"Sales\":30}]", new JSONArray(SharedClass.currentCubeViewData.get(0)).toString());

        story.findViewById(R.id.storyFilterIcon).performClick();
        FilterDimensionActivity again = next(story, FilterDimensionActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        android.widget.Switch toggle = nameRow(again, "Region").findViewById(R.id.switch1);
        // The switch is on because Region is still filtered; turning it off removes Region from
        // the global selection.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(SharedClass.selectedDimAndFacts.containsKey("Region"));

        // While the list is searched, a switch turned on opens its own name's values.
        ((android.widget.EditText) again.findViewById(R.id.filterSearchText)).setText("qua");
        // Waits until the search has hidden Department, which shows as nameRow failing.
        waitFor(() -> { try { nameRow(again, "Department"); return false; } catch (AssertionError gone) { return true; } });
        nameRow(again, "Quarter").findViewById(R.id.switch1).performClick();
        next(again, FilterFactsActivity.class);
        // The values screen opened for Quarter alone, with its values.
        assertEquals("Quarter", SharedClass.selectDimen);
        assertEquals("[\"Q1\",\"Q2\"]", SharedClass.filter_Facts_list);
    }

    /** Opens the values of a name of the view at that grid position, as a user starts a local filter. */
    private FilterFactsActivity openLocalValues(int position, String name) throws Exception {
        StoryViewActivity story = openStory();
        ((android.widget.GridView) story.findViewById(R.id.storyGridView)).performItemClick(null, position, position);
        OpenDocumentActivity view = next(story, OpenDocumentActivity.class);
        // The filter icon of a single view opens the same list in local mode.
        view.findViewById(R.id.openDocFilterIcon).performClick();
        return openValues(next(view, FilterDimensionActivity.class), name);
    }

    @Test
    public void aGlobalFilterAfterALocalOneThatTheSessionEndedFiltersEveryView() throws Exception {
        FilterFactsActivity facts = openLocalValues(1, "Product");
        ListView list = facts.findViewById(R.id.filterDimensionList);
        // Ticks the first value by an item click instead of through its box.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // An ended token makes the apply request come back as an ended session.
        UserInfoDaataModel.setUserAuthToken("ended");
        facts.findViewById(R.id.applyBtn).performClick();
        next(facts, LoginActivity.class);
        // Going to sign-in must also close the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        StoryViewActivity story = openStory();
        story.findViewById(R.id.storyFilterIcon).performClick();
        FilterDimensionActivity screen = next(story, FilterDimensionActivity.class);
        FilterFactsActivity global = pickValues(screen, "Region", 0, "East");
        waitFor(global::isFinishing);
        // A fresh global filter afterwards still refreshes all three views.
        assertEquals(3, SharedClass.currentCubeViewData.size());
    }

    @Test
    public void aLocalFilterOnAnUnreadableViewDefinitionClosesItsProgressDialog() throws Exception {
        FilterFactsActivity facts = openLocalValues(0, "Product");
        // A definition that is not JSON makes the local filter fail; the dialog must still close.
        SharedClass.viewIdAndViewDefinition.put(SharedClass.viewOrderedID.get(0), "not a definition");
        facts.findViewById(R.id.applyBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void localFilterChangesTheOpenView() throws Exception {
        FilterFactsActivity facts = apply(openLocalValues(0, "Product"), 0, "Pens");
        // A filtertag of 1 marks the local filter as applied.
        waitFor(() -> SharedClass.filtertag == 1);
        // A newly built view screen shows the filtered data, which is read back from the script
        // injected into its WebView.
        OpenDocumentActivity shown = Robolectric.buildActivity(OpenDocumentActivity.class).setup().get();
        String script = injected(shown.findViewById(R.id.openDocWebView));
        assertTrue(script.contains("[{\"Region\":\"East\",\"Sales\":120},{\"Region\":\"West\",\"Sales\":200}]"));
        // The local filter replaces the view's entry rather than adding one, so there are still
        // three.
        assertEquals(3, SharedClass.currentCubeViewData.size());
        assertTrue(facts.isFinishing());
    }
}
