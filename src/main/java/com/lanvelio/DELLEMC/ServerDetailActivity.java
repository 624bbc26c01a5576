/*
 * Collects the server URL, email and password, asks that server for its basic configuration and,
 * only on a reply carrying a version, saves all three in the "MyPrefs" preferences and restarts at
 * LoginActivity. When SharedClass.segueIdentifier is "Exist User", the fields start filled from
 * those preferences. signIn checks that the fields are not empty, shows a spinner, points URLUtil
 * at the typed server and runs BasicConfigurationClas, whose callback either reports an
 * unreachable server or saves and moves on.
 */
package com.lanvelio.DELLEMC;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Login.BasicConfigurationClas;
import com.lanvelio.DELLEMC.Login.CallBackDelegateMethods;
import com.lanvelio.DELLEMC.Login.Forget_PasswordActivity;
import com.lanvelio.DELLEMC.Login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the server URL, email and password, checks that the server answers, stores them in the
 * "MyPrefs" preferences and returns to a fresh LoginActivity.
 */
public class ServerDetailActivity extends AppCompatActivity {
    private EditText serverUrlText, emailText, passwordText;
    private AlertDialog progressDialog;
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_detail);
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        serverUrlText = findViewById(R.id.serverUrlText);
        emailText = findViewById(R.id.emailIdText);
        passwordText = findViewById(R.id.passwordText);
        progressDialog = new AlertDialog.Builder(this)
                .setView(LayoutInflater.from(this).inflate(R.layout.progressbar, null)).setCancelable(false).create();

        if ("Exist User".equals(SharedClass.segueIdentifier)) {
            serverUrlText.setText(sharedpreferences.getString("url", ""));
            emailText.setText(sharedpreferences.getString("email", ""));
            passwordText.setText(sharedpreferences.getString("password", ""));
        }

        findViewById(R.id.serverSignInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        findViewById(R.id.forgotPasswordText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ServerDetailActivity.this, Forget_PasswordActivity.class));
            }
        });
    }

    private void signIn() {
        EditText empty = null;
        // Every empty field gets an error, but focus goes to the last empty one checked, so the
        // URL field wins over email and password.
        for (EditText field : new EditText[]{passwordText, emailText, serverUrlText}) {
            field.setError(null);
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getString(R.string.error_field_required));
                empty = field;
            }
        }
        if (empty != null) {
            empty.requestFocus();
            return;
        }
        final String url = serverUrlText.getText().toString().trim();
        final String email = emailText.getText().toString().trim();
        // The password is not trimmed, so its spaces are kept, unlike the URL and email.
        final String password = passwordText.getText().toString();
        if (!isFinishing()) {
            progressDialog.show();
        }
        // Both URLs are set before the request, and they stay set even when the check fails.
        URLUtil.serverURL = URLUtil.staticServerURL = url;
        new BasicConfigurationClas(new CallBackDelegateMethods() {
            @Override
            public void processFinish(String output) {
                progressDialog.dismiss();
                try {
                    // Success means a reply parsed as JSON with a "version" key. A null reply, bad
                    // JSON or a missing key all end in the unreachable toast, and nothing is
                    // saved.
                    SharedClass.version = new JSONObject(output).getString("version");
                } catch (JSONException | NullPointerException e) {
                    Toast.makeText(getApplicationContext(), "Server not reachable, please check the URL", Toast.LENGTH_LONG).show();
                    return;
                }
                // Values are saved only after a good reply. userName is stored as the email.
                sharedpreferences.edit().putString("url", url).putString("email", email)
                        .putString("password", password).putString("userName", email).apply();
                Intent intent = new Intent(ServerDetailActivity.this, LoginActivity.class);
                // Clearing the task makes the new LoginActivity the only screen, and finish closes
                // this one as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }, email, password, url, "").execute("BasicInfoClass");
    }
}
