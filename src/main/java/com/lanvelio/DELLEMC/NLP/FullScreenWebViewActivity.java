/*
 * Renders chart data in a full-screen WebView by loading the bundled Charts/map.html asset. Once
 * the page finishes loading, it injects two strings taken from the intent into the page's
 * #chartData and #chartFields elements and clicks #chartDraw. The strings are embedded as escaped
 * JavaScript literals and then passed through JSON.parse and JSON.stringify inside the page, so
 * malformed JSON fails in the page script rather than in Java. The compress icon closes the
 * screen.
 */
package com.lanvelio.DELLEMC.NLP;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanvelio.DELLEMC.R;

import org.json.JSONObject;

public class FullScreenWebViewActivity extends AppCompatActivity {
    private WebView webViewNLP;
    private ImageView compressImageView;
    private String nlpData, nlpDefinition, queryData, queryField;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityfullscreenwebview);
        webViewNLP = (WebView) findViewById(R.id.NLPWebView);
        compressImageView = (ImageView) findViewById(R.id.descTextView);

        // A missing extra leaves the field null, which toJsStringLiteral turns into the bare
        // literal null; JSON.parse(null) yields null, so the element text becomes "null".
        if(getIntent().getStringExtra("nlpData")!=null){
            nlpData=getIntent().getStringExtra("nlpData");
        }
        else{
            nlpData = null;
        }
        if(getIntent().getStringExtra("nlpDefinition")!=null){
            nlpDefinition=getIntent().getStringExtra("nlpDefinition");
        }
        else{
            nlpDefinition = null;
        }
        loadingWebServiceWithData(nlpDefinition,nlpData);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the listener is set in onStart, it is set again each time the activity becomes
        // visible, replacing the previous one.
        compressImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void loadingWebServiceWithData(String FieldSet, String jsonArray) {
        nlpData = jsonArray;
        nlpDefinition = FieldSet;

        System.out.println(nlpData);
        // The scripts are kept in fields because onPageFinished reads them later, after the asset
        // page has loaded.
        queryData = "$(\"#chartData\").text(JSON.stringify(JSON.parse(" + toJsStringLiteral(nlpData) + ")));";
        queryField = "$(\"#chartFields\").text(JSON.stringify(JSON.parse(" + toJsStringLiteral(nlpDefinition) + ")));";
        webVieweLoading();
    }

    private static String toJsStringLiteral(String value) {
        if (value == null) {
            return "null";
        }
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void webVieweLoading()
    {
        String data = "map/html";
        webViewNLP.loadDataWithBaseURL("file:///android_asset", "", data, "UTF-8", null);
        webViewNLP.getSettings().setLoadWithOverviewMode(true);
        // JavaScript must be enabled for the injected javascript: URL in onPageFinished to run.
        webViewNLP.getSettings().setJavaScriptEnabled(true);
        String vurl = "file:///android_asset/" + "Charts/map.html";
        webViewNLP.loadUrl(vurl);
        webViewNLP.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                String callChart = "javascript:(function()" +
                        "{" + queryData + queryField +
                        "$(\"#chartDraw\").click();" +
                        "})()";
                // Runs both stored scripts and then the draw click as one function; this relies on
                // the page providing jQuery's $ function.
                webViewNLP.loadUrl(callChart);
            }


        });

    }
}
