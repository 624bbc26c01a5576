/*
 * Holds the app's cross-screen state as public static fields that screens read and overwrite
 * directly, with no accessors or locking. A story load fills the story, cube and view fields. The
 * story screen then requests each view's data in viewOrderedID order and appends each reply to
 * currentCubeViewData, so lists indexed by view position stay aligned. The filter screens record
 * chosen names and values here, so every screen sees the last value any other screen wrote.
 */
package com.lanvelio.DELLEMC;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide state shared by the screens: the signed-in portal's version, the open document tree,
 * the open story with its cubes and views, the filters and the question screens' answers.
 */
public class SharedClass {
    // Login and home
    public static String version = "3.5";
    public static String basicInfoURL;
    public static String segueIdentifier;
    /**
     * Set when a tree is opened from home; opening My Documents leaves it at 1.
     */
    public static int searchDocType;
    /**
     * Node id of the tree document last opened for reading; the home tests expect 102 after
     * opening their sample document.
     */
    public static int selectWikiNodeID;

    // Story, cubes and views
    public static int storyId;
    /**
     * Shown as the story screen's title once the story reply has been parsed.
     */
    public static String storyName;
    /**
     * Filter JSON sent with each view data request. The default "{}" asks for no filter, while a
     * filter looks like {"Region":{"type":"in","value":["East"]}}.
     */
    public static String savedFilter = "{}";
    public static JSONObject selectedBusinessStoryData;
    public static int bizvizcubeCollectionLenght;
    /**
     * View ids in display order. The story screen loads and shows views in this order, and reads
     * cubeID at the same index to find each view's cube.
     */
    public static ArrayList<Integer> viewOrderedID = new ArrayList<>();
    /**
     * View id to the view's field definition, which the chart page receives as its fields.
     */
    public static HashMap<Integer, String> viewIdAndViewDefinition = new HashMap<>();
    /**
     * View id to the title shown above that view's chart.
     */
    public static HashMap<Integer, String> viewTitleAndID = new HashMap<>();
    /**
     * Cube id per view position, parallel to viewOrderedID.
     */
    public static ArrayList<Integer> cubeID = new ArrayList<>();
    public static ArrayList<String> viewAndFields = new ArrayList<>();
    public static ArrayList<Integer> cubeIDFrom_CubeCollection = new ArrayList<>();
    public static ArrayList<String> cubeIDWith_DataStoreName = new ArrayList<>();
    public static ArrayList<String> cubeDefinition = new ArrayList<>();
    public static ArrayList<String> cubeNames = new ArrayList<>();
    public static HashMap<String, String> dataStoreName_WithCubeID = new HashMap<>();
    public static HashMap<Integer, Object> cubeIDandCubeObject = new HashMap<>();
    public static HashMap<Integer, String> dicWithCubeName_And_CubeID = new HashMap<>();
    public static HashMap<Integer, String> dicWithCubeDef_And_CubeID = new HashMap<>();
    public static HashMap<Integer, ArrayList<Integer>> cubeIdCubeViewID = new HashMap<>();
    /**
     * One data reply per view, appended in viewOrderedID order. The story screen replaces the list
     * before each load, and a local filter keeps its size, so position i belongs to view i.
     */
    public static ArrayList<String> currentCubeViewData = new ArrayList<>();
    public static ArrayList<String> currentCubeViewDataLocal = new ArrayList<>();
    /**
     * Grid position of the view the user opened last.
     */
    public static int selectedCubeViewIndex;
    public static int currentLocalViewID;

    // Filters
    public static boolean viewType_Global_Local;
    /**
     * Becomes 1 once a local filter has been applied; the filter tests wait for this value.
     */
    public static int filtertag;
    /**
     * Name whose values the values screen lists.
     */
    public static String selectDimen;
    /**
     * JSON array text of that name's values, such as ["Q1","Q2"].
     */
    public static String filter_Facts_list;
    public static ArrayList<HashMap<String, Object>> arrayFilterDim = new ArrayList<>();
    public static HashMap<String, Object> filterDimWithCubeID = new HashMap<>();
    public static int cubeID_For_Local;
    public static ArrayList<JSONArray> filterDimensionsLocal = new ArrayList<>();
    public static ArrayList<JSONArray> localFilterMeasures = new ArrayList<>();
    public static ArrayList<JSONArray> localFilterTime = new ArrayList<>();
    public static ArrayList<JSONArray> globalFilterDimensions = new ArrayList<>();
    public static ArrayList<JSONArray> globalFilterMeasures = new ArrayList<>();
    public static ArrayList<JSONArray> globalFilterTime = new ArrayList<>();
    public static ArrayList<Integer> globalcubeID = new ArrayList<>();
    public static ArrayList<Integer> globalmeasurescubeID = new ArrayList<>();
    public static ArrayList<Integer> globalDatecubeID = new ArrayList<>();
    /**
     * Chosen values keyed by name for the global filter, such as "Region"; turning a name's switch
     * off removes its key.
     */
    public static HashMap<String, Object> selectedDimAndFacts = new HashMap<>();
    public static HashMap<String, Object> selectedDimAndFactsLocal = new HashMap<>();
    public static HashMap<Integer, ArrayList<String>> selectedDimForDiffCube = new HashMap<>();
    public static HashMap<Integer, ArrayList<String>> selectedDimForDiffCubeLocal = new HashMap<>();

    // Questions and saved answers
    public static int dataStoreIndex = 0;
    public static ArrayList<Integer> nlp_CubeList = new ArrayList<>();
    public static ArrayList<Integer> nlp_CubeID_Array = new ArrayList<>();
    public static ArrayList<Object> voiceResults = new ArrayList<>();
    public static String sentenceArray = "";
    public static String fieldDataChartresultArray = "";
    public static String fieldDefChartResultArray = "";
    public static String fieldDefinition;
    public static String resultString = "";
    public static JSONArray ambiguityValues;
    public static ArrayList<String> ambiguitySuggetion = new ArrayList<>();
    public static String nlpStatsInputResponse = "";
    public static ArrayList<String> nlpStatsDataArray = new ArrayList<>();
    public static ArrayList<String> nlpStatsDefinitionArray = new ArrayList<>();
    public static JSONObject addStoryData;
    public static int currentCreatedViewID;
    public static String currentNLPViewDefinition;
}
