/*
 * Shows the values of one dimension in a list with an "in" or "not in" condition, then applies the
 * whole filter by requesting cube data from the server. onCreate reads that dimension's current
 * selection from the local or global shared map, chosen by SharedClass.viewType_Global_Local, and
 * the condition spinner writes the chosen type back into the same map. Apply starts a chain:
 * factServiceFunction builds the filter for one cube with forDimAndFactOfMultipleCube and sends
 * it, and each reply goes through cubeViewDataServiceCallBackMethod and allTogetherWebService,
 * which advances to the next cube. The static currentFilterView index, the SharedClass maps and
 * the result lists are the state these steps share. When the chain ends, the progress dialog
 * closes and Util.removeActivity is called for both filter screens.
 */
package com.lanvelio.DELLEMC.Filters.FilterFacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Cube_Data_Service.CubeViewDataServerSession;
import com.lanvelio.DELLEMC.Cube_Data_Service.CubeViewDataServiceInterface;
import com.lanvelio.DELLEMC.Filters.Common_ApplyFilter_Class;
import com.lanvelio.DELLEMC.Filters.FilterDimenList_Adaptor;
import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;
import com.lanvelio.DELLEMC.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to the condition spinner, which maps position 0 to "in" and every other position to
 * "not in".
 */
public class FilterFactsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private Toolbar factsToolBar;
    private CheckBox factsCheckBox;
    private TextView applyBtn;
    private TextView cancelBtn;
    private TextView tvTitle;
    private ListView listView;
    private FilterDimenList_Adaptor filterDimenList_adaptor;
    private TextView tvClearAll;
    private TextView tvSelectAll;
    private Spinner spinnerFilterFactsCondition;
    private EditText etValue;
    private RelativeLayout relativeLayoutValue;

    /**
     * Condition being edited for this dimension, holding "type" and "value". When the shared entry
     * is already a HashMap, it is that same object, so writes to it change the shared map.
     */
    HashMap<String,Object>jsonObject=new HashMap<String, Object>();
    /**
     * Values already chosen for this dimension, copied from the shared entry's value list and
     * handed to the list adapter.
     */
    ArrayList<String> selectedFacts=new ArrayList<>();
    /**
     * Name of the dimension being edited, taken from SharedClass.selectDimen. It is the key used
     * in every shared-map lookup here.
     */
    String factKey="";

    private AlertDialog progressDialog;
    private AlertDialog.Builder dialogBuilder;
    JSONArray factsJsonArray;
    /**
     * Condition read from the shared entry in onCreate. It stays null when the entry has no "type"
     * key or there is no entry.
     */
    private String type;

    /**
     * Filter for the cube at currentFilterView. It is rebuilt before each request and sent with
     * that request.
     */
    public static HashMap<String,Object>cubeFilter=new HashMap<>();
    /**
     * Index into SharedClass.cubeID of the cube being requested.
     */
    private static int currentFilterView=0;
    public JSONObject selectedDimandFactsJSON=new JSONObject();




    @Override
    protected void onStart() {
        super.onStart();
        // Apply starts the request chain. The index set here decides which cube is requested
        // first.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("listing apply"+SharedClass.selectedDimAndFacts);

                // Skips showing the dialog on an activity that is already finishing.
                if (!FilterFactsActivity.this.isFinishing())
                {
                    progressDialog.show();
                }
                try {



                    // These three calls run before the index is set and before the first request
                    // goes out.
                    Common_ApplyFilter_Class.gettingCubeIDandDimForMultipleCube();
                    Common_ApplyFilter_Class.gettingCubeIDandMeasureForMultipleCube();
                    Common_ApplyFilter_Class.gettingCubeIDandDateForMultipleCube();


                    //If user uses local filter
                    if(SharedClass.viewType_Global_Local){

                        SharedClass.currentCubeViewDataLocal=new ArrayList<String>();


                        // Local filtering starts the chain at the currently selected view only;
                        // allTogetherWebService then jumps past the last index, so exactly one
                        // request is made in local mode.
                        currentFilterView =SharedClass.selectedCubeViewIndex;

                        // The local request sends this JSON form of
                        // SharedClass.selectedDimAndFacts as one of its parameters.
                        selectedDimandFactsJSON=new JSONObject(SharedClass.selectedDimAndFacts);





                    }
                    //If user uses global filter
                    else {
                       // Global replies collect here in request order, starting from an empty
                       // list.
                       SharedClass.currentCubeViewData =new ArrayList<String>();
                       // The global walk starts at the first cube, also after a chain that
                       // stopped early.
                       currentFilterView =0;

                    }





                    factServiceFunction();


                } catch (JSONException e) {
                    // If building the first request throws, the index goes back to 0 and the
                    // dialog closes, so no half-started chain is left.
                    e.printStackTrace();
                    currentFilterView =0;
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("listing cancel button");
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping any row clears the facts check box if there is one and it was checked.
                if (factsCheckBox != null && factsCheckBox.isChecked()){
                    factsCheckBox.toggle();
                }
                System.out.println("coming and listening lsit viewww"+i);
                try {
                    // get(i) throws JSONException for a position outside the array. That exception
                    // is only logged.
                    System.out.println("ksdjf = "+factsJsonArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.addActivities("FilterFactsActivityy",this);
        setContentView(R.layout.activity_filter_facts);
        tvClearAll = (TextView) findViewById(R.id.clearAllButton);
        tvSelectAll = (TextView) findViewById(R.id.selectAllButton);
        spinnerFilterFactsCondition=(Spinner) findViewById(R.id.spinner_filterfactscondition);
        tvTitle = (TextView) findViewById(R.id.title);
        etValue=(EditText)findViewById(R.id.et_value);
        relativeLayoutValue=(RelativeLayout)findViewById(R.id.layout_value);
        if (SharedClass.selectDimen!=null)
        {
            tvTitle.setText(SharedClass.selectDimen);
        }

        factsJsonArray =new JSONArray();
        try {
            // If the shared list is not a valid JSON array, the empty array from the line above is
            // kept and the list shows no rows.
            factsJsonArray =new JSONArray(SharedClass.filter_Facts_list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        factKey= SharedClass.selectDimen;

        dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.progressbar, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        progressDialog = dialogBuilder.create();
        ArrayList<String> selectedDim= new ArrayList<String>();


        HashMap<String, Object> selectedDimAndFacts = new HashMap<>();

        // Local mode edits the local selection map and global mode edits the global one. Apply and
        // setConditionType follow the same choice.
        if(SharedClass.viewType_Global_Local){
            selectedDimAndFacts=SharedClass.selectedDimAndFactsLocal;
        }
        else {
            selectedDimAndFacts=SharedClass.selectedDimAndFacts;

        }
        for (Map.Entry<?, ?> entry : selectedDimAndFacts.entrySet()) {
            selectedDim.add((String) entry.getKey());
        }

        // Finds the entry keyed by factKey. With no match, jsonObject stays empty, type stays null
        // and selectedFacts stays empty.
        for (int dim_Count = 0; dim_Count < selectedDim.size(); dim_Count++) {
            if (selectedDim.get(dim_Count).equals(factKey)) {

                if (selectedDimAndFacts.get(factKey) instanceof HashMap) {

                    // This shares the map object with the shared selection instead of copying it.
                    jsonObject=(HashMap<String, Object>) selectedDimAndFacts.get(factKey);
                    if(jsonObject.containsKey("type")){
                        type=(String)jsonObject.get("type");
                    }


                    // A map entry without "value" leaves selectedFacts empty.
                    ArrayList<?> s = (ArrayList<?>) jsonObject.get("value");
                    if(s!=null){
                    for (int measure_count = 0; measure_count < s.size(); measure_count++) {

                        ((ArrayList) selectedFacts).add(s.get(measure_count));
                    }}





                } else {

                    // Only the local copy is wrapped here; the shared map keeps the bare list
                    // until setConditionType() rewrites it.
                    jsonObject.put("type","in");
                    type="in";
                    jsonObject.put("value", (ArrayList) selectedDimAndFacts.get(factKey));

                    ArrayList<?> s = (ArrayList<?>) selectedDimAndFacts.get(factKey);
                    for (int measure_count = 0; measure_count < s.size(); measure_count++) {
                        ((ArrayList) selectedFacts).add(s.get(measure_count));
                    }




                }
            }
        }

        // The buttons and list are looked up here in onCreate, so onStart, which runs after it,
        // can attach listeners to them.
        factsToolBar= (Toolbar) findViewById(R.id.filterFactsToolBar);

        applyBtn= (TextView) findViewById(R.id.applyBtn);
        cancelBtn= (TextView) findViewById(R.id.cancelBtn);
        listView= (ListView) findViewById(R.id.filterDimensionList);


        System.out.println("selected fascts = "+selectedFacts);

        System.out.println("selected fascts = "+jsonObject);

        // Each spinner selection goes to setConditionType. The entries come from the
        // R.array.country resource.
        spinnerFilterFactsCondition.setOnItemSelectedListener(this);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.country, android.R.layout.simple_spinner_dropdown_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerFilterFactsCondition.setAdapter(adapter);
    }

    public void factServiceFunction() throws JSONException {

                // Runs once per entry of SharedClass.cubeID, indexed by currentFilterView, and is
                // re-entered from allTogetherWebService after each response, so the cubes are
                // requested one after another, never in parallel. Cubes not in
                // cubeIDFrom_CubeCollection send no request and skip straight to the next index.
                if (SharedClass.cubeIDFrom_CubeCollection.contains(SharedClass.cubeID.get(currentFilterView))) {


                    // The request key is the cube id with the user space key appended, for example
                    // cube 12 and key "ab" give "12ab".
                    String cubeID = String.valueOf(SharedClass.cubeID.get(currentFilterView)) + UserInfoDaataModel.getUserSpaceKey();

                    int classNO = 0;

                    // viewOrderedID is read at the same index as cubeID, so it needs at least as
                    // many entries. The global request executes with this view id, and the local
                    // one with classNO 0.
                    int viewID = SharedClass.viewOrderedID.get(currentFilterView);

                    // Must run before the request is built, because cubeFilter is rebuilt here for
                    // the cube at currentFilterView and sent as the filter for that cube.
                    forDimAndFactOfMultipleCube();

                    if (SharedClass.viewType_Global_Local) {

                        // The local request sends the selected view's own definition with its
                        // "filter" entry replaced by cubeFilter, so the filter is applied to a single
                        // view.
                        Map<String, Object> map=Util.jsonToMap(new JSONObject(SharedClass.viewIdAndViewDefinition.get(SharedClass.viewOrderedID.get(SharedClass.selectedCubeViewIndex))));
                        map.put("filter",cubeFilter);

                        JSONObject json=new JSONObject(map);


                        // The local call passes the JSON selection from apply together with the
                        // edited view definition.
                        new CubeViewDataServerSession(new CubeViewDataServiceInterface() {
                            @Override
                            public void cubeViewDataService_CubeViewAndDefinition(String response) {
                                System.out.println("response cube view data|||| == ||| " + response);
                                // A "Session Out" reply stops the chain: the progress dialog is
                                // closed and the login screen is opened in a cleared task; the
                                // next apply starts its own index.
                                if(response.equals("Session Out")){
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(FilterFactsActivity.this, "Session got expired, Please login again", Toast.LENGTH_LONG);

                                    toast.show();
                                    Intent intent = new Intent(FilterFactsActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                                else {
                                    cubeViewDataServiceCallBackMethod(response);
                                }
                            }
                        }, cubeID, (String) "CUBEPROCESSSERVICE", String.valueOf(selectedDimandFactsJSON), json.toString()).execute(classNO);
                    }
                    else {
                        // The global call sends only the per-cube filter, with the literal string
                        // "null" as its last argument.
                        String cubeFilterString=new JSONObject(cubeFilter).toString();
                        System.out.println("globasl filter= "+SharedClass.selectedDimAndFacts);

                        new CubeViewDataServerSession(new CubeViewDataServiceInterface() {
                            @Override
                            public void cubeViewDataService_CubeViewAndDefinition(String response) {
                                System.out.println("response cube view data|||| == ||| " + response);
                                // Same session-expiry handling as the local branch; the chain
                                // stops here without advancing.
                                if(response.equals("Session Out")){
                                    progressDialog.dismiss();
                                    Toast toast = Toast.makeText(FilterFactsActivity.this, "Session got expired, Please login again", Toast.LENGTH_LONG);

                                    toast.show();
                                    Intent intent = new Intent(FilterFactsActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                                else {
                                    cubeViewDataServiceCallBackMethod(response);
                                }
                            }
                        }, cubeID, (String) "CUBEPROCESSSERVICE", cubeFilterString, "null").execute(viewID);
                    }
                } else {
                    // A skipped cube adds nothing to the result lists.
                    System.out.println("cube missing");

                    allTogetherWebService();
                }
            }

        /**
         * Stores each reply in the list for the current mode and then moves the chain on. For the
         * global filter, the list order follows cube order, leaving out skipped cubes.
         */
        public void cubeViewDataServiceCallBackMethod (String result){

            if (SharedClass.viewType_Global_Local) {
                SharedClass.currentCubeViewDataLocal.add(result);
            } else {
                SharedClass.currentCubeViewData.add(result);
            }
            allTogetherWebService();

        }
        public void allTogetherWebService (){
            //If user uses local filter
            if(SharedClass.viewType_Global_Local){

                // Setting the index to the list size makes the increment below overshoot it. For
                // example, with 4 cubes the index becomes 5, 5 < 4 fails, and the chain ends after
                // one reply.
                currentFilterView =SharedClass.cubeID.size();
            }
            //If user uses global filter
            else {
                System.out.println("global filter");

            }


            // currentFilterView is static and shared by every instance of this activity; each
            // apply sets its starting index.
            currentFilterView = currentFilterView + 1;
            // Global example with 3 cubes: after the replies the index goes 1, then 2, then 3, and
            // 3 < 3 ends the chain after three requests.
            if (currentFilterView < SharedClass.cubeID.size()) {
                try {
                    factServiceFunction();
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            } else {
                // The index goes back to the first cube.
                currentFilterView =0;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if(SharedClass.viewType_Global_Local) {

                    // filtertag is set to 1 only after a local filter.
                    SharedClass.filtertag =1;
                    // The key matches the one registered in onCreate, spelling included.
                    Util.removeActivity("FilterFactsActivityy");
                    Util.removeActivity("FilterDimensionsActivity");

                }else { System.out.println("coming");
                    Util.removeActivity("FilterFactsActivityy");
                    Util.removeActivity("FilterDimensionsActivity");

                }
            }
        }

    /**
     * Rebuilds the static cubeFilter from scratch, keeping only the selected dimensions that belong
     * to the cube at currentFilterView and that have a non-null selection. If no entry matches
     * that cube, cubeFilter stays empty and the request carries an empty filter.
     */
    public static void forDimAndFactOfMultipleCube() {
        // A new map object is made on each call, so a map taken from cubeFilter earlier keeps its
        // old contents.
        cubeFilter=new HashMap<String,Object>();

        HashMap<String,Object> selectedDimAndFacts = new HashMap<>();
        HashMap<Integer,ArrayList<String>>selectedDimForDiffCube=new HashMap<Integer, ArrayList<String>>();
        if(SharedClass.viewType_Global_Local){
            selectedDimAndFacts=SharedClass.selectedDimAndFactsLocal;
            selectedDimForDiffCube=SharedClass.selectedDimForDiffCubeLocal;

        }
        else {
            selectedDimAndFacts=SharedClass.selectedDimAndFacts;
            selectedDimForDiffCube=SharedClass.selectedDimForDiffCube;
        }

        // Keys of selectedDimForDiffCube are cube ids, each mapped to the dimension names that
        // belong to that cube.
        ArrayList<Integer>cubeID=new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<String>> entry : selectedDimForDiffCube.entrySet()) {
            cubeID.add(entry.getKey());

        }

        for (int enter_Dim_Count=0;enter_Dim_Count<cubeID.size();enter_Dim_Count++){
            int cubeID_Selected=cubeID.get(enter_Dim_Count);

            // Only the entry for the cube being requested adds to the filter.
            if (SharedClass.cubeID.get(currentFilterView) == cubeID_Selected) {

                ArrayList<String> dimForEachCube = selectedDimForDiffCube.get(cubeID_Selected);
                for (int each_Dim_Count=0;each_Dim_Count<dimForEachCube.size();each_Dim_Count++){
                    String each_Dim=dimForEachCube.get(each_Dim_Count);
                    if(selectedDimAndFacts.get(each_Dim)!=null){
                        System.out.println("all selected dim = "+selectedDimAndFacts.get(each_Dim));
                        // The stored value goes in as it is: a bare list or a map with "type" and
                        // "value".
                        cubeFilter.put(each_Dim, selectedDimAndFacts.get(each_Dim));

                    }else {
                        System.out.println("no value for calss var");
                    }

                }
            }



        }
        System.out.println("print class var = "+cubeFilter);


    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        setConditionType(i);





    }

    /**
     * Writes the spinner choice into jsonObject and then into the shared entry for factKey. Both
     * positions keep the value list visible and hide the free-value layout.
     */
    private void setConditionType(int position) {

        if(position==0){
            if(jsonObject.containsKey("type")){
                jsonObject.remove("type");
            }
            jsonObject.put("type", "in");
            listView.setVisibility(View.VISIBLE);
            relativeLayoutValue.setVisibility(View.GONE);
        }else {

            if(jsonObject.containsKey("type")){
                jsonObject.remove("type");
            }
            jsonObject.put("type", "not in");
            listView.setVisibility(View.VISIBLE);
            relativeLayoutValue.setVisibility(View.GONE);

        }

        // The shared map is changed only when it already holds a non-null entry for factKey.
        // Otherwise only jsonObject gets the new type.
        if(SharedClass.viewType_Global_Local){


            if(SharedClass.selectedDimAndFactsLocal!=null) {
                if(SharedClass.selectedDimAndFactsLocal.containsKey(factKey)){
                    if (SharedClass.selectedDimAndFactsLocal.get(factKey) != null) {

                        if (SharedClass.selectedDimAndFactsLocal.get(factKey) instanceof HashMap) {

                            // An existing map entry is updated in place. When onCreate shared this
                            // object with jsonObject, the type is already set there.
                            HashMap<String, Object> jsonObject1 = (HashMap<String, Object>) SharedClass.selectedDimAndFactsLocal.get(factKey);
                            jsonObject1.put("type", (String) jsonObject.get("type"));
                            SharedClass.selectedDimAndFactsLocal.put(factKey,jsonObject1);


                        } else {
                            // A bare list is wrapped into a map with the chosen type. The same
                            // list object becomes its value, so later reads of this entry take the
                            // HashMap path.
                            HashMap<String, Object> jsonObject1=new HashMap<>();
                            jsonObject1.put("type",jsonObject.get("type"));
                            jsonObject1.put("value", (ArrayList) SharedClass.selectedDimAndFactsLocal.get(factKey));
                            SharedClass.selectedDimAndFactsLocal.put(factKey,jsonObject1);
                        }
                    }
                }
            }

        } else {
            if(SharedClass.selectedDimAndFacts!=null) {
                if(SharedClass.selectedDimAndFacts.containsKey(factKey)){
                    if (SharedClass.selectedDimAndFacts.get(factKey) != null) {

                        if (SharedClass.selectedDimAndFacts.get(factKey) instanceof HashMap) {

                            HashMap<String, Object> jsonObject1 = (HashMap<String, Object>) SharedClass.selectedDimAndFacts.get(factKey);
                            jsonObject1.put("type", (String) jsonObject.get("type"));
                            SharedClass.selectedDimAndFacts.put(factKey,jsonObject1);


                        } else {
                            HashMap<String, Object> jsonObject1=new HashMap<>();
                            jsonObject1.put("type",jsonObject.get("type"));
                            jsonObject1.put("value", (ArrayList) SharedClass.selectedDimAndFacts.get(factKey));
                            SharedClass.selectedDimAndFacts.put(factKey,jsonObject1);
                        }
                    }
                }
            }
        }

    }

    /**
     * With no selection, the condition already stored stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null, empty or "in" type (in any letter case) selects position 0; any other value
        // selects "not in". setSelection triggers onItemSelected, which writes that type back
        // through setConditionType().
        if(type!=null){

            if(!type.isEmpty()){
                if(type.toLowerCase().equals("in")){
                    spinnerFilterFactsCondition.setSelection(0);

                }else {
                    spinnerFilterFactsCondition.setSelection(1);
                }
            }
            else {
                spinnerFilterFactsCondition.setSelection(0);
            }

        }
        else {
            spinnerFilterFactsCondition.setSelection(0);
        }

        // The adapter is rebuilt on every resume and gets the same selectedFacts list and
        // jsonObject map this activity holds.
        filterDimenList_adaptor=new FilterDimenList_Adaptor(this, R.layout.filterdimension_list,factsJsonArray,selectedFacts,factKey,jsonObject);
        // Multiple-choice mode lets several rows be checked at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(filterDimenList_adaptor);
    }
}
