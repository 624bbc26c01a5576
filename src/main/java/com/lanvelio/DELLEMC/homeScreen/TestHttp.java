/*
 * Sends a POST request to the server and hands the reply, on the UI thread, to callback delegates
 * chosen by a session name. doInBackground takes three strings: the request body, the session name
 * and a path appended to URLUtil.serverURL. It adds the stored user credentials as headers and
 * turns the HTTP status into a reply string, or null on an I/O failure. onPostExecute tries to
 * parse every non-null reply as a tree listing into DocumentNodeProperties. It then dispatches on
 * destinationSession, which doInBackground sets and may rewrite.
 */
package com.lanvelio.DELLEMC.homeScreen;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvelio.DELLEMC.DocumentNodeProperties;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.URLUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestHttp extends AsyncTask<String, Void, String> {
  /**
   * Receives most callbacks. It is null-checked only in the null-result branch, so every other
   * path that reaches it needs it set.
   */
  public GetListViewServiceCallBack asynInterFacedelegate = null;
  /**
   * Read only for the "logout" session name and for a null result.
   */
  public LogoutCallBack logoutDelegate = null;
  Context context;
  /**
   * Written on the background thread and read in onPostExecute. AsyncTask makes the background
   * write visible there.
   */
  private String destinationSession;


  public TestHttp(Context context) {

    this.context = context;

  }

  @Override
  protected String doInBackground(String... params) {


    // params needs at least three elements, or this throws ArrayIndexOutOfBoundsException.
    System.out.println("doc iddd for document == "+ params[0]);
    System.out.println("service namwe == "+ params[1]);
    destinationSession = params[1];
    // The path is joined as given, with no separator added, so the caller supplies any leading
    // slash.
    String url = URLUtil.serverURL + (params[2]);
    System.out.println("service url"+ url);

      try {
          URL url1 = new URL(url);
          URLConnection conn = url1.openConnection();

          // The cast holds only for http or https URLs. A ClassCastException is not caught below.
          HttpURLConnection httpURLConnection= (HttpURLConnection)conn;
          httpURLConnection.setRequestMethod("POST");
          httpURLConnection.setDoOutput(true);
          httpURLConnection.setRequestProperty("Accept", "application/json");
          // Every request carries the user ID, space key and auth token as headers taken from
          // UserInfoDaataModel.
          httpURLConnection.setRequestProperty("userID", String.valueOf(UserInfoDaataModel.getUserID()));
          httpURLConnection.setRequestProperty("spacekey", UserInfoDaataModel.getUserSpaceKey());
          httpURLConnection.setRequestProperty("authtoken", UserInfoDaataModel.getUserAuthToken());



          // The body is declared form-encoded but is written exactly as the caller passes it, so
          // any encoding must already be done.
          httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
          OutputStream os = httpURLConnection.getOutputStream();
          BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
          String jsonString = params[0];

          System.out.println("Post Data inside sendAndReceiveData = " + jsonString);
          writer.write(jsonString);


          writer.flush();
          // Closing the writer ends the body. The request is completed when the response methods
          // below are called.
          writer.close();
          os.close();
          InputStream errorstream = httpURLConnection.getErrorStream();
          // For statuses of 400 and above, getInputStream throws IOException. Such replies go to
          // the catch block and become null, so a 404 reaches onPostExecute as a connectivity
          // failure.
          InputStream inputStream = httpURLConnection.getInputStream();
          StringBuilder sb = new StringBuilder();
          System.out.println("Error STream Code+=== "+ errorstream);
          System.out.println("INPUTSTREAM Code+=== "+ httpURLConnection.getResponseCode());
          // Only 200 yields the body. The reply is decoded as UTF-8, and line
          // breaks are dropped when the lines are joined.
          if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
          {
            String line;
            BufferedReader
                    br = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
            while ((line = br.readLine()) != null) {
              sb.append(line);
            }

          }
          else
          if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED)
          {
            // A 304 is treated as an expired session. Because the result is then "Session out",
            // onPostExecute takes its first branch and the switch is not reached, even with
            // destinationSession set to "logout".
            sb.append("Session out");
            destinationSession = "logout";

          }
          else
          {
            // Other statuses below 400, such as 201 or 204, all give the same marker string and no
            // body.
            sb.append("No Content");

          }
          return sb.toString();
        }
          catch (IOException e)
          {
        e.printStackTrace();
          }
          // Null tells onPostExecute that the request failed rather than returning a status.
          return null;
      }



          @Override
  protected void onPostExecute(String result) {
          // Only a parsed tree reply fills this list. For any other reply it stays empty, and that
          // empty list is what getList and searchList would deliver.
          ArrayList<DocumentNodeProperties> canvasnodelsit = new ArrayList<DocumentNodeProperties>();
          System.out.println("IS Result= "+ result);
            super.onPostExecute(result);
            if(result!=null)
            {
              if(result.equals("Session out"))
              {
                // An expired session goes to the first delegate, which must be set.
                // logoutDelegate is used only for the "logout" case below.
                asynInterFacedelegate.logoutServiceCallBack(result);

              }
              else
              {
                //parsing of treesList object::::::::::
                
                try {
                  // Each reply other than "Session out" is parsed, including save or rename
                  // replies. For non-JSON text like "No Content", the JSONException is printed and
                  // the switch still runs with the raw result. If a required key is missing
                  // partway through, parsing stops, but nodes already added stay in the list.
                  JSONObject jsonobject = new JSONObject(result);
                  JSONObject treeslist = jsonobject.getJSONObject("trees");
                  System.out.println("IS Result1121= "+ treeslist);
                  if (treeslist.get("treesList")==null ){System.out.println("nil value is not accepted");}else {
                    JSONArray canvaslistArray = treeslist.getJSONArray("treesList");
                    if(canvaslistArray.length() > 0 ) {

                      for ( int i = 0; i<canvaslistArray.length(); i++ ) {
                        DocumentNodeProperties cutomNodeProperties = new DocumentNodeProperties();

                        JSONObject eachNodeDic = canvaslistArray.getJSONObject(i);
                        if ( !(eachNodeDic.get("id")==null) ) {
                          System.out.println("eachNodeDic="+eachNodeDic);

                          //Node Dashboard Type
                          int nodeDashbrdType = eachNodeDic.getInt("dashboardType");
                          System.out.println("nodeDashbrdType=="+nodeDashbrdType);
                          // dashboardType is required for each entry. If it is missing, the rest
                          // of the parse is abandoned.
                          cutomNodeProperties.setNodeDashboardType(nodeDashbrdType);
                          //Mobile View::::::::::
                          if(eachNodeDic.has("mobileView"))
                          {
                              // When mobileView is absent it defaults to 0, so only an explicit 1
                              // counts in the filter below.
                              cutomNodeProperties.setNodeMobileView(eachNodeDic.getInt("mobileView"));
                          }
                          else
                          {
                              cutomNodeProperties.setNodeMobileView(0);
                          }
                          //Node Type::::::::::::
                          cutomNodeProperties.setNodeType(eachNodeDic.getString("type"));
                          // A node is kept when dashboardType is 12, type is "folder", or
                          // mobileView is 1. For example, type "deck" with dashboardType 3 and no
                          // mobileView is skipped.
                          System.out.println("node Type 11=" + cutomNodeProperties.getNodeType() );

                          //Checking Node Dashboard type:::::::::::::::::
                          if((nodeDashbrdType == 12
                                  || cutomNodeProperties.getNodeType().equals("folder")
                                  || cutomNodeProperties.getNodeMobileView()==1)){
                            //setting node types::::
                            //Business Story Node id::::::::
                            cutomNodeProperties.setNodeId(eachNodeDic.getInt("id"));
                            //set Node Title::::::
                            String nodeTitle = eachNodeDic.getString("title");
                            cutomNodeProperties.setNodeTitle(nodeTitle);

                            cutomNodeProperties.setNodeTitle(cutomNodeProperties.getNodeTitle());
                            System.out.println("IS Result11= "+ cutomNodeProperties.getNodeTitle());

                            //set Node Tree Rel::::::
                            if(nodeDashbrdType == 12 ) {
                              // tree_Rel is required only when dashboardType is 12. Folders and
                              // mobile-view nodes keep whatever default DocumentNodeProperties
                              // holds.
                              cutomNodeProperties.setNodeTreeRel(eachNodeDic.getString("tree_Rel"));
                            }
                            else{
                              System.out.println("Folder");
                            }
                            //image name::::::
                            if(eachNodeDic.has("imageName"))
                            {
                              cutomNodeProperties.setNodeImageName(eachNodeDic.getString("imageName"));
                            }
                            else
                            {
                              // A missing image name is stored as an empty string rather than left
                              // unset.
                              cutomNodeProperties.setNodeImageName("");
                            }
                            //set Parent Info
                            JSONObject docParentids = eachNodeDic.getJSONObject("parentId");
                            // parentId must be an object holding both id and title. Otherwise
                            // parsing of the remaining entries stops.
                            cutomNodeProperties.setNodeParentId(docParentids.getInt("id"));
                            cutomNodeProperties.setNodeParentTitle(docParentids.getString("title"));
                            //add Node properties to a new node List.
                            canvasnodelsit.add(cutomNodeProperties);
                          }else{
                            System.out.println("Not a business Story");
                          }
                          }
                        }
                       System.out.println("node lsit arrayyy ="+canvasnodelsit);
                      }
                    }
                 } catch (JSONException e) {
                  e.printStackTrace();
                }
                // Reached for every non-null result except "Session out", whether or not parsing
                // succeeded.
                switch (destinationSession) {

                  case "saveNewStorySession":
                    // The save, rename/delete and move callbacks get the raw reply string and do
                    // their own parsing. Only the list cases get the parsed nodes.
                    asynInterFacedelegate.saveStoryResponseParser(result);
                      break;
                  case "saveFolderSession":
                    asynInterFacedelegate.saveFolderResponseParsercallBack(result);
                    break;

                  //Common Casses ::::::::including Rename,Delete Folder/Decks/Story
                  case"commonNodeSession":
                    asynInterFacedelegate.callBackAfterRenameDelete(result);
                    break;

                  case"moveToSession":
                    asynInterFacedelegate.callBackMoveToList(result);
                    break;

                  case "logout":
                    logoutDelegate.logoutServiceCallBack(result);
                      break;

                  case "getList":
                    // getList and searchList both deliver the same filtered list.
                    asynInterFacedelegate.getListdata(canvasnodelsit);
                      break;
                  case "searchList":
                    asynInterFacedelegate.getListdata(canvasnodelsit);
                      break;

                    default:

                      // An unrecognised session name delivers nothing to any delegate.
                      break;
                }

                }

              }else
            {
              // A null result is reported as a connectivity problem to each delegate that is set,
              // possibly both.
              if (asynInterFacedelegate != null) {
                asynInterFacedelegate.isMobileConnectedToInternet();
              }
              if (logoutDelegate != null) {
                logoutDelegate.isMobileConnectedToInternet();
              }


            }

    }











}
