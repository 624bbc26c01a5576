/*
 * Shows the stored full name, user name and API token read from the static UserInfoDaataModel, and
 * offers two actions: opening ChangePassword_Activity and logging out. Logout asks for
 * confirmation first, then shows a non-cancellable progress dialog. It runs TestHttp with the
 * logout body, a "logout" tag and the logout session URL. This activity is assigned as TestHttp's
 * logoutDelegate and implements LogoutCallBack. Whatever status logoutServiceCallBack
 * receives, the user is sent to LoginActivity with the task cleared.
 */
package com.lanvelio.DELLEMC.My_Account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.URLUtil;
import com.lanvelio.DELLEMC.homeScreen.LogoutCallBack;
import com.lanvelio.DELLEMC.homeScreen.RequestHeaderForAllHomeScreenServices;
import com.lanvelio.DELLEMC.homeScreen.TestHttp;

import java.util.Objects;

public class MyAccountActivity extends AppCompatActivity implements LogoutCallBack
{

    private EditText oldpswd;
    private EditText newpswd;
    private EditText confirmpswd;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog progressDialog;

    /**
     * Objects.equals below comes from java.util.Objects, which Android provides from API 19
     * (KITKAT), so onCreate carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        ImageView dimesionMeasureIcon = findViewById(R.id.dimesionmeasureicon);
        dimesionMeasureIcon.setVisibility(View.GONE);

        dialogBuilder = new AlertDialog.Builder(MyAccountActivity.this);
        View dialogeView = LayoutInflater.from(this).inflate(R.layout.progressbar, null);
        dialogBuilder.setView(dialogeView);
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();

        Button saveButton = (Button) findViewById(R.id.savePasswordButton);
        Button logoutButton = (Button) findViewById(R.id.LogoutButton);


        TextView textViewfullName= (TextView)findViewById(R.id.fullNameText);
        TextView textViewemailId =(TextView) findViewById(R.id.emailText);
        TextView textViewapiToken =(TextView) findViewById(R.id.apiTextView);

        // The values are read once in onCreate, so changes to UserInfoDaataModel made later are
        // not shown until the activity is created again.
        textViewfullName.setText(UserInfoDaataModel.getUserFullName());
        textViewemailId.setText(UserInfoDaataModel.getUserName());
        // Objects.equals(null, x) is true only when the token is null; an empty token string goes
        // to the else branch and leaves the view blank.
        if(Objects.equals(null,UserInfoDaataModel.getUserApiToken()))
        {
            textViewapiToken.setText("API token is not available.");
        }
        else {
            textViewapiToken.setText(UserInfoDaataModel.getUserApiToken());
        }


        Toolbar tb = (Toolbar) findViewById(R.id.myAccountToolbar);

        ImageView backButton = (ImageView) findViewById(R.id.backButonimg);


        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The change-password screen opens on top of this one without finishing it, so
                // when that screen finishes the user comes back here.
                Intent i = new Intent(MyAccountActivity.this,ChangePassword_Activity.class);
                MyAccountActivity.this.startActivity(i);
                MyAccountActivity.this.overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);

            }
        });


        logoutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MyAccountActivity.this);
                dialog.setTitle("Are you sure you want to logout?");

                dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isFinishing keeps the dialog from being shown on an activity that is
                        // already closing, where attaching a window can fail.
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                        TestHttp http = new TestHttp(MyAccountActivity.this);
                        // The delegate is assigned before execute so that it is already in place
                        // when the request completes.
                        http.logoutDelegate = MyAccountActivity.this;
                        http.execute(new String[]{RequestHeaderForAllHomeScreenServices.bodyForLogout(), "logout", URLUtil.logoutSession});
                    }
                });

                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the confirmation; no request is sent.
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });
    }

    private boolean isPasswordValid(String password)
    {
        return password.length() > 4;
    }


    @Override
    public void logoutServiceCallBack(String status)
    {
        // Only the exact string "Session out" adds the expiry toast; every other status falls
        // through to the same redirect to login.
        if (status.equals("Session out"))
        {
            Toast.makeText(MyAccountActivity.this, "Session got expired, Please login again", Toast.LENGTH_LONG).show();
        }
        System.out.println(status);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent i = new Intent(this, LoginActivity.class);
        // CLEAR_TASK combined with NEW_TASK removes this activity and the rest of the task, so
        // pressing back on the login screen cannot return to the account screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
    @Override
    public void isMobileConnectedToInternet() {

        // Runs in the no-connection case: it closes the progress dialog, then shows a short toast
        // asking for a connection.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
    }
}
