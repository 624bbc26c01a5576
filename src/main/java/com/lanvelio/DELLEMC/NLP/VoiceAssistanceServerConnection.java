/*
 * Sends a text string to the plugin service as an NLP request on a background thread and passes
 * the server's reply to a plugin delegate. doInBackground hands the first argument to
 * voiceAssistanceServerConncetion. That method first configures the shared httpURLConnection field
 * with headers from UserInfoDaataModel, then builds a URL-encoded form body, then writes the body
 * and reads the reply through that same connection. The result is null when an exception occurs,
 * and it reaches onPostExecute on the main thread, which forwards it to storyViewCallBack.
 * makeHttpGetUrlProperties must run before sendAndReceiveData, which uses the field without
 * checking it.
 */
package com.lanvelio.DELLEMC.NLP;

import android.os.AsyncTask;

import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.PluginService.pluginDelegateInterface;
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

public class VoiceAssistanceServerConnection extends AsyncTask<String, String, String> {
    /**
     * Assigned in makeHttpGetUrlProperties and read in sendAndReceiveData; it stays null if
     * opening the connection throws.
     */
    private HttpURLConnection httpURLConnection = null;

    /**
     * Receives the final result in onPostExecute.
     */
    private pluginDelegateInterface pluginDelegate;

    public VoiceAssistanceServerConnection(pluginDelegateInterface apluginDelegate) {
        this.pluginDelegate = apluginDelegate;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first argument is used, so execute needs at least one string or the array index
        // throws.
        return voiceAssistanceServerConncetion(params[0]);
    }

    private String voiceAssistanceServerConncetion(String data) {

        String url = URLUtil.serverURL + URLUtil.pluginService;
        makeHttpGetUrlProperties(url);

        HashMap<String, String> postDataParams = new HashMap<>();
        // These fixed fields name the consumer and the getNLP service on the plugin endpoint,
        // while data carries the caller's text.
        postDataParams.put("isSecure", "true");
        postDataParams.put("consumerName", "CUBEPROCESSSERVICE");
        postDataParams.put("serviceName", "getNLP");
        postDataParams.put("data", data);
        // The token goes into the body only when SharedClass.version is "3.5"; for other versions
        // it is sent only in the authtoken header.
        switch (SharedClass.version) {
            case "3.5":
                postDataParams.put("token", UserInfoDaataModel.getUserAuthToken());
                break;
            default:
                break;
        }
        System.out.println("no token");
        postDataParams.put("spacekey", UserInfoDaataModel.getUserSpaceKey());
        String postData = makeHttpPostRequest(postDataParams);
        return sendAndReceiveData(postData);
    }

    private void makeHttpGetUrlProperties(String url) {
        try {
            System.out.println("Url Inside= " + url);
            // openConnection does not contact the server yet; the request goes out when
            // sendAndReceiveData opens the output stream.
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Headers and output mode have to be set here, before any stream is opened.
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

    private String makeHttpPostRequest(HashMap<String, String> params) {
        System.out.println("Inside makeHttpUrlPost");
        StringBuilder result = new StringBuilder();
        try {
            // Null or empty params give an empty string, so the request then carries no body.
            if (params != null) {
                if (params.size() > 0) {
                    StringBuilder postData = new StringBuilder();
                    int index = 0;
                    int size = 0;

                    // Pairs are joined as key=value separated by "&" in HashMap iteration order,
                    // which is unspecified, and size suppresses the separator after the last pair.
                    // For example, {a=1, b=x y} yields "a=1&b=x+y", because URLEncoder encodes a
                    // space as "+".
                    for (String key : params.keySet()) {
                        String value = params.get(key);
                        System.out.println("Key & Value(Post Data)" + index + "\t" + key + "\t" + value);

                        index += 1;

                        postData.append(URLEncoder.encode(key, "UTF-8"));
                        postData.append("=");
                        // A null value makes encode throw, and because result is filled only after
                        // the loop, the catch then returns an empty string.
                        postData.append(URLEncoder.encode(value, "UTF-8"));
                        size += 1;

                        if (size < params.size()) {
                            postData.append("&");
                        }
                    }
                    result.append(postData.toString());
                }
            }
        } catch (Exception r) {
            r.printStackTrace();
        }
        return result.toString();
    }

    private String sendAndReceiveData(String data) {
        String response = null;
        InputStream inputStream = null;

        try {

            // Opening the output stream sends the headers, and the UTF-8 body is written and
            // closed before the reply is read.
            OutputStream os = httpURLConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            System.out.println("Post Data inside sendAndReceiveData= " + data);
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();

            inputStream = httpURLConnection.getInputStream();
            System.out.println("INPUTSTREAM Code+=== " + httpURLConnection.getResponseCode());
            StringBuilder stringBuffer;
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The body is read as UTF-8, the server's encoding.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                stringBuffer = new StringBuilder();
                String line;

                // Lines are joined without separators, so line breaks in the reply are dropped.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println("Response1234Data=" + stringBuffer);
            } else {
                // Any status other than 200 yields the literal text "Session Out" instead of a
                // body.
                stringBuffer = new StringBuilder();
                stringBuffer.append("Session Out");
            }
            response = stringBuffer.toString();

        } catch (UnknownHostException uhe) {

            System.out.println("Inside Exception HOST Exception");
            StringBuilder stringBuffer1 = new StringBuilder("catch");
            uhe.printStackTrace();

        } catch (IOException e) {

            System.out.println("Inside Exception HttpUrlConnection");
            StringBuilder stringBuffer1 = new StringBuilder("catch");
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the reply stream needs closing here, since the output streams were closed after
            // writing.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String jsonGetDetail) {
        // The result reaching this point can be the reply body, "Session Out" or null.
        System.out.println("response NLP =" + jsonGetDetail);
        pluginDelegate.storyViewCallBack(jsonGetDetail);
        super.onPostExecute(jsonGetDetail);
    }
}
