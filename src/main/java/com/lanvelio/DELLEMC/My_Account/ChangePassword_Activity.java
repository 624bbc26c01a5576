/*
 * Collects the old, new and confirmation passwords and checks them locally in a fixed order. Only
 * when every check passes does it hand the new and old values to BizvizServerConnection with the
 * "changePassword" action. The reply comes back through processFinish, which parses a users object
 * and either closes the screen on success or shows the server's message. A null reply is treated
 * as having no network. The validation chain stops at the first failing rule, so at most one field
 * shows an error for each tap of save.
 */
package com.lanvelio.DELLEMC.My_Account;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Login.CallBackDelegateMethods;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.homeScreen.BizvizServerConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword_Activity extends AppCompatActivity
{
    private EditText oldpswd;
    private EditText newpswd;
    private EditText confirmpswd;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_);


        // The progress dialog is built once here from the progressbar layout with
        // setCancelable(false), so while it is showing the back key cannot dismiss it.
        dialogBuilder = new AlertDialog.Builder(this);
        View dialogeView = LayoutInflater.from(this).inflate(R.layout.progressbar, null);
        dialogBuilder.setView(dialogeView);
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();


        ImageView dimesionMeasureIcon = findViewById(R.id.dimesionmeasureicon);
        dimesionMeasureIcon.setVisibility(View.GONE);

        oldpswd = (EditText) findViewById(R.id.oldPassword);
        newpswd = (EditText) findViewById(R.id.newPassword);
        confirmpswd = (EditText) findViewById(R.id.ConfirmPassword);
        Button savePswd = (Button) findViewById(R.id.savePasswordButton);

        Toolbar tb = (Toolbar) findViewById(R.id.myAccountToolbar);


        ImageView backButton = (ImageView) findViewById(R.id.backButonimg);

        ImageView dimesionLogo = (ImageView) findViewById(R.id.dimesionmeasureicon);
        dimesionLogo.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        savePswd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // focusView records which field takes focus when validation fails; every branch
                // that sets cancel also sets it.
                View focusView = null;
                boolean cancel = false;
                // Reset errors.
                oldpswd.setError(null);
                newpswd.setError(null);
                confirmpswd.setError(null);

                // Validate the password fields.
                if(TextUtils.isEmpty(oldpswd.getText()))
                {
                    // Empty checks run first, in the order old, new, confirm, so an empty old
                    // password is the one reported even when the other fields are empty too.
                    oldpswd.setError(getString(R.string.error_field_required));
                    focusView = oldpswd;
                    cancel = true;
                }
                else if (TextUtils.isEmpty(newpswd.getText()))
                {
                        newpswd.setError(getString(R.string.error_field_required));
                        focusView = newpswd;
                        cancel = true;
                }
                else if(TextUtils.isEmpty(confirmpswd.getText())) {
                    confirmpswd.setError(getString(R.string.error_field_required));
                    focusView = confirmpswd;
                    cancel = true;
                }
                else if(!newpswd.getText().toString().equals(confirmpswd.getText().toString()))
                {
                    // Reached only when all three fields are non-empty; it compares the text
                    // contents exactly and case-sensitively, so "Abc" and "abc" count as a
                    // mismatch.
                    confirmpswd.setError("Mismatch Password ");
                    focusView = confirmpswd;
                    cancel = true;
                }
                else if(  String.valueOf(newpswd.getText()).length()<6){
                    // Length is checked only after the two entries match, so the limits apply to
                    // the shared value: 5 characters fails here, 6 through 20 go on to the
                    // strength check, and 21 fails at the next branch.
                    newpswd.setError("Password is too short. Atleast of 6 digits");
                    focusView = newpswd;
                    cancel = true;
                }

                else if(  String.valueOf(newpswd.getText()).length()>20){
                    newpswd.setError("Password is too long. Maximum of 20 digits");
                    focusView = newpswd;
                    cancel = true;
                }
                else if(!isPasswordValid(String.valueOf(newpswd.getText())))
                {

                    // Reached only for a matching value of 6 to 20 characters; the strength rule
                    // itself is decided by PasswordValidator through isPasswordValid.
                    newpswd.setError("Password must contains atleast 1 Capital,Small & Special Alphabhet");
                    focusView = newpswd;
                    cancel = true;
                }

                // cancel becomes true only in a branch that also set focusView, so requestFocus
                // never runs on a null reference.
                if (cancel)
                {
                    // There was an error; don't attempt completion and focus the first
                    // form field with an error.
                    focusView.requestFocus();

                }
                else
                {

                    // The request is built only after every check passed; the constructor receives
                    // the new password before the old one, both as the Editable objects returned
                    // by getText.
                    BizvizServerConnection bizvizServerConnection = new BizvizServerConnection(new CallBackDelegateMethods()
                    {
                        @Override
                        public void processFinish(String response)
                        {
                            System.out.println("get uwiki response " + response);
                            // A null response is handled as the no-connection case in the else
                            // branch below.
                            if (response != null)
                            {

                                try {
                                    JSONObject mainResultJsonObject = new JSONObject(response);
                                    // The reply must contain a users object with a boolean success
                                    // key; if either is absent, a JSONException is thrown and the
                                    // user is told that the change was not accepted.
                                    JSONObject userJSONObj = mainResultJsonObject.getJSONObject("users");

                                    boolean success = userJSONObj.getBoolean("success");
                                    if (success) {
                                        Toast.makeText(ChangePassword_Activity.this, "successfully changed password", Toast.LENGTH_LONG).show();

                                        // finish() is reached only after a successful change; on
                                        // failure the fields keep their text so the user can
                                        // retry.
                                        finish();
                                    }
                                    else
                                    {
                                        // The failure text is taken from the server's message key;
                                        // if that key is missing, control also ends in the
                                        // JSONException catch.
                                        String message = userJSONObj.getString("message");
                                        Toast.makeText(ChangePassword_Activity.this, message, Toast.LENGTH_LONG).show();
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(ChangePassword_Activity.this, "The server did not accept the change", Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, newpswd.getText(),oldpswd.getText());
                    // The single string argument selects the changePassword action for
                    // BizvizServerConnection.
                    bizvizServerConnection.execute(new String[]{"changePassword"});

                }
            }


        });

    }
    /**
     * Creates a new PasswordValidator on every call and returns whatever its validate method
     * reports for the given text.
     */
    private boolean isPasswordValid(String password)
    {
        PasswordValidator passwordValidator =new PasswordValidator();


        return passwordValidator.validate(password);
    }


}
