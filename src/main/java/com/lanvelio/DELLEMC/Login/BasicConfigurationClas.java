/*
 * Runs one login-related server call off the main thread and passes its text result to a
 * CallBackDelegateMethods callback. The action name given to execute picks the call: a plain GET
 * of the basic info file with a fallback address, or one of four form posts. Each post follows the
 * same order: makeHttpGetUrlProperties opens and configures the shared httpURLConnection field,
 * makeHttpPostRequest builds the encoded body, and sendAndReceiveData writes that body to the same
 * connection and reads the reply.
 */
package com.lanvelio.DELLEMC.Login;

import android.os.AsyncTask;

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
import java.util.Set;

public class BasicConfigurationClas extends AsyncTask<String,String,String> {

    /**
     * Assigned by makeHttpGetUrlProperties and then written and read by sendAndReceiveData, so the
     * two must run in that order for each request; each new request replaces the connection.
     */
    private HttpURLConnection httpURLConnection = null;

    private String emailID;
    private String password;
    private String servrURL;
    private String customerKey;
    private CallBackDelegateMethods asynInterFacedelegate;


    /**
     * UserName is sent as the userid field; serverURL is used only for the first basic info
     * attempt, while every other request is built on URLUtil.serverURL.
     */
    public BasicConfigurationClas(CallBackDelegateMethods delegate,String UserName,String Password,String serverURL,String customerKey) {
        this.asynInterFacedelegate=delegate;
        this.emailID=UserName;
        this.password=Password;
        this.servrURL=serverURL;
        this.customerKey=customerKey;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";

        // params[0] names the action, and any name not listed leaves result as the empty string;
        // calling execute with no argument throws here. Example: execute("getCusKey") posts userid
        // and authType and returns the reply text.
        switch (params[0])
        {
            case "BasicInfoClass" :
                result = basicConfigSessionCall();
                break;

            case "getCusKey" :
                result = getCustomerKey();
                System.out.println("getCustomerKey Resulttt ==" + result);
                break;

            case "authUser" :
                result = getAuthenticateUser(customerKey);
                break;

            case "resetUserSession" :
                result = getResetUserSession(customerKey);
                System.out.print("coming reset user");
                break;

            case "getUserInfoByToken" :
                result = getUserInfoByTokenService();
                System.out.print("coming auth token");
                break;
        }
        return result;
    }

    /**
     * Fetches basicinfo.data by GET from the constructor's server URL, and on any IOException
     * retries under URLUtil.serverURL with the /model path instead of /home/shared/model. Lines
     * are joined with no separator, so line breaks are dropped. If both attempts fail, whatever
     * was read before the failures is returned, which is the empty string when nothing was.
     */
    private String basicConfigSessionCall()
    {
        String line = "";
        String sServerURL=servrURL+"/home/shared/model/basicinfo.data";

        System.out.println("djden = "+ sServerURL);
        System.out.println("ejrhkjese = "+URLUtil.serverURL);

        try {

        // Set before opening, so after a fallback SharedClass.basicInfoURL holds the second
        // address.
        SharedClass.basicInfoURL=sServerURL;
        URL basicInfoUrl = new URL(sServerURL);
        BufferedReader reader = new BufferedReader(new InputStreamReader(basicInfoUrl.openStream()));
        String temp;
            while ((temp = reader.readLine()) !=  null)
                line += temp;

            reader.close();
            System.out.println("lineeee = "+line);
        } catch (IOException e)
        {
            System.out.println("coming in catch = "+e);
            String sServer=URLUtil.serverURL+"/model/basicinfo.data";
            try {
                SharedClass.basicInfoURL=sServer;
            URL basicInfoUrl = new URL(sServer);

            BufferedReader reader = new BufferedReader(new InputStreamReader(basicInfoUrl.openStream()));
            String temp;
                while ((temp = reader.readLine()) !=  null)
                    line += temp;

                reader.close();

            }catch (IOException ex)
            {
                System.out.println("coming in catch = "+ex);
                ex.printStackTrace();
            }
        }
        return line;
    }

    /**
     * Posts userid and authType=ep to the customer key endpoint and returns the reply text
     * unparsed.
     */
    private String getCustomerKey(){

        String reqCustomerKeyURL= URLUtil.serverURL + URLUtil.getCustomerKey;
        makeHttpGetUrlProperties(reqCustomerKeyURL);

        HashMap<String,String> userMap = new HashMap<String, String>();
        userMap.put("userid",emailID);
        userMap.put("authType", "ep");


        String encodedString = makeHttpPostRequest(userMap);
        return sendAndReceiveData(encodedString);
    }

