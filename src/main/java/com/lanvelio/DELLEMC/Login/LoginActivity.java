/*
 * Drives sign-in from the credentials saved in the private "MyPrefs" preferences. onCreate loads
 * the stored email, password, server URL and user name. It then shows either an empty login tile
 * or the saved user's tile, and wires the grid, edit and sign-in controls. Tapping the tile copies
 * the stored credentials into UserInfoDaataModel and URLUtil, then chains three requests:
 * getCustomerKeySession fetches the user's spaces, authUserService authenticates with one customer
 * key, and basicConfigAndLoginStatus fetches user info by token before opening HomePageActivity.
 * One progress dialog covers the whole chain, and the failure branches dismiss it before showing
 * their message.
 */
package com.lanvelio.DELLEMC.Login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvelio.DELLEMC.HomePageActivity;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.ServerDetailActivity;
import com.lanvelio.DELLEMC.SharedClass;
import com.lanvelio.DELLEMC.URLUtil;
import com.lanvelio.DELLEMC.UserSpaceDataModel;

import java.util.ArrayList;
import java.util.Objects;

public class LoginActivity extends AppCompatActivity {
    /**
     * These are only assigned in onCreate, so gridViewClick and authUserService keep using the
     * values read when this activity instance was created, even if the preferences change while it
     * stays alive.
     */
    private String email,passwrd,userName,url;
    private GridView loginGridView;
    private Dell_LoginView_Adaptor dellLoginAdaptor;
    private Button signInButton;
    SharedPreferences sharedpreferences;
    private ImageView editButton;
    private AlertDialog.Builder dialogBuilder;
    /**
     * A non-cancelable spinner built once in onCreate and shared by the request callbacks. It is
     * shown on a tile tap or a space pick, and each dismiss is guarded by isShowing so reaching a
     * dismiss twice does nothing.
     */
    private AlertDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dell_login);
        // Missing keys read as empty strings, except url, which falls back to the built-in default
        // address.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = sharedpreferences.getString("email","");
        passwrd = sharedpreferences.getString("password","");

        url = sharedpreferences.getString("url", "https://portal.example");
        userName = sharedpreferences.getString("userName","");
        loginGridView = findViewById(R.id.loginGridView);
        signInButton = findViewById(R.id.signInButton);
        editButton = findViewById(R.id.editButton);
        System.out.println("dfje dkf = " +email);
        dialogBuilder = new AlertDialog.Builder(this);
        // Inflated with no parent because the view only becomes the content of the spinner dialog.
        View loaderView = LayoutInflater.from(this).inflate(R.layout.progressbar,null);
        dialogBuilder.setView(loaderView);
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();
        // A blank or single-space email means no saved account. The tile gets an empty name, the
        // button reads SIGN IN and editing is hidden. Otherwise the tile shows the saved user name
        // and the button becomes CHANGE USER.
        if(email.equals("") || email == null || email.equals(" ")){
            System.out.println("null cominfg");
            signInButton.setText("SIGN IN");
            dellLoginAdaptor = new Dell_LoginView_Adaptor(this,R.layout.login_gridview,"");
            loginGridView.setAdapter(dellLoginAdaptor);
            editButton.setVisibility(View.INVISIBLE);
        }
        else{
            System.out.println("not null coming");
            signInButton.setText("CHANGE USER");
            editButton.setVisibility(View.VISIBLE);
            dellLoginAdaptor = new Dell_LoginView_Adaptor(this,R.layout.login_gridview,userName);
            loginGridView.setAdapter(dellLoginAdaptor);
        }
        loginGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("coming   jdnfjnj");
                // The spinner is shown only while the activity is not finishing, so no dialog is
                // attached to a window that is being torn down.
                if(! isFinishing()){
                    progressDialog.show();
                }
                gridViewClick();
            }
        });

        // button click action
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ServerDetailActivity.class);
                // Both buttons open ServerDetailActivity and differ only in the
                // SharedClass.segueIdentifier value they set before starting it.
                SharedClass.segueIdentifier = "Exist User";
                startActivity(intent);
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedClass.segueIdentifier = "new User";
                Intent intent = new Intent(LoginActivity.this, ServerDetailActivity.class);
                startActivity(intent);
            }
        });

    }
    private void gridViewClick(){
        System.out.println("Here?????");
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Seeds the shared model and both URLUtil server fields from the stored values.
        // getCustomerKeySession reads the model and URLUtil.serverURL, so this step must come
        // first.
        UserInfoDaataModel.setUserName(email);
        UserInfoDaataModel.setUserPassword(passwrd);
        URLUtil.serverURL = URLUtil.staticServerURL = url;
        getCustomerKeySession();
    }
    // Get customerkey  before login
    public void  getCustomerKeySession(){
        // Sends "getCusKey" with the model's credentials and an empty customer key. A null
        // response is reported as no connectivity. A response that parses to zero spaces is
        // reported as an invalid login. Any other list goes on to authUserService.
        BasicConfigurationClas basicConfigClas = new BasicConfigurationClas(new CallBackDelegateMethods() {
            @Override
            public void processFinish(String output) {
                if (output != null) {
                    ArrayList<UserSpaceDataModel> list = LoginServicesParser.getCustomerKeyResponseParser(output);
                    System.out.println("Final Result== " + list);
                    if (list.size() == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(),"Invalid login ", Toast.LENGTH_LONG);
                        toast.show();

                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } else {
                        authUserService(list);
                    }
                }
                else {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        }, UserInfoDaataModel.getUserName(), UserInfoDaataModel.getUserPassword(),URLUtil.serverURL,"");

        basicConfigClas.execute(new String[]{"getCusKey"});
    }

    /**
     * Exactly one space authenticates at once with its customer key. Any other count, which here
     * means two or more because the caller handles zero, hides the spinner and lets the user pick
     * a space by name. Both paths send "authUser" with the email and passwrd fields and pass the
     * parsed success flag on to basicConfigAndLoginStatus.
     */
    public void authUserService(ArrayList<UserSpaceDataModel> spaceKey){

        System.out.println("space count  == " + spaceKey.size());
        if(spaceKey.size() == 1){
            BasicConfigurationClas basicConfigClas = new BasicConfigurationClas(new CallBackDelegateMethods() {
                @Override
                public void processFinish(String output) {
                    // here we have to store userAuthToken and api and ather details.
                    if(output != null) {
                        System.out.println("Final Result12== " + output.length());
                        Boolean result = LoginServicesParser.authenticateUserResponseParser(output);

                        // The status check is only reached on API level 19 or later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            basicConfigAndLoginStatus(result);
                        }
                    }
                    else{
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast toast = Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }
            }, email, passwrd,URLUtil.serverURL,spaceKey.get(0).getCustomerKey());
            basicConfigClas.execute(new String[]{"authUser"});
        }
        else{
            // open menu
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // The names list is built in the same order as spaceKey. For example, spaces [A:k1,
            // B:k2] give menu rows [A, B].
            ArrayList<String> spaceListt = new ArrayList<String>();
            ArrayList<String> cusKey = new ArrayList<String>();
            for(int i =0;i<spaceKey.size();i++){
                spaceListt.add(spaceKey.get(i).getSpaceName());
                cusKey.add(spaceKey.get(i).getCustomerKey());
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pick an Option");
            // which is the index of the tapped row. Because the rows follow spaceKey's order,
            // spaceKey.get(which) is the matching space's customer key. The spinner is shown again
            // because it was dismissed before the menu opened.
            builder.setItems(spaceListt.toArray(new String[spaceListt.size()]) , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(! isFinishing()){
                        progressDialog.show();
                    }
                    System.out.println("custeromer keeeyyy == " + spaceKey.get(1).getCustomerKey());
                    BasicConfigurationClas basicConfigClas = new BasicConfigurationClas(new CallBackDelegateMethods() {
                        @Override
                        public void processFinish(String output) {
                            // here we have to store userAuthToken and api and ather details.
                            if(output != null){
                                System.out.println("Final Result12== " + output.length());
                                Boolean result = LoginServicesParser.authenticateUserResponseParser(output);
                                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
                                    basicConfigAndLoginStatus(result);
                                }
                            }
                            else{
                                if(progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                Toast toast = Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }, email, passwrd,URLUtil.serverURL,spaceKey.get(which).getCustomerKey());
                    basicConfigClas.execute(new String[]{"authUser"});

                }
            });

            builder.show();
        }
    }

    // basic configuration  and genereting token
    public void basicConfigAndLoginStatus(Boolean result){
        // A success with an auth token stored in the model fetches user info by token. A success
        // without a token only hides the spinner. The token is present only if
        // authenticateUserResponseParser stored it just before this call.
        if(result == true) {

            if (UserInfoDaataModel.getUserAuthToken() != null) {

                // The model's user name and password sent here are the ones the authentication
                // parser wrote, not the values seeded by gridViewClick.
                BasicConfigurationClas basicConfigClas = new BasicConfigurationClas(new CallBackDelegateMethods() {
                    @Override
                    public void processFinish(String output) {
                        if (output != null) {
                            // here we have to store userAuthToken and api and ather details.
                            System.out.println("get user info by token " + output);
                            Boolean result = LoginServicesParser.getUserInfoByTokenParser(output);
                            System.out.println("auth token checking = "+ (UserInfoDaataModel.getUserAuthToken() != null));
                            // Boolean.TRUE.equals treats a null parse result the same as false, so
                            // malformed JSON leads to the session-expired message. The home screen
                            // opens only on a true result.
                            if (Boolean.TRUE.equals(result)) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Intent hmScreenIntent = new Intent(getApplicationContext(), HomePageActivity.class);
                                startActivity(hmScreenIntent);
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(getApplicationContext(), "Session got expired, Please login again", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast toast = Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }, UserInfoDaataModel.getUserName(), UserInfoDaataModel.getUserPassword(), URLUtil.serverURL,"");
                basicConfigClas.execute(new String[]{"getUserInfoByToken"});
            } else {
                UserSpaceDataModel userSpaceDataModel = new UserSpaceDataModel();
                System.out.println("userSpcee=" + userSpaceDataModel.getSpaceName());
                System.out.println("invalid login");

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Only the error code "500" stored by the parser offers a forced login. Any other
                // failure shows the server's error message. Objects.equals also handles a null
                // code.
                if (Objects.equals("500", UserInfoDaataModel.getErrorCode())) {
                    System.out.println("inside if");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Do you want to force login? It will kill all the active sessions.");
                    builder.setPositiveButton("Force Login", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Force login sends "resetUserSession". On any non-null response it
                            // reruns gridViewClick to restart the chain from the stored
                            // credentials. The spinner from the first attempt is still showing and
                            // keeps covering the retry.
                            BasicConfigurationClas basicConfigClas = new BasicConfigurationClas(new CallBackDelegateMethods() {
                                @Override
                                public void processFinish(String output) {
                                    if (output != null) {
                                        System.out.println("response = " + output);
                                        gridViewClick();
                                    } else {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        Toast toast = Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            }, UserInfoDaataModel.getUserName(), UserInfoDaataModel.getUserPassword(), URLUtil.serverURL, "");
                            basicConfigClas.execute(new String[]{"resetUserSession"});
                        }
                    });
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling ends the attempt, so the spinner left over from the tile
                            // tap is dismissed here.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    System.out.println("coming with wromng password = " + UserInfoDaataModel.getErrorMessage());

                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    // The text comes from errorMessage, which the parser stored from the failed
                    // authentication response.
                    Toast.makeText(this, UserInfoDaataModel.getErrorMessage() , Toast.LENGTH_LONG).show();
                }

            }
        }
    }

}
