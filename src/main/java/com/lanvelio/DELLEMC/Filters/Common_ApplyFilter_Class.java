/*
 * Merges the names a user picked as filters into per-cube lists kept in SharedClass. Each of the
 * three methods walks a list of cube IDs in step with a parallel list of filter-name arrays. It
 * keeps only names that are also keys of the current selection map and appends them to that cube's
 * list in the cube-to-names map. viewType_Global_Local picks the pair of maps for every read and
 * write: the Local selection map and Local per-cube map when true, the other pair when false. All
 * three methods write into the same per-cube map, so a cube ID reached by more than one of them
 * collects dimension, measure and time names in one list.
 */
package com.lanvelio.DELLEMC.Filters;

import com.lanvelio.DELLEMC.SharedClass;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

import static com.lanvelio.DELLEMC.SharedClass.*;

/**
 * Has only static methods, which read and write SharedClass state; it keeps no state of its own.
 */
public class Common_ApplyFilter_Class {
    /**
     * The i-th entry of globalFilterDimensions is matched for the i-th cube in globalcubeID, so
     * globalFilterDimensions needs at least as many entries as globalcubeID. Example: selection
     * keys {Region, Product}, cube c1, filter names [Region, Year]. Region matches and is
     * appended, Year matches nothing, so c1 maps to its earlier names plus Region.
     */
    public static void gettingCubeIDandDimForMultipleCube() throws JSONException {
        if (viewType_Global_Local) {
            for (int i = 0; i < globalcubeID.size(); i++) {
                ArrayList<String> dimArray = new ArrayList<>();
                // When the cube already has a list, that same list object is extended in place.
                // New names go after earlier ones, and a name already present is appended again
                // rather than skipped.
                if (selectedDimForDiffCubeLocal.get(globalcubeID.get(i)) != null) {
                    dimArray = selectedDimForDiffCubeLocal.get(globalcubeID.get(i));
                }
                ArrayList<String> filterDimenList = new ArrayList<>();
                // filterDimenList grows across filter names, so once one name has matched, the put
                // below runs on every later pass and stores the same list object again.
                for (int a = 0; a < globalFilterDimensions.get(i).length(); a++) {
                    ArrayList<String> originalDimenList = new ArrayList<>();
                    // The key list is rebuilt for each filter name from the live selection map.
                    // Map keys are unique, so each filter name matches at most one key per pass.
                    for (Map.Entry<String, Object> entry : SharedClass.selectedDimAndFactsLocal.entrySet()) {
                        originalDimenList.add(entry.getKey());
                    }
                    for (int j = 0; j < originalDimenList.size(); j++) {
                        String datasetName = originalDimenList.get(j);
                        if (datasetName.equals(globalFilterDimensions.get(i).getString(a))) {
                            filterDimenList.add(datasetName);
                            dimArray.add(datasetName);
                        }
                    }
                    // A cube with no matching name is never put, so a cube without an earlier
                    // entry gets no entry at all rather than an empty list.
                    if (filterDimenList.size() != 0) {
                        selectedDimForDiffCubeLocal.put(globalcubeID.get(i), dimArray);
                    }

                }
                System.out.println("");
            }
        } else {
            //CubeID and Dimensions for multiple SelectedcubeId
            for (int i = 0; i < globalcubeID.size(); i++) {
                // Same walk as the branch above, but it reads selectedDimAndFacts and writes
                // selectedDimForDiffCube.
                ArrayList<String> dimArray = new ArrayList<>();
                if (selectedDimForDiffCube.get(globalcubeID.get(i)) != null) {
                    dimArray = selectedDimForDiffCube.get(globalcubeID.get(i));
                }

                ArrayList<String> filterDimenList = new ArrayList<>();
                for (int a = 0; a < globalFilterDimensions.get(i).length(); a++) {
                    ArrayList<String> originalDimenList = new ArrayList<>();
                    for (Map.Entry<String, Object> entry : selectedDimAndFacts.entrySet()) {
                        originalDimenList.add(entry.getKey());
                    }
                    for (int j = 0; j < originalDimenList.size(); j++) {
                        String datasetName = originalDimenList.get(j);
                        if (datasetName.equals(globalFilterDimensions.get(i).getString(a))) {
                            filterDimenList.add(datasetName);
                            dimArray.add(datasetName);
                        }
                    }
                    if (filterDimenList.size() != 0) {
                        selectedDimForDiffCube.put(globalcubeID.get(i), dimArray);
                    }
                }
                System.out.println("");
            }
        }
    }