    /**
     * Same request pattern as getCustomerKey, with the customer key and password added to the
     * form.
     */
    private String getAuthenticateUser(String customerKey){

        String reqAuthenticateUserURL= URLUtil.serverURL + URLUtil.authenticateUser;
        makeHttpGetUrlProperties(reqAuthenticateUserURL);

        HashMap<String,String> authenticateMap = new HashMap<String, String>();
        authenticateMap.put("userid",emailID);
        authenticateMap.put("customerkey",customerKey);
        authenticateMap.put("password",password);
        authenticateMap.put("authType", "ep");


        String encodedString = makeHttpPostRequest(authenticateMap);
        return sendAndReceiveData(encodedString);
    }

    /**
     * Identifies the session by values read from UserInfoDaataModel, not constructor fields; the
     * customerKey argument is not put in the form.
     */
    private String getResetUserSession(String customerKey)
    {
        String resetUserReqURL = URLUtil.serverURL + URLUtil.resetUserSession;
        makeHttpGetUrlProperties(resetUserReqURL);

        HashMap<String,String> authenticateMap = new HashMap<String, String>();
        authenticateMap.put("userId",String.valueOf(UserInfoDaataModel.getUserID()));
        authenticateMap.put("spacekey", UserInfoDaataModel.getUserSpaceKey());

        String encodedString = makeHttpPostRequest(authenticateMap);
        return sendAndReceiveData(encodedString);

    }

    private String getUserInfoByTokenService()
    {
        String resetUserReqURL = URLUtil.serverURL + URLUtil.getUserInfoToken;
        makeHttpGetUrlProperties(resetUserReqURL);

        HashMap<String,String> authenticateMap = new HashMap<String, String>();
        authenticateMap.put("token", UserInfoDaataModel.getUserAuthToken());

        String encodedString = makeHttpPostRequest(authenticateMap);
        return sendAndReceiveData(encodedString);
    }

    /**
     * Sets the method to POST and enables output so a body can be written. A malformed URL or open
     * failure is only logged, leaving httpURLConnection at its previous value.
     */
    private void makeHttpGetUrlProperties(String httpURL)
    {
        System.out.println("Url Inside= " + httpURL);
        URL url;
        try {

            url = new URL(httpURL);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Accept", "application/json");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
    }

    private String makeHttpPostRequest(HashMap<String, String> httpParams)
    {

        System.out.println("Inside makeHttpUrlPost");
        StringBuilder postData = new StringBuilder();

        try
        {
            if (httpParams != null && httpParams.size() > 0)
            {
                Set keySet = httpParams.keySet();
                Iterator keys = keySet.iterator();
                int cnt= 0;
                int setSize = httpParams.size();
                while (keys.hasNext())
                {
                    String key = (String) keys.next();
                    String value = httpParams.get(key);
                    System.out.println("Key(Post Data)" + cnt+ "\t"+key);
                    cnt++;

                    postData.append(URLEncoder.encode(key, "UTF-8"));
                    postData.append("=");
                    postData.append(URLEncoder.encode(value, "UTF-8"));

                    if(cnt<setSize)
                        postData.append("&");
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return postData.toString();
    }

    /**
     * Writes the body and closes the writer before asking for the reply. Only a 200 reply is read,
     * its lines joined without separators; any other status gives the text No Response From
     * Server. Any exception is logged and leaves the return value null.
     */
    private String sendAndReceiveData(String postData)
    {

        InputStream inputStream = null;
        String jsonReceiveddata = null;
        try
        {

           OutputStream os = httpURLConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(os, "UTF-8"));
            writer.write(postData);

            writer.flush();
            writer.close();
            os.close();

            inputStream = httpURLConnection.getInputStream();
            System.out.println("INPUTSTREAM Code+=== " + httpURLConnection.getResponseCode());
            StringBuilder sb = new StringBuilder();
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                // Decoded as UTF-8, the server's encoding.
                BufferedReader reader = new BufferedReader(new InputStreamReader( inputStream, "UTF-8"));
                String line;

                while ((line = reader.readLine()) != null)
                    sb.append(line);
            }
            else
                sb.append("No Response From Server");
            jsonReceiveddata= sb.toString();

        }
        catch (UnknownHostException e)
        {
            System.out.println("Inside Exception HOST Exception");
            e.printStackTrace();
        } catch (IOException e)
        {
            System.out.println("Inside Exception HttpUrlConnection");
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
           try {
                if (inputStream != null)
                {
                    inputStream.close();
                }
          } catch (IOException | NullPointerException e)
            {
                e.printStackTrace();
            }

        }
        return jsonReceiveddata;
    }

    /**
     * AsyncTask runs this on the main thread, so the delegate receives the result, which may be
     * empty or null, where it can update views.
     */
    protected void onPostExecute(String responseString)
  {
     this.asynInterFacedelegate.processFinish(responseString);
    super.onPostExecute(responseString);
  }
}
