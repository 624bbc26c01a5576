/*
 * Runs one of three form-encoded POST calls off the main thread and passes the reply text to a
 * callback. doInBackground picks the service from its first parameter. Each service method first
 * opens and configures the shared httpURLConnection field, then builds a URL-encoded body from a
 * map, then calls sendAndReceiveData to write the body and read the reply. Because
 * sendAndReceiveData uses whichever connection the setup step last stored, setup must run first in
 * each call. onPostExecute hands the result, which may be null or empty, to processFinish.
 */
package com.lanvelio.DELLEMC.homeScreen;

import android.os.AsyncTask;
import android.text.Editable;

import com.lanvelio.DELLEMC.Login.CallBackDelegateMethods;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.SharedClass;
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
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;

public class BizvizServerConnection extends AsyncTask<String, String, String> {

    /**
     * Receives the reply string once the background work ends.
     */
    private CallBackDelegateMethods asynInterFacedelegate;
    private UserInfoDaataModel userInfoDaataModelInstance = new UserInfoDaataModel();
    private HttpURLConnection httpURLConnection = null;
    /**
     * Set only by the three-argument constructor used for changePassword. Both are turned into
     * text with String.valueOf when the body is built.
     */
    private Editable newPswd;
    private Editable oldPswd;


    public BizvizServerConnection(CallBackDelegateMethods delegateMethods){
        this.asynInterFacedelegate = delegateMethods;
    }

    public BizvizServerConnection(CallBackDelegateMethods delegateMethods,Editable newPswd,Editable oldPswd){
        this.asynInterFacedelegate = delegateMethods;
        this.oldPswd=oldPswd;
        this.newPswd=newPswd;
    }


    // doInBackground method
    @Override
    protected String doInBackground(String... params) {

        // params must hold at least one element. An unknown service name leaves toReturn as "", so
        // the callback gets an empty string rather than null.
        String serviceType = params[0];
        String toReturn = "";

        switch(serviceType) {
            case "getUserInfoByToken" :
                toReturn = getUserInfoByTokenService();
                break;
            case "getWikiByDocID" :
                toReturn = getWikiByDocID();
                break;
            case "changePassword":
                toReturn=changePasswordservice();
        }
        return toReturn;

    }
    private String changePasswordservice() {
        HashMap<String, String> map1 = null;
        String postBody;
        // Uses the wiki setup, so the userID, spacekey and authtoken headers go out along with the
        // same values in the body.
        makeHttpGetUrlPropertiesForWiki(URLUtil.serverURL + URLUtil.changePasswordSession);
        map1 = new HashMap<String, String>();
        map1.put("userID", String.valueOf(UserInfoDaataModel.getUserID()));
        map1.put("newPassword", String.valueOf(newPswd));
        map1.put("oldPassword", String.valueOf(oldPswd));
        map1.put("spacekey", UserInfoDaataModel.getUserSpaceKey());
        map1.put("projectPath", URLUtil.serverURL + "/myaccount/account-home.html");
        postBody = makeHttpPostRequest(map1);

     return sendAndReceiveData(postBody);

    }

    // based on the service name this method would return response
    private String getUserInfoByTokenService() {
        HashMap<String, String> map1 = null;
        String postBody;
        // This setup adds no identity headers; the token travels only in the form body.
        makeHttpGetUrlProperties(URLUtil.serverURL + URLUtil.getUserInfoToken);
        map1 =new HashMap<String, String>();
        map1.put("token", UserInfoDaataModel.getUserAuthToken());
        postBody = makeHttpPostRequest(map1);
        return sendAndReceiveData(postBody);
    }
    // based on the service name this method would return response
    private String getWikiByDocID() {
        HashMap<String, String> map = null;
        String postBody;
        makeHttpGetUrlPropertiesForWiki(URLUtil.serverURL + URLUtil.getWikiByDocIDSession);
        map = new HashMap<String, String>();
        map.put("spacekey",UserInfoDaataModel.getUserSpaceKey());
        // The document id comes from the shared static selection, so it must be set before this
        // task runs.
        map.put("docId",String.valueOf(SharedClass.selectWikiNodeID));
        postBody = makeHttpPostRequest(map);
        return sendAndReceiveData(postBody);
    }

