/*
 * Sends one plugin service request on a background thread and hands the response text to a
 * pluginDelegateInterface on the UI thread. doInBackground passes the sub-service name and post
 * data to pluginService. pluginService opens a POST connection with session headers, form-encodes
 * fixed fields plus session values, writes them and reads the reply. The connection is kept in a
 * field between these steps, so makeHttpGetUrlProperties must run before sendAndReceiveData. The
 * result is the body on HTTP 200, fixed text on other statuses that return a stream, or null after
 * an exception.
 */
package com.lanvelio.DELLEMC.PluginService;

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

public class PluginServerSession extends AsyncTask<String,String,String> {
    /**
     * Called in onPostExecute, so it must be non-null.
     */
    private pluginDelegateInterface pluginDelegate = null;
    private HttpURLConnection httpURLConnection = null;
    public PluginServerSession(pluginDelegateInterface pluginDelegate) {
        this.pluginDelegate = pluginDelegate;
    }

    @Override
    protected String doInBackground(String... params) {
        // At least two params are needed: params[0] is the service name and params[1] is the data.
        return pluginService(params[0],params[1]);
    }

    private String pluginService(String urlSubService,String postData) {
        String urlString = URLUtil.serverURL + URLUtil.pluginService;
        makeHttpGetUrlProperties(urlString);
        HashMap<String,String> dataVariable= new HashMap<>();
        dataVariable.put("isSecure","true");
        dataVariable.put("consumerName","CUBEPROCESSSERVICE");
        dataVariable.put("serviceName",urlSubService);
        dataVariable.put("data",postData);
        dataVariable.put("spacekey", UserInfoDaataModel.getUserSpaceKey());
        // The token goes into the body only when the version string equals "3.5". A null version
        // makes the string switch throw NullPointerException.
        switch (SharedClass.version)
        {
            case "3.5":
                dataVariable.put("token",UserInfoDaataModel.getUserAuthToken());
                break;
            default:
                System.out.println("no token");
                break;
        }
        String data = makeHttpPostRequest(dataVariable);
        return sendAndReceiveData(data);
    }
    public void makeHttpGetUrlProperties(String url) {
        try {
            System.out.println("Url Inside= " + url);
            URL mainurl = new URL(url);
            httpURLConnection=(HttpURLConnection)mainurl.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setRequestProperty("userID", String.valueOf(UserInfoDaataModel.getUserID()));
            httpURLConnection.setRequestProperty("spacekey", UserInfoDaataModel.getUserSpaceKey());
            httpURLConnection.setRequestProperty("authtoken", UserInfoDaataModel.getUserAuthToken());

        } catch(IOException ioExcep){

            ioExcep.printStackTrace();
        }finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
    /**
     * Builds key=value pairs joined by "&", each part URL-encoded as UTF-8, so {serviceName:"a b"}
     * gives "serviceName=a+b". Pair order follows HashMap iteration, not insertion. A null or
     * empty map gives "".
     */
    private String makeHttpPostRequest(HashMap<String,String> dataVariable) {
        System.out.println("Inside makeHttpUrlPost");
        String resultString = "";
        String postData = "";
        StringBuilder postDataBuffer = new StringBuilder();
        int i = 0, nameval_pair = 0;
        String hashKey = null;

        try {
            if (dataVariable != null) {
                if (dataVariable.size() > 0) {
                    for (Iterator<String> key = dataVariable.keySet().iterator(); key.hasNext(); ) {
                        hashKey = key.next();
                        postData = dataVariable.get(hashKey);

                        // the auth token is never written to the log
                        System.out.println("Key & Value(Post Data)" + i + "\t" + hashKey + "\t" + ("token".equals(hashKey) ? "****" : postData));
                        i++;

                        postDataBuffer.append(URLEncoder.encode(hashKey, "UTF-8"));
                        postDataBuffer.append("=");
                        postDataBuffer.append(URLEncoder.encode(postData, "UTF-8"));

                        nameval_pair++;
                        // Counting pairs puts "&" only between pairs, never after the last one.
                        if (nameval_pair < dataVariable.size()) {
                            postDataBuffer.append("&");
                        }

                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        resultString = postDataBuffer.toString();
        return resultString;
    }

    /**
     * The body is written and the output is closed before the response is read.
     */
    public String sendAndReceiveData(String postData) {
        BufferedWriter bufwriter = null;
        InputStream inputStream = null;
        try {
            OutputStream stream = httpURLConnection.getOutputStream();
            bufwriter = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
            System.out.println("Post Data inside sendAndReceiveData");

            bufwriter.write(postData);
            bufwriter.flush();
            bufwriter.close();
            stream.close();

            // getInputStream throws IOException for statuses of 400 and above, so those statuses
            // end in a catch and return null rather than reaching the else branch.
            inputStream = httpURLConnection.getInputStream();
            String result = "";
            System.out.println("INPUTSTREAM Code+=== " + httpURLConnection.getResponseCode());
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The body is decoded as UTF-8 and readLine drops line breaks, so a
                // multi-line response comes back joined into one line.
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                System.out.println("Response1234Data=" + result);
            } else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // HTTP 304 is reported as the text "Session Out".
                result = "Session Out";
            } else {
                result = "No Response From Server";
            }
            return result;
        } catch (UnknownHostException e) {
            System.out.println("Inside Exception HOST Exception");
            e.printStackTrace();
        } catch (IOException ioe) {
            System.out.println("Inside Exception HttpUrlConnection");
            ioe.printStackTrace();
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Reached only after one of the exceptions above was caught.
        return null;
    }


    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread, and s is null when the request failed with an exception.
        pluginDelegate.storyViewCallBack(s);
        super.onPostExecute(s);
    }
}
