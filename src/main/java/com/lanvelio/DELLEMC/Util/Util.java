/*
 * Keeps a static map of open activities keyed by a string, so one screen can later finish another
 * by key, and turns org.json trees into plain Java collections. addActivities creates the map
 * lazily, so removeActivity does nothing until something has been added. toMap and toList call
 * each other recursively, so nested objects become nested HashMaps and nested arrays become nested
 * ArrayLists.
 */
package com.lanvelio.DELLEMC.Util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {


    /**
     * Shared by every caller and null until the first addActivities call. Adding under an existing
     * key replaces the stored activity without finishing the old one.
     */
    public static HashMap<String,Activity> screenStack;

    public static void addActivities(String s,Activity a){
        if(screenStack == null)
            screenStack = new HashMap<String, Activity>();

        // A null activity is skipped, so the key is neither stored nor overwritten.
        if(a != null)
        screenStack.put(s,a);

    }

    /**
     * Finishes the activity stored under the key and drops the entry from the map. A missing key or
     * an empty stack does nothing.
     */
    public static void removeActivity(String s){
        if(screenStack != null && screenStack.size() > 0){


            Activity a = screenStack.remove(s);
            if(a != null) {
                System.out.println("coming");
                a.finish();
            }
        }
    }

    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();

        // Only the JSONObject.NULL sentinel gives the empty map. Any other object is converted in
        // full.
        if(json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = (String) keysItr.next();
            // Strings, numbers, booleans and JSONObject.NULL are kept exactly as get returns them;
            // only containers are converted.
            Object value = object.get(key);

            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        // For example, [1,[2],{"k":3}] becomes a list of 1, a list holding 2, and a map of k to 3.
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }
}
