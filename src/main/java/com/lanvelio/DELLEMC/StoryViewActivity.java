/*
 * Shows one story as a grid of charts. onCreate wires the toolbar icons, then requests the story
 * by id from the plugin service. The reply is parsed into SharedClass, the old view data list is
 * replaced, and loadViewData fetches each view's data in turn, starting each request from the
 * previous reply. When the chain passes the last view, the progress dialog closes and the grid
 * redraws. ViewAdapter then pairs each view id with its reply by position and draws it in a
 * WebView chart page, and a null or "Session Out" reply at any step stops the chain through
 * isSessionOutOrOffline.
 */
package com.lanvelio.DELLEMC;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Cube_Data_Service.CubeViewDataServerSession;
import com.lanvelio.DELLEMC.Cube_Data_Service.CubeViewDataServiceInterface;
import com.lanvelio.DELLEMC.Filters.FilterDimensionActivity;
import com.lanvelio.DELLEMC.Filters.RecyclerViewType;
import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.NLP.VoiceAssistance_Activity;
import com.lanvelio.DELLEMC.OpenDoucment.OpenDocumentActivity;
import com.lanvelio.DELLEMC.PluginService.CubeViewParser;
import com.lanvelio.DELLEMC.PluginService.PluginServerSession;
import com.lanvelio.DELLEMC.PluginService.pluginDelegateInterface;
import com.lanvelio.DELLEMC.Search.SearchActivity;

import java.util.ArrayList;

/**
 * Opens the story SharedClass.storyId: asks the plugin service for it with its cubes, then loads
 * each view's data in SharedClass.viewOrderedID order and shows every view's title and chart.
 */
