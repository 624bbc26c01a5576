/*
 * Gathers each cube's facts, measures and time arrays into SharedClass.arrayFilterDim and derives
 * global and per-view filter lists from that shared list. parserForFilters runs once per cube and
 * rebuilds the global lists after each append, so after the last cube they cover every cube added.
 * For a single view, parsingFor_Dimen_measureLocal finds the owning cube of
 * SharedClass.currentLocalViewID through cubeIdCubeViewID. getlocalFilterData then selects that
 * cube's arrays.
 */
package com.lanvelio.DELLEMC.PluginService;

import com.lanvelio.DELLEMC.SharedClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filters_Parser {


    /**
     * fieldDef must hold all three arrays. If any is missing, the exception is printed and no
     * entry is added for this cube.
     */
    public static void parserForFilters(JSONObject cubeDefinitionObj,int cubeID) {
        System.out.println("pasrsing data for filers"+cubeDefinitionObj);

        try {
           JSONObject object =cubeDefinitionObj.getJSONObject("fieldDef");
            JSONArray facts = object.getJSONArray("facts");
            JSONArray measures=object.getJSONArray("measures");
            JSONArray time = object.getJSONArray("time");
            HashMap<String,Object> factsDic = new HashMap<>();
            factsDic.put("cubeID",cubeID);
            factsDic.put("factss",facts);
            factsDic.put("measuress",measures);
            factsDic.put("time",time);
            System.out.println("factsDic == "+factsDic);
            SharedClass.arrayFilterDim.add(factsDic);
            System.out.println("coming array"+SharedClass.arrayFilterDim);
            // The same list object is stored under one fixed key, so the map always sees the
            // latest entries.
            SharedClass.filterDimWithCubeID.put("filterDimensions", SharedClass.arrayFilterDim);
            System.out.println("dimwith cubew iddd == "+SharedClass.filterDimWithCubeID);

            parsingForDimesion_Measures();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Position i indexes both the values array and keyArray, and both come from the same map's
     * iteration order, so i pairs a cube id with its own view list. Example: {5:[11,12], 8:[13]}
     * with view 13 gives cube 8. If no cube lists the view, the id stays 0 and cubeID_For_Local is
     * left unchanged.
     */
    public static void parsingFor_Dimen_measureLocal() {

        int getLocalCubeFilterID=0;
        for(int i = 0 ; i < SharedClass.cubeIdCubeViewID.size(); i++){

           ArrayList<Integer> cubeViews = (ArrayList<Integer>) SharedClass.cubeIdCubeViewID.values().toArray()[i];
            ArrayList<Integer> keyArray = new ArrayList<>();
            for(Map.Entry<Integer,ArrayList<Integer>> m : SharedClass.cubeIdCubeViewID.entrySet()){
                keyArray.add(m.getKey());

            }
            if(cubeViews.contains(SharedClass.currentLocalViewID)){

                 getLocalCubeFilterID=keyArray.get(i);
                 SharedClass.cubeID_For_Local=getLocalCubeFilterID;
               System.out.println("local id ="+getLocalCubeFilterID);
                break;


            }


        }
        getlocalFilterData(getLocalCubeFilterID);
    }

    /**
     * Resets the three local lists, then appends the arrays of every entry whose cube id matches.
     * Several entries for one cube give several arrays.
     */
    public static void getlocalFilterData(int getLocalCubeFilterID){
        SharedClass.filterDimensionsLocal = new ArrayList<JSONArray>();
        SharedClass.localFilterMeasures = new ArrayList<JSONArray>();
        SharedClass.localFilterTime = new ArrayList<JSONArray>();

        for(int i = 0; i < SharedClass.arrayFilterDim.size() ; i++) {

            HashMap<String,Object> allData = SharedClass.arrayFilterDim.get(i);
            int cubeID=(int) allData.get("cubeID");
            if (cubeID == getLocalCubeFilterID) {
                SharedClass.filterDimensionsLocal.add((JSONArray) allData.get("factss"));
                SharedClass.localFilterMeasures.add((JSONArray) allData.get("measuress"));
                SharedClass.localFilterTime.add((JSONArray) allData.get("time"));
            }
        }
    }



    /**
     * globalCubeID gets every entry's id, and the measure and date id lists get only entries whose
     * array is present. That keeps each of those id lists aligned with its own array list.
     */
    public static void parsingForDimesion_Measures() {

        ArrayList<JSONArray> globalFilterDimensions = new ArrayList<>();
        ArrayList<JSONArray> globalFilterMeasures = new ArrayList<>();
        ArrayList<JSONArray> globalFilterDate = new ArrayList<>();
        ArrayList<Integer> globalCubeID = new ArrayList<>();
        ArrayList<Integer> globalmeasurescubeID = new ArrayList<>();
        ArrayList<Integer> globalDatecubeID = new ArrayList<>();


        for(int i = 0; i < SharedClass.arrayFilterDim.size() ; i++) {

            HashMap<String,Object> allData = SharedClass.arrayFilterDim.get(i);
            int cubeID= (int) allData.get("cubeID");
            globalCubeID.add(cubeID);
            if(( allData.get("factss")!=null)) {
                globalFilterDimensions.add((JSONArray) allData.get("factss"));
            }
             if(( allData.get("measuress")!=null)) {
                 globalmeasurescubeID.add(cubeID);
                globalFilterMeasures.add((JSONArray) allData.get("measuress"));
            }
            if(( allData.get("time")!=null)) {
                 globalDatecubeID.add(cubeID);
                globalFilterDate.add((JSONArray) allData.get("time"));
            }


        }
        System.out.println("all cube idddd ="+globalFilterDimensions);
        SharedClass.globalFilterDimensions=globalFilterDimensions ;
        SharedClass.globalDatecubeID=globalDatecubeID;
        SharedClass.globalmeasurescubeID=globalmeasurescubeID;
        SharedClass.globalcubeID=globalCubeID;
        SharedClass.globalFilterMeasures=globalFilterMeasures;
        SharedClass.globalFilterTime = globalFilterDate;

    }





}
