/*
 * Runs one POST request off the main thread and hands the reply text to a FilterFactsCallBack. The
 * first parameter is the request body and the second selects the endpoint; user ID, space key and
 * auth token go in headers. The result is the body on 200, "Session Out" on 304, "No Content" on
 * other statuses below 400, and null when the request fails.
 */
package com.lanvelio.DELLEMC.Filters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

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

public class FilterServerSession extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Must be set before the task finishes: onPostExecute calls it unconditionally and it starts
     * as null.
     */
    public FilterFactsCallBack asynInterFacedelegate = null;

    //constructor
    public FilterServerSession(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String urlString = "";
        // Only "filterFact" sets a URL. Any other tag leaves it empty, so new URL throws
        // MalformedURLException and the method returns null.
        if (params[1].equals("filterFact")){
            urlString = URLUtil.serverURL+URLUtil.getDistinctdimName;
            System.out.println(urlString);
        }

        HttpURLConnection httpURLConnection = null;
        URL url = null;
        try {
            url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Needed so getOutputStream below opens a body for the POST.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setRequestProperty("userID", String.valueOf(UserInfoDaataModel.getUserID()));
            httpURLConnection.setRequestProperty("spacekey", UserInfoDaataModel.getUserSpaceKey());
            httpURLConnection.setRequestProperty("authtoken", UserInfoDaataModel.getUserAuthToken());
            httpURLConnection.setRequestProperty("deviceinfo", "mobileDevice");

            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // Sent as UTF-8 text exactly as given, with no further encoding.
            String postData = params[0];
            System.out.println("Post Data inside sendAndReceiveData= "+ postData);
            bufferedWriter.write(postData);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            // Called before the status check, so a 4xx or 5xx reply throws IOException here and
            // the method returns null.
            InputStream inputStream = httpURLConnection.getInputStream();
            System.out.println("INPUTSTREAM Code+=== "+httpURLConnection.getResponseCode());

            BufferedReader bufferedReader = null;
            StringBuilder builder = null;
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                // Decoded as UTF-8. Line breaks are dropped by readLine.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                builder = new StringBuilder();
                String bufferedVal = "";
                while ((bufferedVal = bufferedReader.readLine()) != null){

                    builder.append(bufferedVal);
                    System.out.println(builder);
                }
            }

            else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED)
                builder = new StringBuilder().append("Session Out");
            else
                builder = new StringBuilder().append("No Content");

            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread with the string from doInBackground, which may be null.
        asynInterFacedelegate.getFacts(s);
    }
}
