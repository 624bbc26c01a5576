/*
 * Produces the new story definition after a view is saved. It takes the cached story in
 * SharedClass.selectedBusinessStoryData and adds the new view to its cube's view list, the story's
 * view order and its layout config. appendNewStoryCubeView must run before createStoryProperties,
 * because it generates the random reference that the layout is keyed by and passes it on through
 * the static newViewRefValue. The story array is changed in place, so the cached story data
 * changes too.
 */
package com.lanvelio.DELLEMC.NLP;

import com.lanvelio.DELLEMC.SharedClass;
import com.lanvelio.DELLEMC.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveStoryDefinition
{
	private static JSONObject saveStoryObject;
	/**
	 * Position in story of the last entry whose cube matched.
	 */
	private static int storyAppendIndex;
	private static String newViewRefValue;
	
	
	
	/**
	 * getString throws if version is missing. filter is copied only when present. Keys other than
	 * version, story, filter and storyProperties are left out of the result.
	 */
	public static String createStoryDefinition() throws JSONException
	{
		String version = SharedClass.selectedBusinessStoryData.getString("version");
		System.out.println("version = "+version);
		JSONArray story = appendNewStoryCubeView((JSONArray) SharedClass.selectedBusinessStoryData.get("story"));
		System.out.println("stttroyy = "+story);
		JSONObject storyPro = createStoryProperties((JSONObject) SharedClass.selectedBusinessStoryData.get("storyProperties"));
		System.out.println("stpryproiperties  = "+storyPro);

		Map<String, Object> saveStory = new HashMap<String, Object>();
		saveStory.put("version", version);

		saveStory.put("story", story);
		if(SharedClass.selectedBusinessStoryData.has("filter")){
			saveStory.put("filter", SharedClass.selectedBusinessStoryData.get("filter"));
		}
		saveStory.put("storyProperties", storyPro);

		saveStoryObject = new JSONObject(saveStory);
		System.out.println("save story object + "+ saveStoryObject);

		return String.valueOf(saveStoryObject);
	}
	/**
	 * Finds the story entry for the first NLP cube, appends the new view to its cubeview array,
	 * and puts a rebuilt copy back at the same index. If no entry matches, newViewRefValue keeps
	 * the value from the last match, or null before any.
	 */
	private static JSONArray appendNewStoryCubeView(JSONArray story) throws JSONException {
		System.out.println("exiting cube vieww= "+story);
		JSONArray oldCubeView = new JSONArray();
		JSONObject updatedJson = new JSONObject();
		System.out.println("story = "+story);
		System.out.println("story = "+story.length());
		JSONArray jArry = new JSONArray();

		for (int i=0;i<story.length();i++)
		{
			JSONObject jO = story.getJSONObject(i);
			System.out.println("single story = "+jO);
			System.out.println(SharedClass.nlp_CubeID_Array.get(0));
			System.out.println("single storu cube = "+jO.get("cube"));

			// Matches by value, so a cube id stored in JSON as a Long or a String matches too.
			if(SharedClass.nlp_CubeID_Array.get(0) == jO.getInt("cube"))
			{
				Map<String,Object> updatedCubeStory;
				updatedCubeStory = new HashMap<>();
				updatedCubeStory = (HashMap<String, Object>) Util.jsonToMap(jO);

				System.out.println("updatedCubeStory = "+ updatedCubeStory);

				storyAppendIndex = i;

				// This is the array inside jO itself, so the put below also changes the entry held
				// in the cached story.
				JSONArray oldCubeViews = (JSONArray) jO.get("cubeview");
				String newViewRefVal= getSaltString(String.valueOf(SharedClass.currentCreatedViewID));
				newViewRefValue = newViewRefVal;

				int newViewId = SharedClass.currentCreatedViewID;
				String newViewVal = SharedClass.currentNLPViewDefinition; //definition

				Map<String,Object> oldViewData = new HashMap<>();

				// The new entry looks like {"ref":<36 random chars>,"id":<new view
				// id>,"data":<view definition>}.
				oldViewData.put("ref", newViewRefVal);
				oldViewData.put("id", newViewId);
				oldViewData.put("data", newViewVal);

				oldCubeViews.put(new JSONObject(oldViewData));

				updatedCubeStory.put("cubeview", oldCubeViews);

				 updatedJson = new JSONObject(updatedCubeStory);

			}
			else{
				System.out.println("Not in this cube");
			}
		}
		// Only a matched cube entry is written back, so no entry is overwritten with an empty
		// object. If several matched, only the last one is written back.
		if (updatedJson.length() > 0) {
			story.put(storyAppendIndex,updatedJson);
		}
		return story;
	}

	/**
	 * Generates a random 36-character reference string; the argument is not used.
	 * @param saltString
	 * @return
	 */
	protected static String getSaltString(String saltString) {
		String SALTCHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-";
		StringBuilder salt = new StringBuilder();
		Random rnd = new Random();
		while ((salt.length()) < 36) { // length of the random string.
			// SALTCHARS has 64 characters and nextFloat() is below 1.0, so index runs from 0 to
			// 63. For example, 0.5 gives 32.
			int index = (int) (rnd.nextFloat() * SALTCHARS.length());
			salt.append(SALTCHARS.charAt(index));
		}
		return salt.toString();
	}

	/**
	 * Rebuilds the story properties with the new view reference. If viewOrder or viewCfg is
	 * missing, the JSONException is caught and the input comes back unchanged, without a layout
	 * entry for the new view.
	 */
	public static JSONObject createStoryProperties(JSONObject storyProperties)
	{
		System.out.println("new story properties = "+storyProperties);
		JSONObject newStoryProperties;
		try {
			JSONArray viewOrder = (JSONArray) storyProperties.get("viewOrder");
			List<String> viewArray = new ArrayList<>();
			if(viewOrder!=null){
				for (int i=0;i<viewOrder.length();i++){
					viewArray.add(viewOrder.getString(i));
				}
			}
			// The new reference goes last. For example, ["a","b"] becomes ["a","b",ref].
			viewArray.add(newViewRefValue);
			Map<String,Object>  viewCfg = (HashMap<String, Object>) Util.jsonToMap((JSONObject) storyProperties.get("viewCfg"));

			Map<String, Object> newChartSdata = new HashMap<>();
			newChartSdata.put("","");
			JSONObject newChart = new JSONObject(newChartSdata);

			Map<String, Object> newSizeSdata = new HashMap<>();
			newSizeSdata.put("w",4);
			newSizeSdata.put("h",5);
			JSONObject newSize = new JSONObject(newSizeSdata);
			Map<String, Object> newViewsData = new HashMap<>();
			newViewsData.put("chartProperties",newChart);
			newViewsData.put("size",newSize);

			JSONObject newViewsJDATA = new JSONObject(newViewsData);

			// Gives the new view a layout of {"chartProperties":{"":""},"size":{"w":4,"h":5}}
			// under its reference.
			viewCfg.put(newViewRefValue,newViewsJDATA);

			Map<String, Object> storyPropData = new HashMap<>();
			storyPropData.put("viewOrder", viewArray);
			storyPropData.put("viewCfg", viewCfg);
			storyPropData.put("theme", 0);


			// Only viewOrder, viewCfg and theme 0 are kept. Any other key in the incoming
			// properties is dropped.
			newStoryProperties = new JSONObject(storyPropData);
			storyProperties = newStoryProperties;
		} catch (JSONException e) {
			e.printStackTrace();
		}



		return storyProperties;
	}

	
}
