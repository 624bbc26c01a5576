/*
 * Screen that only shows the activity_forget__password layout, with no behaviour attached.
 */
package com.lanvelio.DELLEMC.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvelio.DELLEMC.R;

public class Forget_PasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget__password);
    }
}
