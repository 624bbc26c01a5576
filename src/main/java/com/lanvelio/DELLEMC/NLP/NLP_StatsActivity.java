/*
 * Shows NLP statistics in a grid. The adapter starts with empty lists and is filled in onResume
 * from the static SharedClass.nlpStatsDataArray and nlpStatsDefinitionArray, so the grid shows the
 * current contents of those arrays each time the screen returns to the foreground. The activity
 * registers itself with Util under "NLPStats" before setting its layout, and the back image
 * finishes it.
 */
package com.lanvelio.DELLEMC.NLP;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;
import com.lanvelio.DELLEMC.Util.Util;

import java.util.ArrayList;

public class NLP_StatsActivity extends AppCompatActivity {
    Toolbar storyViewToolBar;
    GridView gridView;
    NLP_Stats_Adaptor nlp_stats_adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.addActivities("NLPStats",NLP_StatsActivity.this);
        setContentView(R.layout.activity_nlp__stats);

        storyViewToolBar=(Toolbar)findViewById(R.id.stroVIewToolBar);

        ImageView backButton = (ImageView)findViewById(R.id.StrybackButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        System.out.println("statsts data = "+SharedClass.nlpStatsDataArray.size());
        System.out.println("stststs def = "+SharedClass.nlpStatsDefinitionArray.size());

        gridView = (GridView) findViewById(R.id.NLPStatsGridView);
        // Empty lists let the adapter be attached to the grid before onResume supplies the real
        // data.
        nlp_stats_adaptor = new NLP_Stats_Adaptor(NLP_StatsActivity.this, R.layout.nlp_stats_gridview, new ArrayList<>(), new ArrayList<>());
        gridView.setAdapter(nlp_stats_adaptor);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the arrays again in onResume picks up changes made to them while another screen
        // was on top.
        nlp_stats_adaptor.setGridData(SharedClass.nlpStatsDataArray,SharedClass.nlpStatsDefinitionArray);
    }
}
