/*
 * Parses a plugin JSON response that holds a cube collection and a business story, and publishes
 * the results into static fields of SharedClass. cubeViews is the entry point. It resets this
 * class's lists and then reads the story to fix the display order of view ids. Next it walks the
 * cubes to record their definitions, register their filter fields through Filters_Parser and keep
 * only the view definitions whose ids are in that order. The story must be parsed first, because
 * getViewDefinintionByViewId reads viewOrderedID. All state is static, so each call replaces or
 * clears this class's collections but only adds to the SharedClass maps it writes.
 */
package com.lanvelio.DELLEMC.PluginService;

import com.lanvelio.DELLEMC.SharedClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CubeViewParser {

    /**
     * Cube id of each ordered view, index-aligned with viewOrderedID and viewAndFields.
     */
    private static ArrayList<Integer> cubeID;
    private static ArrayList<Integer> viewOrderedID;
    /**
     * View id to raw view definition JSON, filled only for ids that appear in the story order.
     */
    private static HashMap<Integer,String> viewIdAndViewDefinition = new HashMap<Integer,String>();
    /**
     * View id to the title, a newline and the optional description.
     */
    private static HashMap<Integer,String> viewTitleAndID=new HashMap<Integer,String>();
    private static HashMap<String,Integer> viewSize=new HashMap<String,Integer>();
    /**
     * The "data" string of each ordered view, in story order.
     */
    private static ArrayList<String> viewAndFields;


    /**
     * Returns the cube count read back from SharedClass. If a JSONException is thrown before that
     * count is set, the count from an earlier call is returned.
     */
    public static int cubeViews(String plginOutput) {

        try {
            // New lists rather than clear(), so the lists that an earlier call published to
            // SharedClass keep their contents.
            cubeID = new ArrayList<>();
            viewOrderedID = new ArrayList<Integer>();
            viewAndFields = new ArrayList<String>();
            // These two maps are cleared in place, and SharedClass holds the same objects, so data
            // published by an earlier call is emptied here too.
            viewIdAndViewDefinition.clear();
            viewTitleAndID.clear();

            JSONObject json = new JSONObject(plginOutput);
            JSONArray jsonArray = json.getJSONArray("bizvizCubeCollection");
            JSONObject[] jsonObject = new JSONObject[jsonArray.length()];


            for (int i = 0; i <jsonArray.length(); i++) {
                jsonObject[i] = jsonArray.getJSONObject(i);
            }
            System.out.println("plusginOutput==" + jsonObject);

            SharedClass.bizvizcubeCollectionLenght = jsonObject.length;
            System.out.println(jsonObject.length);
            // With an empty collection the story is skipped, so SharedClass receives empty id
            // lists and the story id, name and filter are left as they were.
            if(jsonObject.length>0){
            viewOrderedID = businessStory_getViewOrderAndID(json.getJSONObject("businessStory"));
                getViewDefinintionByViewId(jsonObject);
            }
            SharedClass.viewOrderedID = viewOrderedID;

            SharedClass.viewIdAndViewDefinition = viewIdAndViewDefinition;
            SharedClass.viewTitleAndID = viewTitleAndID;
            SharedClass.cubeID = cubeID;
            SharedClass.viewAndFields = viewAndFields;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SharedClass.bizvizcubeCollectionLenght;
    }

    /**
     * Returns ordered view ids and appends to cubeID and viewAndFields. Example: viewOrder
     * ["v2","v1"], cube 7 lists {ref "v1", id "11"} and cube 9 lists {ref "v2", id "12"}. This
     * returns [12,11] and cubeID becomes [9,7].
     */
    private static ArrayList<Integer> businessStory_getViewOrderAndID(JSONObject viewOrder) throws JSONException {
        ArrayList<Integer> finalViewOrder = new ArrayList<>();
        // The story definition is itself a JSON string nested inside the businessStory object.
        String storyDefiniton = viewOrder.getString("storyDefenition");
        System.out.println("storyDefiniton==" + storyDefiniton);

        SharedClass.selectedBusinessStoryData=new JSONObject(storyDefiniton);
        SharedClass.storyId=viewOrder.getInt("id");
        SharedClass.storyName=viewOrder.getString("name");
        JSONObject object = new JSONObject(storyDefiniton);
        // When there is no filter, "{}" is stored as an empty JSON object text.
        if(object.has("filter")){
            System.out.println(" null===");
            String filter =object.getString("filter");
            SharedClass.savedFilter = filter;

        }else {
            System.out.println("not null");
            SharedClass.savedFilter = "{}";
        }

        String[] order = cubeViewOrder_storyProperties(object);

        // A storyProperties without a viewCfg object throws here and ends the whole parse.
        getViewConfiguration(object);

        JSONArray array;
        HashMap<String, Integer> viewsDictionary = new HashMap<>();
        HashMap<String, Integer> cubeIdWithViewOrders = new HashMap<>();
        HashMap<String, String> cubeIdWithViewFields = new HashMap<>();


        array=object.getJSONArray("story");
        JSONObject[] story = new JSONObject[array.length()];
        for (int i = 0; i < array.length() ; i++) {
            story[i]=array.getJSONObject(i);
        }

        for (JSONObject searchViewData: story) {
            System.out.println("searchViewData==" + searchViewData);
            JSONArray array1 = searchViewData.getJSONArray("cubeview");
            JSONObject[] searchCubeView = new JSONObject[array1.length()];
            for (int i = 0; i < array1.length() ; i++) {
                searchCubeView[i]=array1.getJSONObject(i);
            }

            for (JSONObject searchCube: searchCubeView) {


                // The id is read as a string and turned into a number by Integer.valueOf.
                // Non-numeric text throws NumberFormatException, which the JSONException handlers
                // do not catch.
                String idOfView = searchCube.getString("ref");
                String idd=searchCube.getString("id");
                String viewField = searchCube.getString("data");
                int cubeId=searchViewData.getInt("cube");

                // The three maps are keyed by ref, so a ref repeated across cubes keeps the last
                // entry seen.
                viewsDictionary.put(idOfView,Integer.valueOf(idd));
                cubeIdWithViewOrders.put(idOfView,cubeId);
                cubeIdWithViewFields.put(idOfView,viewField);

            }

        }

        // A ref in viewOrder that no cube view declares is left out of all three lists, so they
        // stay aligned and hold no null.
        for(String view : order){
           if (!viewsDictionary.containsKey(view)) continue;
           finalViewOrder.add(viewsDictionary.get(view));
           cubeID.add(cubeIdWithViewOrders.get(view));
           viewAndFields.add(cubeIdWithViewFields.get(view));
        }

        System.out.println("cubeIDDD == " + cubeID);
        return finalViewOrder;
    }

    /**
     * Puts size.h and size.w under "height" and "width". If size or either number is missing, it
     * returns null.
     */
    public static HashMap<String,Integer> getViewSize( JSONObject viewCfgs ){

        int w;
        int h;
        try {
            System.out.println("view cionfiggg obj == " + viewCfgs);
            JSONObject obj=(JSONObject) viewCfgs.get("size");
             h = obj.getInt("h");
             w = obj.getInt("w");

            HashMap<String,Integer> viewSizes = new HashMap<>();
            viewSizes.put("height",h);
            viewSizes.put("width",w);
            return viewSizes;


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    private static String[] cubeViewOrder_storyProperties(JSONObject viewCfgs) throws JSONException {
        JSONArray cubeViewArray= viewCfgs.getJSONObject("storyProperties").getJSONArray("viewOrder");
        String[] cubeViewOrderArray = new String[cubeViewArray.length()];
        for(int i=0;i<cubeViewArray.length();i++){
            cubeViewOrderArray[i] =cubeViewArray.getString(i);
        }
        return cubeViewOrderArray;
    }

    private static JSONObject getViewConfiguration(JSONObject jsonObject) throws JSONException{
        JSONObject object=jsonObject.getJSONObject("storyProperties");
        System.out.println("stroryrytyrytr="+object);
        return object.getJSONObject("viewCfg");
    }

    /**
     * For each cube it records name, id and definition into SharedClass lists that stay
     * index-aligned per cube, and maps the cube id to its view ids. It then stores the definition
     * and title of every ordered view. A JSONException stops the walk, and cubes already handled
     * stay recorded.
     */
    private static void getViewDefinintionByViewId(JSONObject[] bizvizCubeCollection) {

        try {
            HashMap<Integer, String> viewAndDefinintion = new HashMap<Integer, String>();
            SharedClass.cubeIDFrom_CubeCollection = new ArrayList<Integer>();
            SharedClass.cubeIDWith_DataStoreName = new ArrayList<String>();
            SharedClass.cubeDefinition = new ArrayList<String>();
            SharedClass.cubeNames = new ArrayList<String>();

            SharedClass.cubeIDWith_DataStoreName = new ArrayList<String>();

            for (JSONObject bizvizObj : bizvizCubeCollection ) {

                String cube_defenition = bizvizObj.getString("defenition");
                // The definition is parsed once for filter fields, and its raw text is also kept.
                JSONObject cubeDefenitionObj = new JSONObject(cube_defenition);
                String cubeDefiniton_Text=bizvizObj.getString("defenition");
                String name=bizvizObj.getString("name");
                int id = bizvizObj.getInt("id");
                SharedClass.dataStoreName_WithCubeID.put(name,String.valueOf(id));
                SharedClass.cubeIDandCubeObject.put(id,bizvizObj);
                SharedClass.cubeIDWith_DataStoreName.add(name);
                SharedClass.cubeIDFrom_CubeCollection.add(id);
                SharedClass.cubeDefinition.add(cubeDefiniton_Text);
                SharedClass.cubeNames.add(name);
                SharedClass.dicWithCubeName_And_CubeID.put(id, name);

                SharedClass.dicWithCubeDef_And_CubeID.put(id, cubeDefiniton_Text);

                // Adds one filter entry for this cube and rebuilds the global filter lists.
                Filters_Parser.parserForFilters(cubeDefenitionObj, id);
                JSONArray jsonArray2 = bizvizObj.getJSONArray("cubeViews");
                JSONObject[] cubeViewID_And_Exec = new JSONObject[jsonArray2.length()];


                for (int counter = 0 ; counter < jsonArray2.length(); counter++) {
                    cubeViewID_And_Exec[counter] = jsonArray2.getJSONObject(counter);
                }
                ArrayList<Integer> cubeViewIDWith_CubeID= new ArrayList<Integer>();

                for (JSONObject cubeViewID : cubeViewID_And_Exec) {

                    int viewID = cubeViewID.getInt("id");
                    cubeViewIDWith_CubeID.add(viewID);
                    String viewDefiniton = cubeViewID.getString("defenition");

                    // View ids from all cubes share one map, so an id found in two cubes keeps the
                    // later definition.
                    viewAndDefinintion.put(viewID,viewDefiniton);



                }
                SharedClass.cubeIdCubeViewID.put(id,cubeViewIDWith_CubeID);


            }
            Integer[] viewNameArray = viewAndDefinintion.keySet().toArray(new Integer[0]);
            // An ordered id that no cube lists gets no definition or title. For example, order
            // [12,40] with only 12 defined stores just 12.
            for(int i = 0 ; i <viewOrderedID.size(); i++){

               HashMap<Integer, String> dic=new HashMap<>();
               int id = viewOrderedID.get(i);

                for( Integer vId : viewNameArray){

                    if (vId.equals(id)) {
                        dic.put(id,viewAndDefinintion.get(id));
                        // A definition without a title throws here, and that exits the method
                        // before this view and any later ordered views are stored.
                        findViewTitleAndSubtitle(id,dic.get(id));
                        viewIdAndViewDefinition.put(id,viewAndDefinintion.get(id));

                    }
                }





            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: title "Sales" and desc "Q1" give "Sales\nQ1", and a missing desc gives "Sales\n". A
     * missing title prints the exception and stores nothing.
     */
    public static void findViewTitleAndSubtitle(int id ,String JsonString) {
        try {
            System.out.println("coming hereee"+JsonString);

           JSONObject json = new JSONObject(JsonString);
            String title=json.getString("title");
            if(json.has("desc")){
                String desc=json.getString("desc");
                String titleDec=title+"\n"+desc;

                viewTitleAndID.put(id,titleDec);
            }else {
                String titleDec=title+"\n";

                viewTitleAndID.put(id,titleDec);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




}
