/*
 * Shows a search screen that loads query suggestions for the chosen data store from the plugin
 * server and hands a typed or picked query on to the NLP screen. onCreate builds the views,
 * prefills the box from the "searchText" extra, shows a blocking progress dialog and posts the
 * cube id from getDataForPluginService as "getNLPQuery"; the callback fills the list from the
 * reply's "data" array. onStart wires the listeners: the data-store picker repeats that request
 * for a new index and rebuilds the measures/dimension list, the info icon swaps between the two
 * lists, and the IME search action or a tapped suggestion starts New_NLP_Activity with a
 * "voiceResult" extra and closes this screen. getValue takes values picked in the recycler adapter
 * and inserts them into the query at the cursor or over the selection. State shared across these
 * paths is the static SharedClass data-store fields plus arrayList, which item clicks index into.
 */
package com.lanvelio.DELLEMC.Search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.NLP.New_NLP_Activity;
import com.lanvelio.DELLEMC.PluginService.PluginServerSession;
import com.lanvelio.DELLEMC.PluginService.pluginDelegateInterface;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements GetValueFromRecyclerView{
    private EditText searchQuery;
    private ListView listViewSearch;
    private SearchAdapter searchAdapter;
    /**
     * Suggestions from the latest successful reply; it is replaced on each reply, and row taps
     * index into it, so it must stay the list the current SearchAdapter was built from.
     */
    private ArrayList<String> arrayList;
    private Toolbar toolbar;
    /**
     * Non-cancelable dialog shown during every server request; only the callbacks below dismiss
     * it.
     */
    private AlertDialog progressDialog;
    /**
     * Cube id last sent to the server, set from SharedClass by getDataForPluginService and by the
     * data-store picker.
     */
    private String cube1;
    private ImageView dimesionmeasureicon;

    private RecyclerView recyclerViewMeaseuresDimension;
    private MeasuresDimensionRecyclerViewAdapter measuresDimensionRecyclerViewAdapter;
    private ImageView ivBackButton;
    private TextView tvTitleScreen;
    private ImageView dataStoreButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        inflateViews();
        setToolBar();
        recyclerViewMeaseuresDimension.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewMeaseuresDimension.setLayoutManager(linearLayoutManager);
        setAdapter();

        // Prefills the query from the launching intent and puts the cursor at its end, so getValue
        // appends rather than inserts.
        if(getIntent().getStringExtra("searchText")!=null){
            searchQuery.setText(getIntent().getStringExtra("searchText"));
            searchQuery.setSelection(getIntent().getStringExtra("searchText").length());
        }

        // set progress Dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.progressbar, null);
        dialogBuilder.setView(dialogView);
        // With cancel disabled, the dialog closes only through the dismiss calls in the callback,
        // so every reply branch except the login redirects dismisses it.
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();
        // Showing a dialog for an activity that is already finishing fails at window level, hence
        // the guard here and before each dismiss.
        if (!isFinishing()) {
            progressDialog.show();
        }

        // Besides building the body, this call sets cube1 from the current
        // SharedClass.dataStoreIndex.
        String jsonString = getDataForPluginService();
        // get NLP JSON and set adapter
        new PluginServerSession(new pluginDelegateInterface() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void storyViewCallBack(String response) {
                if(response!=null) {
                    // These sentinel strings are checked before parsing because they are not JSON
                    // and would otherwise fall into the JSONException branch.
                    if(response.equals("Session Out")){
                        Toast.makeText(getApplicationContext(), "Session got expired, Please login again", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back from the
                        // login screen cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }else if(response.equals("No Response From Server")){
                        Toast.makeText(getApplicationContext(), "Server Error, Please login again", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }else {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray throws JSONException when "data" is missing or not an
                            // array, which sends control to the catch block.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                arrayList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getString turns each element into text, so numbers in the
                                    // array also become suggestions.
                                    arrayList.add(jsonArray.getString(i));
                                }
                                // An empty "data" array builds no adapter, leaving whatever the
                                // list showed before (nothing on first load).
                                if (arrayList != null && arrayList.size() > 0) {
                                    searchAdapter = new SearchAdapter(SearchActivity.this, arrayList);
                                    listViewSearch.setAdapter(searchAdapter);
                                }
                                if (!isFinishing()) {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {

                            if (!isFinishing()) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                }else {
                    // A null reply is treated as no network; the dialog is dismissed and the user
                    // stays on this screen.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Please Connect to Internet",Toast.LENGTH_SHORT).show();

                }
            }
        }).execute("getNLPQuery",jsonString);
    }

    // get Data for onCubeSelction
    public String getDataForPluginService(){
        Map<String, String> dataMap = new HashMap<>();
        // Two-step lookup: the list entry at dataStoreIndex is used as the key into
        // dataStoreName_WithCubeID, giving the cube id.
        cube1 = SharedClass.dataStoreName_WithCubeID.get(SharedClass.cubeIDWith_DataStoreName.get(SharedClass.dataStoreIndex));
        dataMap.put("cubeId",cube1);

        // The map becomes a one-field body such as {"cubeId":"<id>"}.
        JSONObject jsonObjectCubeID = new JSONObject(dataMap);
        String jsonString = jsonObjectCubeID.toString();
        System.out.println("bodyData=="+jsonString);
        return jsonString;
    }

    // TOOLBAR
    public void setToolBar() {
        // Replaces the toolbar reference set in inflateViews with the nlpToolBar view.
        toolbar = (Toolbar)findViewById(R.id.nlpToolBar);
        ivBackButton = (ImageView)findViewById(R.id.backButonimg);
        tvTitleScreen = (TextView)findViewById(R.id.storyViewTitle);
        dimesionmeasureicon = (ImageView)findViewById(R.id.dimesionmeasureicon);
        dimesionmeasureicon.setVisibility(View.VISIBLE);
        dataStoreButton  = (ImageView)findViewById(R.id.dataStoreButton);
        // Both toolbar icons are made visible here, because onStart attaches click listeners to
        // them.
        dataStoreButton.setVisibility(View.VISIBLE);
        tvTitleScreen.setText("Search");
    }

    private void inflateViews() {
        listViewSearch=(ListView)findViewById(R.id.search_listview);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        recyclerViewMeaseuresDimension = (RecyclerView)findViewById(R.id.recyclerViewMeaseuresDimension);
        searchQuery=(EditText)findViewById(R.id.edittext_searchquery);

    }

    private void setAdapter() {
        // Creates a fresh adapter each call, so calling this again after a store change rebuilds
        // the measures/dimension list.
        measuresDimensionRecyclerViewAdapter = new MeasuresDimensionRecyclerViewAdapter(this,2);
        recyclerViewMeaseuresDimension.setAdapter(measuresDimensionRecyclerViewAdapter);
        // Registers this activity as the GetValueFromRecyclerView receiver, so picks in the
        // recycler arrive in getValue.
        measuresDimensionRecyclerViewAdapter.onGetData(this);

    }

    @Override
    protected void onStart() {
        // Listeners are set on every start; each setter replaces the previous listener, so they do
        // not stack.
        super.onStart();
        // select data store and set Adapter
        dataStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("listiningiigign == ");
                AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                builder.setTitle("Select DataStore");

                // Items are the data-store list itself, so the tapped index is also the index into
                // cubeIDWith_DataStoreName.
                builder.setItems(SharedClass.cubeIDWith_DataStoreName.toArray(new String[SharedClass.cubeIDWith_DataStoreName.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int index) {

                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                        // Resets the shared nlpStatsInputResponse to empty before switching
                        // stores.
                        SharedClass.nlpStatsInputResponse = "";
                        cube1 = SharedClass.dataStoreName_WithCubeID.get(SharedClass.cubeIDWith_DataStoreName.get(index));
                        // Must be stored before getDataForPluginService, which reads
                        // dataStoreIndex to pick the cube id; an unreadable reply restores it.
                        final int shownStore = SharedClass.dataStoreIndex;
                        SharedClass.dataStoreIndex = index;
                        String jsonString = getDataForPluginService();


                        new PluginServerSession(new pluginDelegateInterface() {
                            @RequiresApi(api = Build.VERSION_CODES.N)
                            @Override
                            public void storyViewCallBack(String response) {
                                if (response != null) {
                                    if(response.equals("Session Out")){
                                        Toast.makeText(getApplicationContext(), "Session got expired, Please login again", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                    }else if(response.equals("No Response From Server")){
                                        Toast.makeText(getApplicationContext(), "Server Error, Please login again", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                    }else {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                                            if (jsonArray != null) {
                                                arrayList = new ArrayList<>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    arrayList.add(jsonArray.getString(i));
                                                }
                                                // The list always shows the new store's
                                                // suggestions, also when it has none, so a tap
                                                // never reads past them.
                                                searchAdapter = new SearchAdapter(SearchActivity.this, arrayList);
                                                listViewSearch.setAdapter(searchAdapter);

                                                // The measures/dimension list is rebuilt only after
                                                // a parsable reply for the new store; on errors the
                                                // old one remains.
                                                setAdapter();

                                                if (!isFinishing()) {
                                                    if (progressDialog.isShowing())
                                                        progressDialog.dismiss();
                                                }
                                            }
                                        } catch (JSONException e) {

                                            if (!isFinishing()) {
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                            }
                                            e.printStackTrace();
                                            SharedClass.dataStoreIndex = shownStore;
                                        }
                                    }
                                } else {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }).execute("getNLPQuery", jsonString);
                    }
                });
                builder.show();
            }
        });



        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // on search action open the NLP screen with the typed query
        searchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    final Intent intent = new Intent(SearchActivity.this, New_NLP_Activity.class);
                    if(searchQuery.getText()!=null)
                        intent.putExtra("voiceResult",searchQuery.getText().toString());
                    startActivity(intent);
                    // Closing this screen means Back from the NLP screen skips the search screen.
                    finish();
                    return true;        // consume.
                } else {
                    return false;
                }
            }
        });

        // Dimesnion and Measure icon
        dimesionmeasureicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between suggestions and the measures/dimension list; the filled icon
                // marks that the recycler list is showing.
                if(listViewSearch.getVisibility()==View.VISIBLE) {
                    listViewSearch.setVisibility(View.GONE);
                    dimesionmeasureicon.setImageResource(R.drawable.information_filled);
                    recyclerViewMeaseuresDimension.setVisibility(View.VISIBLE);
                }
                else {
                    listViewSearch.setVisibility(View.VISIBLE);
                    dimesionmeasureicon.setImageResource(R.drawable.information);
                    recyclerViewMeaseuresDimension.setVisibility(View.GONE);
                }
            }
        });

        listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long l) {
                Intent intent = new Intent(SearchActivity.this,New_NLP_Activity.class);
                // Rows come from arrayList and SearchAdapter shows at most its first 20, so index
                // is always a valid position in it.
                if(arrayList!=null)
                    intent.putExtra("voiceResult",arrayList.get(index));
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void getValue(String value) {
        // Equal start and end means a bare caret, so the value is inserted; otherwise the selected
        // range is replaced below.
        if(searchQuery.getSelectionStart()==searchQuery.getSelectionEnd()){
            if(searchQuery.getText() != null) {
                // Text that is empty or only whitespace is replaced entirely by the value.
                if (!searchQuery.getText().toString().trim().isEmpty()) {
                    String query = searchQuery.getText().toString();
                    // Caret inside the text: the value is padded with a space on each side.
                    // Example: "sales region" with caret 5 and value "revenue" gives "sales
                    // revenue  region".
                    if (query.length() != searchQuery.getSelectionEnd()) {
                        CharSequence beforeHalf = query.subSequence(0, searchQuery.getSelectionStart());
                        CharSequence afterHalf = query.subSequence(searchQuery.getSelectionStart(), query.length());
                        query = beforeHalf + " " + value + " " + afterHalf;

                        int selectionPosition = searchQuery.getSelectionStart();
                        searchQuery.setText(query);
                        // The caret moves past the leading space and the value: 5 + 1 + 7 = 13,
                        // just after "revenue" in the example.
                        searchQuery.setSelection(selectionPosition + 1 + value.length());

                    } else {
                        // Caret at the end: the value is appended after one space, e.g. "sales" +
                        // "revenue" gives "sales revenue" with the caret at 13.
                        query = query.subSequence(0, searchQuery.getSelectionStart()) + " " + value;
                        searchQuery.setText(query);
                        searchQuery.setSelection(searchQuery.getText().length());
                    }

                } else {
                    searchQuery.setText(value);
                    searchQuery.setSelection(value.length());
                }
            }
            else {
                // A null text is handled like an empty box.
                searchQuery.setText(value);
                searchQuery.setSelection(value.length());
            }
        }
        else{
            if(searchQuery.getText() != null) {
                if (!searchQuery.getText().toString().trim().isEmpty()) {
                    String query = searchQuery.getText().toString();

                    // replace only the selected range, not every occurrence of the selected text
                    String userReplacedQuery = query.subSequence(0, searchQuery.getSelectionStart()) + value
                            + query.subSequence(searchQuery.getSelectionEnd(), query.length());
                    // Example: "total sales" with "sales" selected (6 to 11) and value "revenue"
                    // becomes "total revenue", caret at 6 + 7 = 13.
                    int selectionPosition = searchQuery.getSelectionStart();
                    searchQuery.setText(userReplacedQuery);
                    searchQuery.setSelection(selectionPosition + value.length());
                } else {
                    searchQuery.setText(value);
                    searchQuery.setSelection(value.length());
                }
            }
            else {
                searchQuery.setText(value);
                searchQuery.setSelection(value.length());
            }
        }
    }
}
