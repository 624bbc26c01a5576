package com.lanvelio.DELLEMC.NLP;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;

/**
 * The question screen for a typed or picked query: the "voiceResult" extra runs through the same
 * query, chart, tabs and ambiguity paths as a spoken one, and the expand icon shows the current
 * chart full screen.
 */
public class New_NLP_Activity extends VoiceAssistance_Activity {
    private boolean asked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View expand = findViewById(R.id.expandButton);
        expand.setVisibility(View.VISIBLE);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(New_NLP_Activity.this, FullScreenWebViewActivity.class)
                        .putExtra("nlpData", SharedClass.fieldDataChartresultArray)
                        .putExtra("nlpDefinition", SharedClass.fieldDefChartResultArray));
            }
        });
    }

    @Override
    protected void onResume() {
        // The cube list that the query needs is rebuilt in super.onResume.
        super.onResume();
        if (asked) return;
        asked = true;
        SharedClass.nlpStatsDataArray.clear();
        SharedClass.nlpStatsDefinitionArray.clear();
        SharedClass.fieldDataChartresultArray = "";
        SharedClass.fieldDefChartResultArray = "";
        ((TextView) findViewById(R.id.voiceInput)).setText(getIntent().getStringExtra("voiceResult"));
        micButtonReleased();
    }
}
