/*
 * Builds the JSON request bodies for the three save steps and reads the first two replies, using
 * values held in SharedClass and the logged-in user's info. Each builder reads state written just
 * before it runs. The first reads the view definition in fieldDefinition, the second reads the new
 * view id in currentCreatedViewID, and the third reads the updated story from SaveStoryDefinition.
 * Every cube lookup uses the first entry of nlp_CubeID_Array, so that list must not be empty.
 */
package com.lanvelio.DELLEMC.NLP;

import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.SharedClass;
import com.lanvelio.DELLEMC.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveStory
{

    private static JSONObject saveStoryObject = new JSONObject();

	/**
	 * Describes the selected cube and one new cube view whose defenition is
	 * SharedClass.fieldDefinition. For cube id 42 the body holds "cube":42, "serviceid":"42", the
	 * cube's name and definition from the two SharedClass maps, and a one-element cubeview list.
	 * The same object is also kept in SharedClass.addStoryData.
	 */
	public static String gettingDataForFirstPluginService()
	{
		System.out.println("nlpCubeList = "+ SharedClass.nlp_CubeList);
		int currentViewCubeID = SharedClass.nlp_CubeID_Array.get(0);
		int cubeID = SharedClass.nlp_CubeID_Array.get(0);
		System.out.println("data store baane = "+ SharedClass.dicWithCubeName_And_CubeID);
		String cube = SharedClass.dicWithCubeName_And_CubeID.get(cubeID);
		String cubeDefinition=  SharedClass.dicWithCubeDef_And_CubeID.get(cubeID);
		List<JSONObject> jsonObjects = new ArrayList<>();
		Map<String, Object> viewMap = new HashMap<>();
		Map<String, Object> createdBy = new HashMap<>();
		Map<String, Object> updatedBy = new HashMap<>();

		createdBy.put("id", UserInfoDaataModel.getUserID());
		updatedBy.put("id", UserInfoDaataModel.getUserID());

		viewMap.put("lastRunDate", null);
		viewMap.put("createdBy", createdBy);
		viewMap.put("updatedBy", updatedBy);
		viewMap.put("spaceKey", UserInfoDaataModel.getUserSpaceKey());
		viewMap.put("name", "");
		viewMap.put("id", null);
		viewMap.put("status", 1);
		viewMap.put("createdDate", null);
		viewMap.put("lastUpdatedDate", null);
		viewMap.put("isActive", 0);
		viewMap.put("privacyType",true);
		viewMap.put("defenition", SharedClass.fieldDefinition);
		viewMap.put("type", 1);


        jsonObjects.add(new JSONObject(viewMap));

		Map<String, Object> addStoryData = new HashMap<String, Object>();
		addStoryData.put("cube", cubeID);
		addStoryData.put("serviceid", String.valueOf(cubeID));
		addStoryData.put("name", cube);
		addStoryData.put("defenition", cubeDefinition);
		addStoryData.put("cubeview", jsonObjects);

		SharedClass.addStoryData = new JSONObject(addStoryData);
		return String.valueOf(SharedClass.addStoryData);
	}

	/**
	 * Walks bizvizCube.cubeViews and returns the id of its last entry. Returns 0 when the list is
	 * empty. Each id must come out of the map as an Integer, or the cast throws.
	 */
	public static int firstPluginServiceParser(JSONObject jObj) throws JSONException {
		//bizvizCube //cubeviews //id //defenition
		HashMap<String, Object> respMap = (HashMap<String, Object>) Util.jsonToMap(jObj.getJSONObject("bizvizCube"));
		System.out.println(respMap);
		String defenition;
		int viewID = 0;
		ArrayList<Object> cubeviews = (ArrayList<Object>) respMap.get("cubeViews");
		for (int i=0;i<cubeviews.size();i++){
			HashMap<String, Object> cubeVal = (HashMap<String, Object>)cubeviews.get(i);
			viewID = (Integer) cubeVal.get("id");
			 defenition= (String) cubeVal.get("defenition");
		}
		return viewID;
	}
	/**
	 * Produces {"viewLogList":[{"bizvizStrory":storyId,"cubeId":first cube
	 * id,"viewId":currentCreatedViewID}]}, which links the new view to the story.
	 */
	public static String gettingDataForSecondPluginService()
	{
		Map<String, Object> thirdServiceData = new HashMap<>();
		thirdServiceData.put("bizvizStrory",SharedClass.storyId);
		thirdServiceData.put("cubeId", SharedClass.nlp_CubeID_Array.get(0));
		thirdServiceData.put("viewId", SharedClass.currentCreatedViewID);

		JSONObject jObj = new JSONObject(thirdServiceData);
		System.out.println("success dic ="+ jObj);

		List<JSONObject> jsonObjs = new ArrayList<>();
		jsonObjs.add(jObj);
		Map<String, Object> viewLog = new HashMap<String, Object>();
		viewLog.put("viewLogList", jsonObjs);

		jObj = new JSONObject(viewLog);
		return String.valueOf(jObj);
	}

	/**
	 * Calls SaveStoryDefinition, which appends the new view to the cached story. The returned body
	 * carries that definition as a JSON string inside the outer object, not as a nested object.
	 */
	public static String createSaveStoryObject() throws JSONException {

		String saveStoryData = SaveStoryDefinition.createStoryDefinition();
		String jsonData = forBodyContentOfThirdService(saveStoryData);

		Map<String, Object> saveStory = new HashMap<String, Object>();
		saveStory.put("storyDefenition",saveStoryData);
		saveStoryObject = new JSONObject(saveStory);

		return jsonData;
	}
	public static String forBodyContentOfThirdService(String saveStory)
	{
		Map<String, Object> thirdServiceData = new HashMap<>();
		thirdServiceData.put("spaceKey",UserInfoDaataModel.getUserSpaceKey());
		thirdServiceData.put("storyDefenition",saveStory);
		thirdServiceData.put("name",SharedClass.storyName);
		thirdServiceData.put("id",SharedClass.storyId);
		thirdServiceData.put("isActive", 0);
		thirdServiceData.put("createdDate", null);
		thirdServiceData.put("lastUpdatedDate", null);

		JSONObject jObj = new JSONObject(thirdServiceData);

		return String.valueOf(jObj);
	}
	/**
	 * Throws JSONException if success is missing or not a boolean.
	 */
	public static Boolean secondPluginServiceParser(JSONObject jObj) throws JSONException {
		return jObj.getBoolean("success");
	}

}