    /**
     * Same matching as the dimension method, driven by globalmeasurescubeID and
     * globalFilterMeasures. Measure names go into the same per-cube map the dimension method
     * fills. A cube in both ID lists therefore ends with dimension names followed by measure names
     * when the dimension method runs first.
     */
    public static void gettingCubeIDandMeasureForMultipleCube() throws JSONException {
        if (viewType_Global_Local) {
            for (int i = 0; i < globalmeasurescubeID.size(); i++) {
                ArrayList<String> measureArray = new ArrayList<>();
                if (selectedDimForDiffCubeLocal.get(globalmeasurescubeID.get(i)) != null) {
                    measureArray = selectedDimForDiffCubeLocal.get(globalmeasurescubeID.get(i));
                }
                ArrayList<String> filterMeasureList = new ArrayList<>();
                // globalFilterMeasures is indexed by the same i as globalmeasurescubeID, so the
                // two lists must stay parallel, with at least as many filter entries as IDs.
                for (int a = 0; a < globalFilterMeasures.get(i).length(); a++) {
                    ArrayList<String> originalMeasureList = new ArrayList<>();
                    for (Map.Entry<String, Object> entry : SharedClass.selectedDimAndFactsLocal.entrySet()) {
                        originalMeasureList.add(entry.getKey());
                    }
                    for (int j = 0; j < originalMeasureList.size(); j++) {
                        String datasetName = originalMeasureList.get(j);
                        if (datasetName.equals(globalFilterMeasures.get(i).getString(a))) {
                            filterMeasureList.add(datasetName);
                            measureArray.add(datasetName);
                        }
                    }
                    if (filterMeasureList.size() != 0) {
                        selectedDimForDiffCubeLocal.put(globalmeasurescubeID.get(i), measureArray);
                    }
                }
                System.out.println("");
            }
        }else {
            //CubeID and Measures for multiple SelectedcubeId
            for (int i = 0; i < globalmeasurescubeID.size(); i++) {
                ArrayList<String> measureArray = new ArrayList<>();
                if (selectedDimForDiffCube.get(globalmeasurescubeID.get(i)) != null) {
                    measureArray = selectedDimForDiffCube.get(globalmeasurescubeID.get(i));
                }
                ArrayList<String> filterMeasureList = new ArrayList<>();
                for (int a = 0; a < globalFilterMeasures.get(i).length(); a++) {
                    ArrayList<String> originalMeasureList = new ArrayList<>();
                    for (Map.Entry<String, Object> entry : selectedDimAndFacts.entrySet()) {
                        originalMeasureList.add(entry.getKey());
                    }
                    for (int j = 0; j < originalMeasureList.size(); j++) {
                        String datasetName = originalMeasureList.get(j);
                        if (datasetName.equals(globalFilterMeasures.get(i).getString(a))) {
                            filterMeasureList.add(datasetName);
                            measureArray.add(datasetName);
                        }
                    }
                    if (filterMeasureList.size() != 0) {
                        selectedDimForDiffCube.put(globalmeasurescubeID.get(i), measureArray);
                    }
                }
                System.out.println("");
            }
        }
    }

    /**
     * Same matching for time names, taken from globalDatecubeID and globalFilterTime, again into
     * the shared per-cube map chosen by viewType_Global_Local.
     */
    public static void gettingCubeIDandDateForMultipleCube() throws JSONException {
        // With no date cube IDs the loops below would do nothing anyway; this check only adds the
        // log message in the else branch.
        if (  globalDatecubeID.size()!=0) {
            if (viewType_Global_Local) {
                for (int i = 0; i < globalDatecubeID.size(); i++) {
                    ArrayList<String> timeArray = new ArrayList<>();
                    if (selectedDimForDiffCubeLocal.get(globalDatecubeID.get(i)) != null) {
                        timeArray = selectedDimForDiffCubeLocal.get(globalDatecubeID.get(i));
                    }
                    ArrayList<String> filterTimeList = new ArrayList<>();
                    // globalFilterTime must have at least as many entries as globalDatecubeID,
                    // since both are read at index i.
                    for (int a = 0; a < globalFilterTime.get(i).length(); a++) {
                        ArrayList<String> originalTimeList = new ArrayList<>();
                        for (Map.Entry<String, Object> entry : SharedClass.selectedDimAndFactsLocal.entrySet()) {
                            originalTimeList.add(entry.getKey());
                        }
                        for (int j = 0; j < originalTimeList.size(); j++) {
                            String datasetName = originalTimeList.get(j);
                            if (datasetName.equals(globalFilterTime.get(i).getString(a))) {
                                filterTimeList.add(datasetName);
                                timeArray.add(datasetName);
                            }
                        }
                        // As in the other methods, a cube only gets an entry once at least one
                        // time name has matched a selection key.
                        if (filterTimeList.size() != 0) {
                            selectedDimForDiffCubeLocal.put(globalDatecubeID.get(i), timeArray);
                        }
                    }
                    System.out.println("");
                }

            } else {
                for (int i = 0; i < globalDatecubeID.size(); i++) {
                    ArrayList<String> timeArray = new ArrayList<>();
                    if (selectedDimForDiffCube.get(globalDatecubeID.get(i)) != null) {
                        timeArray = selectedDimForDiffCube.get(globalDatecubeID.get(i));
                    }
                    ArrayList<String> filterTimeList = new ArrayList<>();
                    for (int a = 0; a < globalFilterTime.get(i).length(); a++) {
                        ArrayList<String> originalTimeList = new ArrayList<>();
                        for (Map.Entry<String, Object> entry : selectedDimAndFacts.entrySet()) {
                            originalTimeList.add(entry.getKey());
                        }
                        for (int j = 0; j < originalTimeList.size(); j++) {
                            String datasetName = originalTimeList.get(j);
                            if (datasetName.equals(globalFilterTime.get(i).getString(a))) {
                                filterTimeList.add(datasetName);
                                timeArray.add(datasetName);
                            }
                        }
                        if (filterTimeList.size() != 0) {
                            selectedDimForDiffCube.put(globalDatecubeID.get(i), timeArray);
                        }
                    }
                    System.out.println("");
                }



            }
        }else {
            System.out.println("no data in date and time");
        }
    }

}
