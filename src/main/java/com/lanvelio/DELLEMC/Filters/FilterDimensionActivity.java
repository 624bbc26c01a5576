package com.lanvelio.DELLEMC.Filters;

import android.support.v7.app.AppCompatActivity;

import org.json.JSONException;

public class FilterDimensionActivity extends AppCompatActivity {
    public void onClickCalled(int position, int section) throws JSONException {
    }
}
