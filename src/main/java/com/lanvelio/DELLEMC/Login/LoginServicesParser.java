/*
 * Turns the JSON text of the login requests into values for LoginActivity. Customer-key responses
 * become a list of UserSpaceDataModel. Authentication and user-info responses return the server's
 * success flag and, as a side effect, write the user's details into the static UserInfoDaataModel,
 * which is how later requests get the token, ids and document trees. Each method prints and
 * swallows a JSONException and returns whatever it had built or read before the failure.
 */
package com.lanvelio.DELLEMC.Login;

import android.os.Build;

import com.lanvelio.DELLEMC.UserSpaceDataModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginServicesParser {
  /**
   * Replaced on each getCustomerKeyResponseParser call and also returned, so it holds the most
   * recent parse result.
   */
  static public ArrayList<UserSpaceDataModel> spaceList;
    /*===== get customer key session if user having more tnan one space =======*/
    public static ArrayList<UserSpaceDataModel> getCustomerKeyResponseParser(String jsonString){

        spaceList = new ArrayList<>();
        System.out.println("IS Result= " +jsonString);
        try {

            // The expected shape is {"spaces":{"spaces":[...]}}, and each element needs
            // customerKey, spaceName, userId, status, spaceKey and spaceId. A missing field aborts
            // the loop and keeps only the earlier entries. For example, if the second of three
            // elements lacks spaceName, the result has one item.
            JSONObject json = new JSONObject(jsonString);
            System.out.println("objjjj" +json);
            JSONObject spaces = json.getJSONObject("spaces");
            JSONArray spacesArray = spaces.getJSONArray("spaces");
            if(spacesArray.length() > 0 && spacesArray != null){
                System.out.println("greater");
                for(int i =0;i<spacesArray.length();i++){
                    UserSpaceDataModel usModel =new UserSpaceDataModel();
                    JSONObject space = spacesArray.getJSONObject(i);
                    System.out.println("spacess=" +space.getString("customerKey"));
                    usModel.setCustomerKey(space.getString("customerKey"));
                    usModel.setSpaceName(space.getString("spaceName"));
                    usModel.setUserID(space.getInt("userId"));
                    usModel.setStatus(space.getInt("status"));
                    usModel.setSpaceKey(space.getInt("spaceKey"));
                    usModel.setSpaceID(space.getInt("spaceId"));
                    spaceList.add(usModel);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return spaceList;
    }
    /* ===========   authenticate user Response parser  ================= */
    public static Boolean authenticateUserResponseParser(String jsonString){
        // status stays null when the text is not JSON or has no users.success, and the caller has
        // to cope with that null.
        Boolean status = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject users = json.getJSONObject("users");
            status = users.getBoolean("success");
            System.out.println("statuss==" +status);
            // On success the token, API token, space key, user name and id overwrite the model,
            // and the stored password is replaced by a fixed string.
            if(status ){
                System.out.println("parse auth token = " +(users.getString("authToken") != null));
                System.out.println("parse auth token lenght = " +users.getString("authToken").length());
                UserInfoDaataModel.setUserAuthToken(users.getString("authToken"));
                System.out.println("authtokeennn=" +UserInfoDaataModel.getUserAuthToken().length());
                UserInfoDaataModel.setUserPassword("admin");
                JSONObject user = users.getJSONObject("user");
                UserInfoDaataModel.setUserID(user.getInt("id"));
                UserInfoDaataModel.setUserApiToken(user.getString("apiToken"));
                UserInfoDaataModel.setUserSpaceKey(user.getString("spaceKey"));
                UserInfoDaataModel.setUserName(user.getString("userName"));
                UserInfoDaataModel.setUserID(user.getInt("id"));
            }
            else{
                System.out.println("nootttttt");
                UserInfoDaataModel.setErrorMessage(users.getString("errorMessage"));

                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT ){
                    // errorCode is only overwritten when the response carries one; otherwise the
                    // value from an earlier failed attempt stays in the model. LoginActivity reads
                    // it to decide whether to offer a forced login.
                    if(users.has("errorCode")){
                        if(!Objects.equals(null, users.getString("errorCode"))){
                            UserInfoDaataModel.setErrorCode(users.getString("errorCode"));
                        }
                    }
                }

                // A failure response is also expected to hold users.user. If it is absent, the
                // exception is caught after status and the error message are already set, so false
                // is still returned.
                JSONObject user = users.getJSONObject("user");
                UserInfoDaataModel.setUserID(user.getInt("id"));
                UserInfoDaataModel.setUserSpaceKey(user.getString("spaceKey"));
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
    /*================    getUserInfoByToken parser   ============ */
    public static Boolean getUserInfoByTokenParser(String jsonString){

        Boolean status = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject users = json.getJSONObject("users");
            // The returned status does not depend on whether users.user is present.
            status = users.getBoolean("success");
            if(users.has("user")){
                JSONObject user = users.getJSONObject("user");
                System.out.println("userrr1212" +user);
                UserInfoDaataModel.setUserID(user.getInt("id"));
                UserInfoDaataModel.setUserSpaceKey(user.getString("spaceKey"));
                // The model's user name is taken from emailID here and replaces the name stored
                // during authentication.
                UserInfoDaataModel.setUserName(user.getString("emailID"));
                UserInfoDaataModel.setUserFullName(user.getString("fullName"));
                System.out.println("authtokeennn1212=" +(UserInfoDaataModel.getUserAuthToken() != null));
                JSONArray trees = users.getJSONArray("trees");
                String[] treeTitles = new String[trees.length()];
                int[] treeIDs = new int[trees.length()];
                // Each tree passes through the single title and id fields before being copied into
                // the arrays, so afterwards those fields hold the last tree. For example, trees
                // [{"title":"A","id":3},{"title":"B","id":7}] give titles [A,B] and ids [3,7],
                // with current title B and id 7. An empty trees array stores empty arrays.
                for(int j =0;j < trees.length();j++){
                    JSONObject tree = trees.getJSONObject(j);
                    UserInfoDaataModel.setDocumentTreeTitle(tree.getString("title"));
                    UserInfoDaataModel.setDocumenttreeID(tree.getInt("id"));
                    treeTitles[j] =UserInfoDaataModel.getDocumentTreeTitle();
                    treeIDs[j] = UserInfoDaataModel.getDocumenttreeID();
                    System.out.println("documwenttreee=" +treeTitles[j]);
                }
                UserInfoDaataModel.setDocTitle(treeTitles);
                UserInfoDaataModel.setDocumentTreeIDs(treeIDs);
                if(treeIDs.length > 0){
                    System.out.println("checktree iiddd==" +UserInfoDaataModel.getDocumentTreeIDs()[0]);
                }
            }
            else{
                System.out.println("No value for user");
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
}
