package com.lanvelio.DELLEMC;

import android.support.v7.app.AppCompatActivity;

public class HomePageActivity extends AppCompatActivity {
}
