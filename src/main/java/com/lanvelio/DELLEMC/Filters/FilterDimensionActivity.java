/*
 * Builds a sectioned, searchable list of filter names and fetches the distinct values of the
 * tapped one. onCreate fills one SectionModel per cube: a single section for the open view when
 * SharedClass.viewType_Global_Local is true, otherwise one for each global cube. The section
 * adaptor hands back its per-section item adapters through onClick, and the search box filters all
 * of them. onClickCalled takes a row's position and section index, stores the chosen name and
 * starts FilterServerSession. Its reply comes back to getFacts, which saves the values in
 * SharedClass and opens FilterFactsActivity.
 */
package com.lanvelio.DELLEMC.Filters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Filters.FilterFacts.FilterFactsActivity;
import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.PluginService.Filters_Parser;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;
import com.lanvelio.DELLEMC.Util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the names to filter on, one section per cube: every cube of the story for the global
 * filter, the open view's cube for the local one. A tapped name's distinct values open
 * FilterFactsActivity.
 */
public class FilterDimensionActivity extends AppCompatActivity implements SearchFilterCallBack, FilterFactsCallBack {
    /**
     * Sections are added in cube order, and onClickCalled's section argument indexes this list.
     */
    private final ArrayList<SectionModel> sections = new ArrayList<>();
    /**
     * Replaced whole by onClick. Until that runs the list is empty, so typing in the search box
     * filters nothing.
     */
    private ArrayList<FilterRecycleViewAdaptor> itemAdapters = new ArrayList<>();
    /**
     * A non-cancelable spinner that stays up from onClickCalled until getFacts dismisses it.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.addActivities("FilterDimensionsActivity", this);
        setContentView(R.layout.activity_filter_dimension);
        progressDialog = new AlertDialog.Builder(this)
                .setView(LayoutInflater.from(this).inflate(R.layout.progressbar, null)).setCancelable(false).create();
        findViewById(R.id.filterBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The local lists in SharedClass are parsed first so they are filled before addSections
        // reads them; this branch always makes exactly one section.
        if (SharedClass.viewType_Global_Local) {
            Filters_Parser.parsingFor_Dimen_measureLocal();
            addSections(SharedClass.cubeID_For_Local, SharedClass.filterDimensionsLocal, SharedClass.localFilterMeasures, SharedClass.localFilterTime);
        } else {
            // The i-th entry of each global list belongs to the i-th cube id. For example, with
            // two cube ids but only one dimensions entry, the second cube's section gets just its
            // measures and time names.
            for (int i = 0; i < SharedClass.globalcubeID.size(); i++) {
                addSections(SharedClass.globalcubeID.get(i), sublist(SharedClass.globalFilterDimensions, i),
                        sublist(SharedClass.globalFilterMeasures, i), sublist(SharedClass.globalFilterTime, i));
            }
        }
        // Passed straight to the section adaptor; it is null when the starting intent has no such
        // extra.
        RecyclerViewType type = (RecyclerViewType) getIntent().getSerializableExtra("recycler_view_type");
        RecyclerView recyclerView = findViewById(R.id.filterSectionRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SectionFilterRecyclerViewAdaptor(this, type, sections, this));

        ((EditText) findViewById(R.id.filterSearchText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every section's adapter gets the same text, so one search narrows all the
                // sections at once.
                for (FilterRecycleViewAdaptor adapter : itemAdapters) adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Wraps the i-th array in a one-item list, or returns an empty list when lists is shorter. For
     * example, lists of size 1 with i = 1 yields an empty list, so that cube gets no names from
     * this group and no index error is thrown.
     */
    private static ArrayList<JSONArray> sublist(ArrayList<JSONArray> lists, int i) {
        ArrayList<JSONArray> one = new ArrayList<>();
        if (i < lists.size()) one.add(lists.get(i));
        return one;
    }

    /** One section for a cube, labelled with its name, holding its facts, measures and time names. */
    private void addSections(int cubeId, ArrayList<JSONArray>... nameLists) {
        // Names are flattened in argument order: dimensions, then measures, then time. A
        // JSONException stops the loop, but the names read before it are kept.
        ArrayList<String> names = new ArrayList<>();
        try {
            for (ArrayList<JSONArray> lists : nameLists) {
                for (JSONArray list : lists) {
                    for (int i = 0; i < list.length(); i++) names.add(list.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The section is added even when parsing stopped part way, so section indexes stay aligned
        // with the cube order.
        sections.add(new SectionModel(SharedClass.dicWithCubeName_And_CubeID.get(cubeId), names));
    }

    @Override
    public void onClick(ArrayList<FilterRecycleViewAdaptor> arraylist) {
        itemAdapters = arraylist;
    }

    public void onClickCalled(int position, int section) throws JSONException {
        // section and position index the same lists the adaptor shows. The chosen name is stored
        // in SharedClass and is also the input to createFilterObject.
        SharedClass.selectDimen = sections.get(section).getItemArrayList().get(position);
        // The spinner is skipped when the activity is already finishing, since a dialog cannot be
        // shown on a closing window.
        if (!isFinishing()) {
            progressDialog.show();
        }
        FilterServerSession session = new FilterServerSession(this);
        // The delegate must be set before execute so that the reply reaches getFacts.
        session.asynInterFacedelegate = this;
        session.execute(Filter_DataModel.createFilterObject(SharedClass.selectDimen), "filterFact");
    }

    @Override
    public void getFacts(String s) {
        // Dismissed for every outcome, failures included.
        progressDialog.dismiss();
        // A null reply is shown as no connection, and the exact text "Session Out" as an expired
        // login. Anything else is parsed as JSON.
        if (s == null) {
            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
        } else if (s.equals("Session Out")) {
            Toast.makeText(this, "Session got expired, Please login again", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            // Clearing the task makes login the only screen left, so Back cannot return to the
            // filters.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            try {
                // The "data" array is stored as a string for the next screen. If the key is
                // missing or the reply is not JSON, a toast is shown and nothing opens.
                SharedClass.filter_Facts_list = new JSONObject(s).getJSONArray("data").toString();
                startActivity(new Intent(this, FilterFactsActivity.class));
            } catch (JSONException e) {
                Toast.makeText(this, "No values to filter on", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
