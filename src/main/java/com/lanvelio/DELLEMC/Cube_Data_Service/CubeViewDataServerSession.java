/*
 * Sends one form-encoded POST to the data service on an AsyncTask background thread and passes the
 * reply text to a delegate on the main thread. doInBackground takes the first integer argument as
 * the view id. cubeViewDataServiceRequestBody gathers constructor fields and static user data into
 * a map, makeHttpPostRequest encodes the map, and sendAndReceiveData writes it and reads the
 * reply. The connection is a field that makeHttpGetUrlProperties sets and sendAndReceiveData uses.
 * The result is the body on 200, "Session Out" on 304, "catch" on an I/O failure, and an empty
 * string otherwise.
 */
package com.lanvelio.DELLEMC.Cube_Data_Service;

import android.os.AsyncTask;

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

/**
 * Only the first Integer argument is read, as the view id, and the String result is what the
 * delegate receives.
 */
public class CubeViewDataServerSession extends AsyncTask<Integer, String, String> {

    /**
     * Called once in onPostExecute, so a null delegate makes that call throw NullPointerException
     * on the main thread.
     */
    private CubeViewDataServiceInterface cubeViewDataDelegate = null;
    /** Each session keeps its own connection and request fields. */
    private HttpURLConnection httpURLConnection = null;
    private String serviceName;
    private String factss;
    private String viewInfo;
    public CubeViewDataServerSession(CubeViewDataServiceInterface cubeViewDataDelegate, String serviceNames, String dataServiceUrl, String factss, String viewInfo) {
        this.cubeViewDataDelegate = cubeViewDataDelegate;
        this.serviceName = serviceNames;
        this.factss = factss;
        this.viewInfo = viewInfo;
    }

    /**
     * An empty argument list makes params[0] throw ArrayIndexOutOfBoundsException before any
     * request is built.
     */
    @Override
    protected String doInBackground(Integer... params) {
        String result = "";
        result = cubeViewDataServiceRequestBody(params[0]);
        return result;
    }

    private String cubeViewDataServiceRequestBody(int cubeViewId)  {

        String responseFromServer = "";
        // The connection must be opened before sendAndReceiveData, which writes to it.
        makeHttpGetUrlProperties(URLUtil.serverURL + URLUtil.getDSDataService);
        
        HashMap<String, String> map = new HashMap<String, String>();

        // Only version "3.5" adds a token form field; any other version sends none, though the
        // authtoken header is still set. A null version makes the string switch throw
        // NullPointerException.
        switch (SharedClass.version) {
            case "3.5":
                map.put("token", UserInfoDaataModel.getUserAuthToken());
                break;
            default:
                System.out.println("no token");
                break;
        }
        // These fields are sent for every version; data is always the empty JSON object text {}.
        map.put("isSecure", "true");
        map.put("consumerName", "CUBEPROCESSSERVICE");
        map.put("viewId", String.valueOf(cubeViewId));
        map.put("facts", factss);
        map.put("viewInfo", viewInfo);
        map.put("serviceName", serviceName);
        map.put("data", "{}");
        map.put("spacekey", UserInfoDaataModel.getUserSpaceKey());

        String postData = makeHttpPostRequest(map);
        responseFromServer = sendAndReceiveData(postData);
        return responseFromServer;
    }

    /**
     * Despite its name, it configures a POST with output enabled and headers from the static user
     * model. If the URL is malformed, the exception is only printed and the field stays null.
     * getOutputStream then throws NullPointerException, the generic catch takes it, and the reply
     * is an empty string.
     */
    private void makeHttpGetUrlProperties(String webUrl)  {
        try {
            System.out.println("Url Inside= "+webUrl);
            URL url = new URL(webUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setRequestProperty("userID", String.valueOf(UserInfoDaataModel.getUserID()));
            httpURLConnection.setRequestProperty("spacekey", UserInfoDaataModel.getUserSpaceKey());
            httpURLConnection.setRequestProperty("authtoken", UserInfoDaataModel.getUserAuthToken());
            httpURLConnection.setRequestProperty("deviceinfo", "mobileDevice");
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

    }

    /**
     * Joins the pairs as key=value with & between them, each part URL-encoded as UTF-8, so data={}
     * becomes data=%7B%7D. Pairs follow HashMap iteration order, not insertion order. Comparing
     * count with the map size keeps a trailing & off. A null or empty map gives an empty string,
     * and a null value makes URLEncoder.encode throw, so the catch returns what was appended so
     * far.
     */
    private static String makeHttpPostRequest(HashMap<String, String> postDataParams)  {
        System.out.println("Inside makeHttpUrlPost");
        StringBuilder encodedParams = new StringBuilder();
        try {
            if (postDataParams != null && postDataParams.size() > 0) {
                int count = 0;
                int i = 0;
                Iterator<String> it = postDataParams.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = postDataParams.get(key);
                    // the auth token is not written to the log
                    System.out.println("Key & Value(Post Data)" + i + "\t" + key + "\t" + ("token".equals(key) ? "****" : value));
                    encodedParams.append(URLEncoder.encode(key, "UTF-8"));
                    encodedParams.append("=");
                    encodedParams.append(URLEncoder.encode(value, "UTF-8"));
                    count++;
                    if (count < postDataParams.size()) {
                        encodedParams.append("&");
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedParams.toString();
    }

    /**
     * Writes the body first and only then asks for the input stream, which sends the request and
     * waits for the reply.
     */
    private String sendAndReceiveData(String postData) {
        InputStream inputStream = null;
        StringBuilder result = new StringBuilder();
        try {
            // write data
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // the post data carries the auth token, so only its length is logged
            System.out.println("Post Data inside sendAndReceiveData= " + postData.length());
            writer.write(postData);
            writer.flush();
            writer.close();
            outputStream.close();

            // Get the server response
            inputStream = httpURLConnection.getInputStream();
            System.out.println("INPUTSTREAM Code+=== "+httpURLConnection.getResponseCode());
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The response is decoded as UTF-8 and line breaks are dropped as lines are
                // joined.
                BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                result = new StringBuilder();
                String inputStr;
                while ((inputStr = bReader.readLine()) != null) {
                    result.append(inputStr);
                }
                System.out.println("Response1234Data=" + result);

            } else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {

                // A 304 status is reported as the text "Session Out"; any other status that gets
                // here leaves the result empty.
                result = new StringBuilder();
                result.append("Session Out");
            }
        } catch (UnknownHostException uhe) {
            System.out.println("Inside Exception HOST Exception");
            result = new StringBuilder("catch");
            uhe.printStackTrace();
        } catch (IOException IOE) {
            System.out.println("Inside Exception HttpUrlConnection");
            result = new StringBuilder("catch");
            IOE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only the input stream, and only when getInputStream returned one.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException | NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        return result.toString();
    }


    /**
     * Runs on the main thread after doInBackground and hands over the reply, which may be empty,
     * "catch" or "Session Out".
     */
    @Override
    protected void onPostExecute(String dsDataResponse) {
        cubeViewDataDelegate.cubeViewDataService_CubeViewAndDefinition(dsDataResponse);
        super.onPostExecute(dsDataResponse);
    }

}