public class StoryViewActivity extends AppCompatActivity {
    /**
     * Blocking progress window that cannot be cancelled. It is shown before the story request and
     * dismissed when the last view loads or a reply is missing.
     */
    private AlertDialog progressDialog;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_view);
        progressDialog = new AlertDialog.Builder(this)
                .setView(LayoutInflater.from(this).inflate(R.layout.progressbar, null)).setCancelable(false).create();
        findViewById(R.id.storyBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.storyFilterIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False marks the filter as global, so it applies to every view of the story,
                // unlike a filter opened from a single view.
                SharedClass.viewType_Global_Local = false;
                Bundle bundle = new Bundle();
                bundle.putSerializable("recycler_view_type", RecyclerViewType.LINEAR_VERTICAL);
                startActivity(new Intent(StoryViewActivity.this, FilterDimensionActivity.class).putExtras(bundle));
            }
        });
        findViewById(R.id.storySearchIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoryViewActivity.this, SearchActivity.class));
            }
        });
        findViewById(R.id.storyMicIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoryViewActivity.this, VoiceAssistance_Activity.class));
            }
        });

        adapter = new ViewAdapter();
        GridView grid = findViewById(R.id.storyGridView);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the start so the next screen can find the tapped view by its
                // position.
                SharedClass.selectedCubeViewIndex = position;
                startActivity(new Intent(StoryViewActivity.this, OpenDocumentActivity.class));
            }
        });

        // Showing a dialog for an activity that is already closing would fail, so the dialog is
        // skipped then.
        if (!isFinishing()) {
            progressDialog.show();
        }
        // Asks for the operation getBusinessStory with a JSON body holding the story id; storyId
        // 42 sends {"id":42}. The callback arrives after onCreate returns, so the grid starts
        // empty.
        new PluginServerSession(new pluginDelegateInterface() {
            @Override
            public void storyViewCallBack(String output) {
                if (isSessionOutOrOffline(output)) return;
                // Filters_Parser adds one entry per parsed cube, so the previous story's go first.
                SharedClass.arrayFilterDim.clear();
                // Everything after this reads SharedClass, so it runs only after this reply is
                // parsed.
                CubeViewParser.cubeViews(output);
                ((TextView) findViewById(R.id.storyTitle)).setText(SharedClass.storyName);
                // A new list rather than a reused one, so a previously opened story's replies are
                // not counted. The grid shows nothing until data arrive, because getCount takes
                // the smaller size.
                SharedClass.currentCubeViewData = new ArrayList<>();
                // Starts the chain at the first view.
                loadViewData(0);
            }
        }).execute("getBusinessStory", "{\"id\":" + SharedClass.storyId + "}");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return, since a filter applied on another screen may have replaced the view
        // data.
        adapter.notifyDataSetChanged();
    }

    /** One view after another, as the request fields of CubeViewDataServerSession are shared. */
    private void loadViewData(final int index) {
        // The chain ends here. With three views, the calls for 0, 1 and 2 each request data and
        // then call the next index, and index 3 dismisses the dialog and redraws the grid. With no
        // views, it ends at once.
        if (index >= SharedClass.viewOrderedID.size()) {
            progressDialog.dismiss();
            adapter.notifyDataSetChanged();
            return;
        }
        // The cube key is the view's cube id followed by the user's space key; cube 11 with key
        // "01" gives "1101".
        String cubeID = String.valueOf(SharedClass.cubeID.get(index)) + UserInfoDaataModel.getUserSpaceKey();
        new CubeViewDataServerSession(new CubeViewDataServiceInterface() {
            @Override
            public void cubeViewDataService_CubeViewAndDefinition(String response) {
                // A "catch" reply is handled the same as no reply, so it leads to the internet
                // message.
                if (response.equals("catch")) response = null;
                // Returning here leaves later views unrequested, so the grid shows only the views
                // already loaded.
                if (isSessionOutOrOffline(response)) return;
                // Added in request order, which keeps position i of this list matched to position
                // i of viewOrderedID.
                SharedClass.currentCubeViewData.add(response);
                loadViewData(index + 1);
            }
        }, cubeID, "CUBEPROCESSSERVICE", SharedClass.savedFilter, "null").execute(SharedClass.viewOrderedID.get(index));
    }

    /**
     * True tells the caller to stop. A null reply closes the dialog and asks for a connection.
     * "Session Out" opens sign-in with a cleared task, so back cannot return to this screen.
     */
    private boolean isSessionOutOrOffline(String output) {
        if (output == null) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (output.equals("Session Out")) {
            Toast.makeText(this, "Session got expired, Please login again", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }
        return false;
    }

    private class ViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts only views whose data have arrived. With four views and two replies the grid
            // has two cells, so getView never reads past the replies.
            return Math.min(SharedClass.viewOrderedID.size(), SharedClass.currentCubeViewData.size());
        }

        @Override
        public Object getItem(int position) {
            // The item is the view id, while the item id is just the position.
            return SharedClass.viewOrderedID.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row; its title, script and page are all set again below.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(StoryViewActivity.this).inflate(R.layout.story_view_item, parent, false);
            int viewId = SharedClass.viewOrderedID.get(position);
            ((TextView) row.findViewById(R.id.storyItemTitle)).setText(SharedClass.viewTitleAndID.get(viewId));
            // The reply and the definition are spliced in as script literals, so both must be
            // valid JSON text or the script fails. The page receives them as text in its chartData
            // and chartFields elements and draws on a click of chartDraw.
            final String injectJS = "javascript:(function() {"
                    + "$(\"#chartData\").text(JSON.stringify(" + SharedClass.currentCubeViewData.get(position) + "));"
                    + "$(\"#chartFields\").text(JSON.stringify(" + SharedClass.viewIdAndViewDefinition.get(viewId) + "));"
                    + "$(\"#chartDraw\").click();})()";
            final WebView webView = row.findViewById(R.id.storyItemWebView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Only a real page load injects the script. A finish reported for the script
                    // URL itself is ignored, so the injection does not repeat.
                    if (!url.startsWith("javascript:")) view.loadUrl(injectJS);
                }
            });
            // The client is set before this load, so the first finished load already injects the
            // data.
            webView.loadUrl("file:///android_asset/Charts/map.html");
            return row;
        }
    }
}
