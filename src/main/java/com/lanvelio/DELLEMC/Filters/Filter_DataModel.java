/*
 * Builds a JSON string describing a query on a single dimension, keeping its parts in shared
 * static fields that each call overwrites.
 */
package com.lanvelio.DELLEMC.Filters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Filter_DataModel {
    public static HashMap<String, Object> filterObject = new HashMap<>();
    public static ArrayList<JSONObject> dimension, measure;
    public static ArrayList<String> dimForFilter;
    public static JSONObject facts, filter = new JSONObject();
    public static String returnFilterString;
    public static  HashMap<String, Boolean> elasticSearch = new HashMap<>();

    /**
     * Each call makes fresh dimension, measure and fact holders, but filterObject and filter are
     * created once and reused. For dim "Region" the output holds dimension
     * [{"name":"Region","interval":""}], dimForFilter ["Region"], empty measure and facts,
     * elasticSearch {"isEnabled":true} and limit ["0"], with keys in HashMap order.
     */
    public static String createFilterObject(String dim){
        dimForFilter = new ArrayList<>();
        dimension = new ArrayList<>();
        measure = new ArrayList<>();
        facts = new JSONObject();
        dimForFilter.add(dim);
        Map<String,String> list = new HashMap<>();
        list.put("name", dim);
        list.put("interval","");
        JSONObject jsonObject = new JSONObject(list);
        dimension.add(jsonObject);
        elasticSearch.put("isEnabled",true);

        filterObject.put("filter",filter);
        filterObject.put("dimForFilter", dimForFilter);
        filterObject.put("dimension", dimension);
        filterObject.put("measure", measure);
        filterObject.put("facts", facts);
        filterObject.put("elasticSearch", elasticSearch);
        filterObject.put("limit", new String[]{"0"});
        JSONObject filterJsonObject = new JSONObject(filterObject);
        System.out.println("check == "+filterJsonObject);
        return String.valueOf(filterJsonObject);
    }
}
