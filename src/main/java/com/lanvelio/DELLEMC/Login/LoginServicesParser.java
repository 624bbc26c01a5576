package com.lanvelio.DELLEMC.Login;

import android.os.Build;

import com.lanvelio.DELLEMC.UserSpaceDataModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginServicesParser {
  static public ArrayList<UserSpaceDataModel> spaceList;
    /*===== get customer key session if user having more tnan one space =======*/
    public static ArrayList<UserSpaceDataModel> getCustomerKeyResponseParser(String xmlString){

        spaceList = new ArrayList<>();
        System.out.println("IS Result= " +xmlString);
        try {

            JSONObject json = null;
            json = new JSONObject(xmlString);
            System.out.println("objjjj" +json);
            JSONObject userDicswert = json.getJSONObject("spaces");
            JSONArray spacesArray = userDicswert.getJSONArray("spaces");
            if(spacesArray.length() > 0 && spacesArray != null){
                System.out.println("greater");
                for(int i =0;i<spacesArray.length();i++){
                    UserSpaceDataModel usModel =new UserSpaceDataModel();
                    JSONObject utility = spacesArray.getJSONObject(i);
                    System.out.println("spacess=" +utility.getString("customerKey"));
                    usModel.setCustomerKey(utility.getString("customerKey"));
                    usModel.setSpaceName(utility.getString("spaceName"));
                    usModel.setUserID(utility.getInt("userId"));
                    usModel.setStatus(utility.getInt("status"));
                    usModel.setSpaceKey(utility.getInt("spaceKey"));
                    usModel.setSpaceID(utility.getInt("spaceId"));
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
    public static Boolean authenticateUserResponseParser(String xmlString){
        Boolean status = null;
        try {
            JSONObject json = null;
            json = new JSONObject(xmlString);
            JSONObject userDicswert = json.getJSONObject("users");
            status = userDicswert.getBoolean("success");
            System.out.println("statuss==" +status);
            if(status ){
                System.out.println("parse auth token = " +(userDicswert.getString("authToken") != null));
                System.out.println("parse auth token lenght = " +userDicswert.getString("authToken").length());
                UserInfoDaataModel.setUserAuthToken(userDicswert.getString("authToken"));
                System.out.println("authtokeennn=" +UserInfoDaataModel.getUserAuthToken().length());
                UserInfoDaataModel.setUserPassword("admin");
                JSONObject employeeDict = userDicswert.getJSONObject("user");
                UserInfoDaataModel.setUserID(employeeDict.getInt("id"));
                UserInfoDaataModel.setUserApiToken(employeeDict.getString("apiToken"));
                UserInfoDaataModel.setUserSpaceKey(employeeDict.getString("spaceKey"));
                UserInfoDaataModel.setUserName(employeeDict.getString("userName"));
                UserInfoDaataModel.setUserID(employeeDict.getInt("id"));
            }
            else{
                System.out.println("nootttttt");
                UserInfoDaataModel.setErrorMessage(userDicswert.getString("errorMessage"));

                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT ){
                    if(userDicswert.has("errorCode")){
                        if(!Objects.equals(null, userDicswert.getString("errorCode"))){
                            UserInfoDaataModel.setErrorCode(userDicswert.getString("errorCode"));
                        }
                    }
                }

                JSONObject employeeDict = userDicswert.getJSONObject("user");
                UserInfoDaataModel.setUserID(employeeDict.getInt("id"));
                UserInfoDaataModel.setUserSpaceKey(employeeDict.getString("spaceKey"));
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
    /*================    getUserInfoByToken parser   ============ */
    public static Boolean getUserInfoByTokenParser(String xmlString){

        Boolean status = null;
        try {
            JSONObject json = null;
            json = new JSONObject(xmlString);
            JSONObject userDicswert = json.getJSONObject("users");
            status = userDicswert.getBoolean("success");
            if(userDicswert.has("user")){
                JSONObject employeeDict = userDicswert.getJSONObject("user");
                System.out.println("userrr1212" +employeeDict);
                UserInfoDaataModel.setUserID(employeeDict.getInt("id"));
                UserInfoDaataModel.setUserSpaceKey(employeeDict.getString("spaceKey"));
                UserInfoDaataModel.setUserName(employeeDict.getString("emailID"));
                UserInfoDaataModel.setUserFullName(employeeDict.getString("fullName"));
                System.out.println("authtokeennn1212=" +(UserInfoDaataModel.getUserAuthToken() != null));
                JSONArray documentTrree = userDicswert.getJSONArray("trees");
                String[] docTitTlelee = new String[documentTrree.length()];
                int[] doccIDD = new int[documentTrree.length()];
                for(int j =0;j < documentTrree.length();j++){
                    JSONObject utility = documentTrree.getJSONObject(j);
                    UserInfoDaataModel.setDocumentTreeTitle(utility.getString("title"));
                    UserInfoDaataModel.setDocumenttreeID(utility.getInt("id"));
                    docTitTlelee[j] =UserInfoDaataModel.getDocumentTreeTitle();
                    doccIDD[j] = UserInfoDaataModel.getDocumenttreeID();
                    System.out.println("documwenttreee=" +docTitTlelee[j]);
                }
                UserInfoDaataModel.setDocTitle(docTitTlelee);
                UserInfoDaataModel.setDocumentTreeID(doccIDD);
                if(doccIDD.length > 0){
                    System.out.println("checktree iiddd==" +UserInfoDaataModel.getDocumentTreeID()[0]);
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