    // this method is used to make http connection  method named as POST
    public void makeHttpGetUrlPropertiesForWiki(String urlString) {
        try {
            System.out.println("Url Inside= " + urlString);
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setRequestProperty("userID", String.valueOf(UserInfoDaataModel.getUserID()));
            httpURLConnection.setRequestProperty("spacekey", UserInfoDaataModel.getUserSpaceKey());
            httpURLConnection.setRequestProperty("authtoken", UserInfoDaataModel.getUserAuthToken());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }


    /**
     * Unlike the wiki variant, this one sets doInput and sends only the Accept header.
     */
    private void makeHttpGetUrlProperties(String urlString) {
        try {
            System.out.println("Url Inside= " + urlString);
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Accept", "application/json");

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    //This method is the parameter part to Post Request(COLUMN NAME AND COLUMN VALUE)
    private String makeHttpPostRequest(HashMap<String, String> params) {
        StringBuilder postData = new StringBuilder();
        System.out.println("Inside makeHttpUrlPost");
        try {
            if (params != null && params.size() > 0) {
                Iterator<String> keyIter = params.keySet().iterator();
                // num only numbers the log lines. count decides where the separators go.
                int num = 0;
                int count = 0;
                while(keyIter.hasNext()) {
                    String key = keyIter.next();
                    String value = params.get(key);
                    System.out.println("Key(Post Data)" + num + "\t" + key);
                    num++;
                    postData.append(URLEncoder.encode(key, "UTF-8"));
                    postData.append("=");
                    // A null value throws inside encode. The catch then returns whatever part of
                    // the body was built before it.
                    postData.append(URLEncoder.encode(value, "UTF-8"));
                    count++;
                    // Puts & between pairs but not after the last one. For example, {a=1, b="x y"}
                    // gives a=1&b=x+y, though the pair order follows HashMap iteration, not
                    // insertion order.
                    if (count < params.size()) {
                        postData.append("&");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postData.toString();
    }

    /**
     * Writes the form body, then reads the reply. A 200 response returns all lines joined without
     * line breaks, decoded as UTF-8. A 304 response returns "Session Out". Any failure
     * returns null.
     */
    private String sendAndReceiveData(String postBody) {

        InputStream inputStream = null;
        StringBuilder result;
        String toreturn = null;
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            System.out.println("Post Data inside sendAndReceiveData");
            writer.write(postBody);
            writer.flush();
            // The body must be fully written and the stream closed before the reply is read.
            writer.close();
            outputStream.close();
            inputStream = httpURLConnection.getInputStream();
            System.out.println("INPUTSTREAM Code+=== " + httpURLConnection.getResponseCode());
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                result = new StringBuilder();
                String line1;
                // readLine drops the line breaks, so a multi-line reply comes back as a single
                // line.
                while ((line1 = bufferedReader.readLine()) != null) {
                    result.append(line1);
                }
                System.out.println("Response1234Data=" + result);
            } else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                result = new StringBuilder();
                result.append("Session Out");
            }else {
                // For any other status, calling toString on the null result below throws. The
                // generic catch handles it and null is returned.
                result = null;
            }
            toreturn =  result.toString();
        } catch (UnknownHostException e) {
            System.out.println("Inside Exception HOST Exception");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("Inside Exception HttpUrlConnection");
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the input stream is closed here; the output stream was already closed after the
            // write.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        return toreturn;
    }


    @Override
    protected void onPostExecute( String str) {

        // The delegate sees the result before the superclass handler runs.
        asynInterFacedelegate.processFinish(str);
        super.onPostExecute(str);
    }

}
