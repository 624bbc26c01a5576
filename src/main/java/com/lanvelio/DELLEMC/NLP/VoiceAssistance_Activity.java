/*
 * Turns a spoken or picked question into a chart and can save that chart into a story. Speech
 * recognition fills the input text, and applyAction posts it with a cube id to the
 * voice-assistance service. voiceAssistanceRequestParser then reports that nothing was found,
 * offers ambiguity choices that are posted again, or builds a chart. A chart is built by running
 * scripts in WebViews that are never shown: they produce a view definition and KPI tiles, and the
 * visible WebView then draws the chart. Results are kept in SharedClass statics, which addNLPViews
 * reads to run three chained server calls (saveCubeView, CreateViewLog, saveStory).
 */
package com.lanvelio.DELLEMC.NLP;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.PluginService.CubeViewParser;
import com.lanvelio.DELLEMC.PluginService.PluginServerSession;
import com.lanvelio.DELLEMC.PluginService.pluginDelegateInterface;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;
import com.lanvelio.DELLEMC.Util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Asynchronous callbacks read the fields below long after a request is sent. The parser must set
 * fieldData, cubeID, sentence and the metadata before the page callbacks that use them fire, or
 * those callbacks work on the previous reply.
 */
public class VoiceAssistance_Activity extends AppCompatActivity {

    /**
     * Shows the recognized question and status text. applyAction reads the question back from this
     * view, so whatever it shows when applyAction runs is what gets sent.
     */
    private TextView mVoiceInputTv;
    /**
     * Request code for the system speech activity started by micHold; onActivityResult reacts only
     * to this code.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    private ArrayList<Integer> nlpCubeID_Array = new ArrayList<>();
    private WebView nlpResponseChartWebView;
    /**
     * cubeID and sentence come from the last reply that held data, and fieldDefinition is the
     * return value of the createViewDef script. nlpData and nlpDefinition are the data and
     * definition the visible chart last drew. nlpText is the last question, and the data-store
     * picker sends it again.
     */
    private String fieldData, fieldDefinition, queryData, queryField, nlpData, nlpText, nlpDefinition, cubeID, sentence;
    private int nlpResultcount = 0;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog progressDialog;
    /**
     * These are the series and category arrays from the reply metadata. checkingNLP compares their
     * lengths to choose which chart-type tabs to offer.
     */
    private JSONArray measureArray, dimensionArray;
    /**
     * True only when the reply's defaultChartClass is MixedChart; checkingNLP builds chart-type
     * tabs only in that case.
     */
    private Boolean switchChartStatus;
    private TabLayout tabLayout;
    private int flag = 0;
    /**
     * Cube id of the last request, as a string. It is set by applyAction and the data-store
     * picker, and the ambiguity picker sends it again with the chosen sentence.
     */
    private String cube1;

    private Toolbar nlp_ToolBar;
    private ImageView dataStoreButton;
    /**
     * Refers to the same object as the reply metadata, not a copy. The tab listeners rewrite its
     * defaultChartClass key in place before redrawing.
     */
    private JSONObject fieldMetaData;
    private Button moreInfoButton;
    private ViewPager viewPager;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * microphone request.
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity under the key VoiceNLPActivity. The OK button in
        // savedViewToStory later passes the same key to Util.removeActivity.
        Util.addActivities("VoiceNLPActivity", this);


        setContentView(R.layout.activity_voice_assistance_);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        //progress dailog initialisation
        dialogBuilder = new AlertDialog.Builder(this);
        // The progress dialog is built once here and made non-cancelable, so the user cannot close
        // it during a save. addNLPViews shows it, and the save chain closes it on success, on a
        // missing connection or on an unreadable reply.
        View layoutView = LayoutInflater.from(this).inflate(R.layout.progressbar, null);
        dialogBuilder.setView(layoutView);
        dialogBuilder.setCancelable(false);

        progressDialog = dialogBuilder.create();

        // Asks for microphone access at start-up. The answer only produces a toast; nothing below
        // waits for it before creating the recognizer.
        requestAudioPermissions();

        mVoiceInputTv = (TextView) findViewById(R.id.voiceInput);


        // The recognizer and its intent are final locals because the touch listener below captures
        // them. The intent asks for the free-form language model in the device's default locale.
        final SpeechRecognizer mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        final Intent mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onResults(Bundle results) {
                System.out.println("coming after onResults");

                // Only the first match, which the recognizer ranks as most likely, is used. It is
                // written into the text view and read back into nlpText, and micButtonReleased
                // then sends it. A null list produces a toast and no request.
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                if (matches != null) {
                    nlpText = "";
                    mVoiceInputTv.setText(matches.get(0));
                    nlpText = (String) mVoiceInputTv.getText();
                    micButtonReleased();
                } else {
                    System.out.println("null result");
                    Toast.makeText(VoiceAssistance_Activity.this, "No Result", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onPartialResults(Bundle partialResults) {

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });

        // Hidden until moreNLPStatsFunctionCall finds at least one KPI tile. Its click opens
        // NLP_StatsActivity, which follows the shared stats lists that method fills.
        moreInfoButton = findViewById(R.id.moreInfoBtn);
        moreInfoButton.setVisibility(View.INVISIBLE);

        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("chart dataat = " + SharedClass.nlpStatsDataArray);
                Intent moreStatsIntent = new Intent(VoiceAssistance_Activity.this, NLP_StatsActivity.class);
                startActivity(moreStatsIntent);
            }
        });

        findViewById(R.id.btnSpeak).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This runs for every touch event, press and release alike, before the switch.
                // Each touch therefore empties the shared stats lists and chart strings, hides the
                // More Info button and removes the old tabs.
                SharedClass.nlpStatsDefinitionArray = new ArrayList<>();
                SharedClass.nlpStatsDataArray = new ArrayList<>();
                SharedClass.sentenceArray = "";
                SharedClass.fieldDataChartresultArray = "";
                SharedClass.fieldDefChartResultArray = "";

                moreInfoButton.setVisibility(View.INVISIBLE);


                nlpResultcount = 0;
                tabLayout.removeAllTabs();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Hides the previous chart so it does not stay on screen while a new
                        // question is being spoken.
                        nlpResponseChartWebView.setVisibility(View.INVISIBLE);

                        // A press starts listening and shows a listening hint.
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                        System.out.println("listining mic button");
                        mVoiceInputTv.setText("");
                        mVoiceInputTv.setHint("Listening...");


                        break;
                    case MotionEvent.ACTION_UP:

                        // A release stops capture, after which the recognizer delivers onResults
                        // with the text. Returning false below leaves the touch event unconsumed.
                        mSpeechRecognizer.stopListening();

                        mVoiceInputTv.setHint("You will see input here");

                        break;
                }

                return false;
            }
        });

        // Looked up after the touch listener is set. This is fine because the listener reads the
        // field only when a touch actually happens, by which time onCreate has finished.
        nlpResponseChartWebView = (WebView) findViewById(R.id.NLPWebView);
        nlpResponseChartWebView.setVisibility(View.INVISIBLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // toolbar
        toolBarSetUp();
    }

    private void requestAudioPermissions() {
        // Both branches request the same permission. When the system says a rationale should be
        // shown, a toast explains the need first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            //When permission is not granted by user, show them message why this permission is needed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(this, "Please grant permissions to record audio", Toast.LENGTH_LONG).show();

                //Give user option to still opt-in the permissions
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);

            } else {
                // Show user dialog to grant permission to record audio
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            }
        }
        //Permission is already granted
        else {
            System.out.println("dfk dkl ");
        }
    }

    //Handling callback
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the audio request code is handled. An empty grantResults array, as happens when the
        // request is interrupted, counts as denied.
        switch (requestCode) {
            case MY_PERMISSIONS_RECORD_AUDIO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permissions Granted to record audio", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permissions Denied to record audio", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The cube list is rebuilt on every resume, so changes to SharedClass.cubeID made
        // elsewhere are picked up before the next question is sent.
        listOfCubeIDs();
    }


    /**
     * Wires the toolbar: the add button starts the save chain, cancel finishes the activity, and
     * the data-store button sends the last question again against another cube.
     */
    public void toolBarSetUp() {

        nlp_ToolBar = (Toolbar) findViewById(R.id.nlpToolBar);

        Button save = (Button) findViewById(R.id.addButton);
        ImageView cancel = (ImageView) findViewById(R.id.cancelButton);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNLPViews();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataStoreButton = (ImageView) findViewById(R.id.dataStoreButton);

        dataStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("listiningiigign == ");
                AlertDialog.Builder builder = new AlertDialog.Builder(VoiceAssistance_Activity.this);
                builder.setTitle("Select DataStore");
                // Item labels come from cubeIDWith_DataStoreName. The tapped index picks a label,
                // and dataStoreName_WithCubeID turns that label into the cube id that is sent.
                builder.setItems(SharedClass.cubeIDWith_DataStoreName.toArray(new String[SharedClass.cubeIDWith_DataStoreName.size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {

                                tabLayout.removeAllTabs();

                                final HashMap hashMap = new HashMap();
                                // Clears the saved stats response and the list of answering cube
                                // ids, so nothing from the previous store survives until the new
                                // reply arrives.
                                SharedClass.nlpStatsInputResponse = "";
                                SharedClass.nlp_CubeID_Array = new ArrayList<>();

                                String indexValue = SharedClass.cubeIDWith_DataStoreName.get(which);
                                cube1 = SharedClass.dataStoreName_WithCubeID.get(indexValue);

                                hashMap.put("cubeId", cube1);
                                // nlpText is the last asked text, so the query repeats it
                                // against the chosen data store.
                                hashMap.put("userText", nlpText);
                                final JSONObject jsonObject = new JSONObject(hashMap);
                                System.out.println("jsonobj data = " + jsonObject);

                                // Reply handling matches applyAction. Null means no connection.
                                // The literal text Session Out opens the login screen with a
                                // cleared task. Anything else is stored as the stats input and
                                // parsed as JSON.
                                VoiceAssistanceServerConnection voiceAssistance = new VoiceAssistanceServerConnection(new pluginDelegateInterface() {
                                    @Override
                                    public void storyViewCallBack(String response) {

                                        if (response != null) {

                                            if (response.equals("Session Out")) {
                                                android.widget.Toast.makeText(VoiceAssistance_Activity.this, "Session got expired, Please login again", android.widget.Toast.LENGTH_LONG).show();
                                                Intent intent = new Intent(VoiceAssistance_Activity.this, LoginActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            } else {


                                                try {
                                                    SharedClass.nlpStatsInputResponse = response;
                                                    JSONObject responseJson = new JSONObject(response);
                                                    voiceAssistanceRequestParser(responseJson);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                voiceAssistance.execute(String.valueOf(jsonObject));
                            }
                        });
                builder.show();
            }
        });
    }

    public void addNLPViews() {

        // Only document types 1, 2 and 9 accept new views. Any other type gets a toast, and
        // nothing is sent.
        if (SharedClass.searchDocType != 1 && SharedClass.searchDocType != 2 && SharedClass.searchDocType != 9) {
            Toast.makeText(this, "Can't add views inside Shared documents and Favourite documents", Toast.LENGTH_LONG).show();
        } else if (SharedClass.fieldDefChartResultArray != "") {

            if (!isFinishing()) {
                // The progress dialog is dismissed in savedViewToStory or when a reply cannot be
                // read, so it stays up for the whole chain.
                progressDialog.show();
            }

            // The chart definition is copied into SharedClass.fieldDefinition first, because
            // SaveStory builds the first request body from shared state.
            SharedClass.fieldDefinition = SharedClass.fieldDefChartResultArray;
            String data = SaveStory.gettingDataForFirstPluginService();

            // First of three chained calls. SaveStory.firstPluginServiceParser reads an id from
            // the saveCubeView reply, and that id starts CreateViewLog, whose reply starts
            // saveStory. If a reply is not JSON, notSaved ends the chain.
            PluginServerSession pluginServerSession = new PluginServerSession(new pluginDelegateInterface() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void storyViewCallBack(String pluginResponse) {

                    System.out.println("pluginResponse=" + pluginResponse);

                    if (pluginResponse == null) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                    } else if (pluginResponse.equals("Session Out")) {
                        Toast.makeText(VoiceAssistance_Activity.this, "Session got expired, Please login again", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(VoiceAssistance_Activity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        try {
                            JSONObject responseJSON = new JSONObject(pluginResponse);
                            int adStoryID = SaveStory.firstPluginServiceParser(responseJSON);
                            System.out.println("adStoryID = " + adStoryID);
                            addStory_ViewId_Def(adStoryID);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            notSaved();
                        }
                    }
                }
            });
            pluginServerSession.execute("saveCubeView", data);
        } else {
            System.out.println("null dfkjf");
            Toast.makeText(this, "No views To add", Toast.LENGTH_LONG).show();
        }
    }

    public void addStory_ViewId_Def(int adStoryID) {
        // The id is stored in SharedClass.currentCreatedViewID before the second body is built.
        // updatedBusinessAfterSave later uses it as the key for the new view.
        SharedClass.currentCreatedViewID = adStoryID;

        String addStoryViewDef = SaveStory.gettingDataForSecondPluginService();
        PluginServerSession pluginServerSession2 = new PluginServerSession(new pluginDelegateInterface() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void storyViewCallBack(String pluginResponse) {

                System.out.println("pluginResponse=" + pluginResponse);

                if (pluginResponse == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                } else if (pluginResponse.equals("Session Out")) {
                    Toast.makeText(VoiceAssistance_Activity.this, "Session got expired, Please login again", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(VoiceAssistance_Activity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    try {
                        JSONObject responseJSON = new JSONObject(pluginResponse);
                        Boolean succesStatus = SaveStory.secondPluginServiceParser(responseJSON);
                        getStatusOFAddStory(succesStatus);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        notSaved();
                    }
                }
            }
        });
        pluginServerSession2.execute("CreateViewLog", addStoryViewDef);
    }

    public void getStatusOFAddStory(Boolean status) throws JSONException {
        // The shown chart definition is published as currentNLPViewDefinition before SaveStory
        // builds the full story body for the saveStory call.
        SharedClass.currentNLPViewDefinition = SharedClass.fieldDefChartResultArray;

        final String fullData = SaveStory.createSaveStoryObject();
        System.out.println("save story full daya  =" + fullData);

        PluginServerSession pluginServerSession3 = new PluginServerSession(new pluginDelegateInterface() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void storyViewCallBack(String pluginResponse) {

                System.out.println("last save story response=" + pluginResponse);

                if (pluginResponse == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                } else if (pluginResponse.equals("Session Out")) {
                    Toast.makeText(VoiceAssistance_Activity.this, "Session got expired, Please login again", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(VoiceAssistance_Activity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    try {
                        JSONObject pluginJson = new JSONObject(pluginResponse);
                        savedViewToStory(pluginJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notSaved();
                    }
                }
            }
        });
        pluginServerSession3.execute("saveStory", fullData);
    }


    /**
     * Last step of the save chain. It closes the progress dialog, keeps the returned story
     * definition as the selected story, then asks the user to confirm.
     */
    public void savedViewToStory(JSONObject saveStoryJSON) {
        String storyDefenition = null;
        try {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // storyDefenition is itself JSON text and is parsed a second time. A missing key or
            // unreadable text ends in the catch block, which shows the not-accepted toast.
            storyDefenition = saveStoryJSON.getString("storyDefenition");
            SharedClass.selectedBusinessStoryData = new JSONObject(storyDefenition);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("View has been saved to story");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    System.out.println("coming");
                    // OK applies the new view to the shared story state, then removes the
                    // VoiceNLPActivity and OpenDocActivity entries through Util.removeActivity.
                    // Cancel only closes the dialog.
                    updatedBusinessAfterSave();
                    Util.removeActivity("VoiceNLPActivity");
                    Util.removeActivity("OpenDocActivity");

                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "The server did not accept the change", Toast.LENGTH_SHORT).show();
        }
    }

    /** Ends a save whose reply could not be read: closes the progress dialog and says so. */
    private void notSaved() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, "The server did not accept the change", Toast.LENGTH_SHORT).show();
    }

    /**
     * Appends the new view id, its definition and its title to the shared story state, so the view
     * order grows by one per save. Data is appended only when a chart response was loaded.
     */
    public void updatedBusinessAfterSave() {

        // The id comes from addStory_ViewId_Def. nlpDefinition is whatever
        // loadingWebServiceWithData drew last, so after a tab switch it is the switched chart's
        // definition.
        SharedClass.viewOrderedID.add(SharedClass.currentCreatedViewID);
        SharedClass.viewIdAndViewDefinition.put(SharedClass.currentCreatedViewID, nlpDefinition);
        CubeViewParser.findViewTitleAndSubtitle(SharedClass.currentCreatedViewID, nlpDefinition);

        if (nlpData != null) {
            SharedClass.currentCubeViewData.add(nlpData);
        } else {
            System.out.println("no views to add");
        }
        System.out.println("viewOrder id = " + SharedClass.viewOrderedID);
        System.out.println("titleid = " + SharedClass.viewTitleAndID);
    }

    /**
     * Copies SharedClass.cubeID into nlp_CubeList without duplicates, keeping first-seen order;
     * for example, [7, 3, 7, 5] becomes [7, 3, 5]. An empty source leaves an empty list.
     */
    public void listOfCubeIDs() {

        System.out.println("cube id" + SharedClass.cubeID);
        SharedClass.nlp_CubeList = new ArrayList<>();

        for (int i = 0; i < SharedClass.cubeID.size(); i++) {

            if (i == 0) {
                SharedClass.nlp_CubeList.add(SharedClass.cubeID.get(0));
            } else {
                if (SharedClass.nlp_CubeList.contains(SharedClass.cubeID.get(i))) {
                    System.out.println("edmnf jfnkg ndjfn fkng fn g fngv");
                } else {
                    SharedClass.nlp_CubeList.add(SharedClass.cubeID.get(i));
                }
            }
        }
        System.out.println("nlp cube list = " + SharedClass.nlp_CubeList);
    }

    /**
     * Clears the shared chart strings, then opens the system speech activity. If no activity can
     * take the intent, the exception is caught and nothing further happens.
     */
    private void micHold() {

        SharedClass.sentenceArray = "";
        SharedClass.fieldDataChartresultArray = "";
        SharedClass.fieldDefChartResultArray = "";

        nlpResultcount = 0;


        Intent mIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        try {
            startActivityForResult(mIntent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled or empty result is ignored. Otherwise the first result goes to the
                // text view, which applyAction reads as the question.
                if ((resultCode == RESULT_OK) && (null != data)) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    mVoiceInputTv.setText(results.get(0));

                    micButtonReleased();
                }
                break;
            }
        }
    }

    public void micButtonReleased() {
        // Empties the list of cube ids that answered before the new question is sent; the chart
        // callback adds to it.
        SharedClass.nlp_CubeID_Array = new ArrayList<>();
        nlp_FunctionCall();
    }

    public void nlp_FunctionCall() {

        applyAction();

    }

    public void applyAction() {

        // Requires a non-empty nlp_CubeList built by onResume, or get(0) throws. Only the first
        // entry is used; for example, the list [7, 3, 5] sends cubeId "7".
        SharedClass.voiceResults = new ArrayList<>();

        System.out.println("cube list = " + SharedClass.nlp_CubeList);
        cube1 = String.valueOf(SharedClass.nlp_CubeList.get(0).intValue());


        final HashMap hashMap = new HashMap();
        hashMap.put("cubeId", cube1);
        // Kept for the data-store picker, which asks the same text again.
        nlpText = String.valueOf(mVoiceInputTv.getText());
        hashMap.put("userText", nlpText);
        final JSONObject jsonObject = new JSONObject(hashMap);


        // The raw reply is kept in nlpStatsInputResponse before parsing. moreNLPStatsFunctionCall
        // later passes that same text to the KPI page.
        VoiceAssistanceServerConnection voiceAssistance = new VoiceAssistanceServerConnection(new pluginDelegateInterface() {
            @Override
            public void storyViewCallBack(String response) {


                if (response != null) {

                    if (response.equals("Session Out")) {
                        android.widget.Toast.makeText(VoiceAssistance_Activity.this, "Session got expired, Please login again", android.widget.Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(VoiceAssistance_Activity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {


                        try {
                            SharedClass.nlpStatsInputResponse = response;
                            JSONObject responseJson = new JSONObject(response);
                            voiceAssistanceRequestParser(responseJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        voiceAssistance.execute(String.valueOf(jsonObject));


    }

    @SuppressLint("SetJavaScriptEnabled")
    public void voiceAssistanceRequestParser(JSONObject nlpResponse) throws JSONException {

        // Replies are told apart by key, checked in this order: success means nothing was found,
        // and data carries a chart. Anything else must carry ambiguityArray, or getJSONArray
        // throws to the caller.
        if (nlpResponse.has("success")) {

            mVoiceInputTv.setText("no result found");
            nlpResponseChartWebView.setVisibility(View.INVISIBLE);


        } else if (nlpResponse.has("data")) {
            System.out.println("no ambiguity");
            // The data value is read as a string and parsed only to test for an empty array. The
            // string form is what is kept in fieldData and passed on.
            JSONArray jArray = new JSONArray(nlpResponse.getString("data"));
            if (jArray.length() == 0) {
                mVoiceInputTv.setText("no result found ");
                nlpResponseChartWebView.setVisibility(View.INVISIBLE);
            } else {

                fieldData = nlpResponse.getString("data");
                cubeID = nlpResponse.getString("cubeid");
                sentence = nlpResponse.getString("sentence");
                JSONObject jsonObject = nlpResponse.getJSONObject("metadata");
                fieldMetaData = new JSONObject();
                fieldMetaData = jsonObject;
                String defaultClass = jsonObject.getString("defaultChartClass");
                measureArray = new JSONArray();
                dimensionArray = new JSONArray();
                measureArray = jsonObject.getJSONArray("series");
                dimensionArray = jsonObject.getJSONArray("category");

                switchChartStatus = false;
                // Only MixedChart turns on the chart-type tabs; any other default class draws one
                // chart with no choice.
                if (defaultClass.equals("MixedChart")) {
                    switchChartStatus = true;
                }
                commonChartLoadingFunction(jsonObject);

            }
        } else {
            System.out.println("ambiguity is here");
            JSONArray amguity = new JSONArray();
            amguity = nlpResponse.getJSONArray("ambiguityArray");
            if (amguity.length() == 0) {
                mVoiceInputTv.setText("no result found");
            } else {
                SharedClass.ambiguityValues = amguity;
                ambiguityResponseParsr(amguity);
            }
        }

    }

    public void commonChartLoadingFunction(final JSONObject fieldDef) {

        // Collects the keys of cubeIDandCubeObject first. The page callback then looks for the key
        // equal to the reply's cubeID.
        final ArrayList<Integer> allrefKeys = new ArrayList<>();
        Iterator<Map.Entry<Integer, Object>> iter = SharedClass.cubeIDandCubeObject.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Object> entry = iter.next();
            allrefKeys.add(entry.getKey());
        }

        // This WebView is never added to the layout. It exists only so drawview.html can run its
        // createViewDef script once the page has loaded.
        WebView cubeWebView = new WebView(this);
        cubeWebView.getSettings().setJavaScriptEnabled(true);
        cubeWebView.loadUrl("file:///android_asset/drawview.html");
        cubeWebView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            public void onPageFinished(final WebView view, final String url) {

                for (int index = 0; index < allrefKeys.size(); index++) {

                    final int cubeObjectId = allrefKeys.get(index);

                    // cubeID must be an integer string, or parseInt throws inside the callback. If
                    // no key matches, no script runs and no chart follows.
                    if (Integer.parseInt(cubeID) == cubeObjectId) {

                        Object value = SharedClass.cubeIDandCubeObject.get(cubeObjectId);
                        String cubeObj = value.toString();
                        System.out.println("fielddDefMataDataa = " + fieldDef);
                        System.out.println("cubeeeObjj = " + value);

                        // The metadata goes in as a quoted JSON string, the cube object as its own
                        // text, and fieldData as a JSON literal. The callback receives the
                        // script's return value encoded as JSON, and that value becomes the view
                        // definition.
                        view.evaluateJavascript("javascript:createViewDef(" + JSONObject.quote(String.valueOf(fieldDef)) + "," + value + "," + toJsonLiteral(fieldData) + ");", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                                System.out.println("Chart value field := " + s);
                                fieldDefinition = s;

                                // Records the cube that answered and publishes the sentence,
                                // definition and data to SharedClass, where addNLPViews and the
                                // save chain read them.
                                SharedClass.nlp_CubeID_Array.add(Integer.valueOf(cubeID));
                                SharedClass.sentenceArray = sentence;
                                SharedClass.fieldDefChartResultArray = fieldDefinition;
                                SharedClass.fieldDataChartresultArray = fieldData;


                                checkingNLP(SharedClass.sentenceArray, SharedClass.fieldDataChartresultArray, SharedClass.fieldDefChartResultArray);
                            }
                        });
                        super.onPageFinished(view, url);
                    }
                }
            }
        });
    }


    @SuppressLint("SetTextI18n")
    public void checkingNLP(String result, String data, String definition) {

        System.out.println("coming NLP" + data);

        if (switchChartStatus) {

            // One series with one category offers six chart types. Two or more series with one
            // category offer four, with no pie or tree map. Any other shape adds no tabs, even for
            // a mixed chart.
            if ((measureArray.length() == 1) && (dimensionArray.length() == 1)) {
                flag = 1;
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.mixed));
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.line));
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.bar2));
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.bubble));
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.pie));
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.treemap));

                // Earlier listeners are cleared so a single listener handles selection. Tab
                // positions map to chart classes: 0 ColumnStackChart, 1 LineChart, 2 BarChart, 3
                // BubbleChart, 4 PieChart, 5 TreeMapChart.
                tabLayout.clearOnTabSelectedListeners();
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {


                        if (tabLayout.getSelectedTabPosition() == 0) {
                            // Removing the key and then putting it again replaces
                            // defaultChartClass on the shared metadata object, which the redraw
                            // below sends back to createViewDef.
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "ColumnStackChart");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 1) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "LineChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 2) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "BarChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 3) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "BubbleChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 4) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "PieChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 5) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "TreeMapChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // The redraw goes through commonChartReloadingFunction, which does not call
                        // checkingNLP again. Switching tabs therefore reloads only the chart,
                        // without adding more tabs.
                        commonChartReloadingFunction(fieldMetaData);

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else if ((measureArray.length() >= 2) && (dimensionArray.length() == 1)) {
                flag = 2;
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.mixed));
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.line));
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.bar2));
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.bubble));

                // Same listener pattern as the six-tab case, with positions 0 to 3 mapped to the
                // same first four chart classes.
                tabLayout.clearOnTabSelectedListeners();
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {


                        if (tabLayout.getSelectedTabPosition() == 0) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "ColumnStackChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 1) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "LineChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 2) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "BarChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 3) {
                            fieldMetaData.remove("defaultChartClass");
                            try {
                                fieldMetaData.put("defaultChartClass", "BubbleChart");
                                System.out.println("fieldMetaDaaataaat == " + String.valueOf(fieldMetaData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        commonChartReloadingFunction(fieldMetaData);

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

            }
        } else {
            System.out.println("no mixed chart");
        }

        // After the tabs are set, the returned sentence replaces the question in the input view,
        // the KPI tiles are computed, and the chart is drawn if there is a definition.
        SharedClass.resultString = "";
        mVoiceInputTv.setText(result);
        moreNLPStatsFunctionCall();

        // An empty definition skips drawing, but the text and KPI steps above have already run.
        if (!definition.isEmpty()) {
            loadingWebServiceWithData(definition, data);
        } else {
            System.out.println("no value");
        }
    }

    public void moreNLPStatsFunctionCall() {

        // Another WebView that is never shown. Its script turns the raw reply kept in
        // nlpStatsInputResponse into a JSON array of tiles, each holding data and definition
        // strings.
        WebView cubeWebView = new WebView(this);
        cubeWebView.getSettings().setJavaScriptEnabled(true);
        cubeWebView.loadUrl("file:///android_asset/NLP_KPI_TILE/draw_nlp_kpi_tile.html");
        cubeWebView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            public void onPageFinished(final WebView view, final String url) {

                System.out.println("nlp status input res = " + SharedClass.nlpStatsInputResponse);

                view.evaluateJavascript("javascript:processNlPStatData(" + toJsonLiteral(SharedClass.nlpStatsInputResponse) + ");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                        System.out.println("Value fld := " + s);
                        try {
                            JSONArray kpiStatsJsonArray = new JSONArray(s);

                            if (kpiStatsJsonArray.length() == 0) {
                                System.out.println("no KPI Tiles");

                            } else {
                                // Each tile is appended to the shared stats lists, which the mic
                                // touch handler empties. The More Info button becomes visible as
                                // soon as any tile exists. A non-array result lands in the catch
                                // block, and no tiles are added.
                                for (int i = 0; i < kpiStatsJsonArray.length(); i++) {

                                    moreInfoButton.setVisibility(View.VISIBLE);

                                    JSONObject js = kpiStatsJsonArray.getJSONObject(i);

                                    String nlpStatsData = js.getString("data");
                                    String nlpStatsDefiniton = js.getString("definition");

                                    SharedClass.nlpStatsDataArray.add(nlpStatsData);
                                    SharedClass.nlpStatsDefinitionArray.add(nlpStatsDefiniton);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Keeps data and definition as the current chart for updatedBusinessAfterSave. It then builds
     * two jQuery snippets that write them as JSON text into the #chartData and #chartFields
     * elements.
     */
    public void loadingWebServiceWithData(String definition, String data) {

        // data
        nlpData = data;
        nlpDefinition = definition;
        System.out.println(nlpData);
        // Example: the data [1,2] gives $("#chartData").text(JSON.stringify([1,2])); so the
        // element's text becomes [1,2].
        queryData = "$(\"#chartData\").text(JSON.stringify(" + toJsonLiteral(nlpData) + "));";

        // fields
        queryField = "$(\"#chartFields\").text(JSON.stringify(" + toJsonLiteral(nlpDefinition) + "));";

        webVieweLoading();
    }

    /**
     * Makes a string safe to paste into a script call as a JSON value. For example, the text
     * {"a":1} gives {"a":1}, the text "hi" with its quotes gives "hi" re-quoted, and 12 gives 12.
     */
    private static String toJsonLiteral(String raw) {
        // A null input becomes the text null, and a blank string is returned unchanged.
        if (raw == null || raw.trim().isEmpty()) {
            return String.valueOf(raw);
        }
        try {
            // Only the first JSON value is read. A parse failure yields the text null, so the
            // script call still gets a valid argument.
            Object parsed = new JSONTokener(raw).nextValue();
            if (parsed instanceof String) {
                return JSONObject.quote((String) parsed);
            }
            return String.valueOf(parsed);
        } catch (JSONException e) {
            return "null";
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void webVieweLoading() {

        // Clears the view with empty content and enables JavaScript, then loads the chart page.
        // Drawing waits for onPageFinished.
        nlpResponseChartWebView.loadDataWithBaseURL("file:///android_asset", "", "map/html", "UTF-8", null);
        nlpResponseChartWebView.getSettings().setLoadWithOverviewMode(true);
        nlpResponseChartWebView.getSettings().setJavaScriptEnabled(true);

        String featuredChartFile = "Charts/map.html";
        String url = "file:///android_asset/" + featuredChartFile;
        nlpResponseChartWebView.loadUrl(url);

        nlpResponseChartWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                nlpResponseChartWebView.setVisibility(View.VISIBLE);

                System.out.println("Length 123456" + queryData);
                // JS  to pass multiple data

                String functions = "javascript:(function(){" + queryData + queryField + "$(\"#chartDraw\").click();" + "})()";

                // Runs both snippets inside one function and then clicks #chartDraw, so the page
                // draws from the element texts just set. queryData and queryField must already be
                // built when the page finishes loading.
                nlpResponseChartWebView.loadUrl(functions);
            }
        });
    }

    /**
     * Same createViewDef run as commonChartLoadingFunction, but with the metadata as edited by a
     * tab. Its callback only updates the shared definition and data and redraws. It does not touch
     * the cube id list or the sentence.
     */
    public void commonChartReloadingFunction(final JSONObject fieldDef) {
        final ArrayList<Integer> allrefKeys = new ArrayList<>();
        Iterator<Map.Entry<Integer, Object>> iter = SharedClass.cubeIDandCubeObject.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Object> entry = iter.next();
            allrefKeys.add(entry.getKey());
        }

        WebView cubeWebView = new WebView(this);
        cubeWebView.getSettings().setJavaScriptEnabled(true);
        cubeWebView.loadUrl("file:///android_asset/drawview.html");
        cubeWebView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            public void onPageFinished(final WebView view, final String url) {

                for (int index = 0; index < allrefKeys.size(); index++) {

                    final int cubeObjectId = allrefKeys.get(index);

                    if (Integer.parseInt(cubeID) == cubeObjectId) {

                        Object value = SharedClass.cubeIDandCubeObject.get(cubeObjectId);
                        String cubeObj = value.toString();
                        System.out.println("fielddDefMataDataa = " + fieldDef);
                        System.out.println("cubeeeObjj = " + value);

                        view.evaluateJavascript("javascript:createViewDef(" + JSONObject.quote(String.valueOf(fieldDef)) + "," + value + "," + toJsonLiteral(fieldData) + ");", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                                System.out.println("Value fldNLP JS FILE := " + s);
                                fieldDefinition = s;

                                SharedClass.fieldDataChartresultArray = "";
                                SharedClass.fieldDefChartResultArray = "";

                                SharedClass.fieldDefChartResultArray = fieldDefinition;
                                SharedClass.fieldDataChartresultArray = fieldData;

                                loadingWebServiceWithData(SharedClass.fieldDefChartResultArray, SharedClass.fieldDataChartresultArray);

                            }
                        });
                        super.onPageFinished(view, url);
                    }
                }
            }
        });

    }


    /**
     * Drops a single trailing lowercase x: 12x gives 12, and 12xx gives 12x. Null and empty
     * strings come back unchanged.
     */
    public String removeTrailingX(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == 'x') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Collects each entry's sentence into ambiguitySuggetion in array order, then offers them as
     * choices. An entry that is not a JSON object fails the cast.
     */
    public void ambiguityResponseParsr(JSONArray amguity) throws JSONException {

        SharedClass.ambiguitySuggetion = new ArrayList<>();
        for (int i = 0; i < amguity.length(); i++) {

            JSONObject object = (JSONObject) amguity.get(i);

            String amguityID = object.getString("sentence");
            SharedClass.ambiguitySuggetion.add(amguityID);

        }

        listOfAmbiguities(SharedClass.ambiguitySuggetion);

    }


    /**
     * Picking an option posts that sentence as a new question against cube1, the cube last
     * requested. The reply goes back through voiceAssistanceRequestParser, so it may draw a chart,
     * report no result or offer choices again.
     */
    public void listOfAmbiguities(final ArrayList<String> ambiguityLIst) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pick an Option");
        builder.setItems(ambiguityLIst.toArray(new String[ambiguityLIst.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final HashMap hashMap = new HashMap();
                // Reuses the cube id of the request that produced these choices, so the chosen
                // sentence is asked of the same cube.
                hashMap.put("cubeId", cube1);
                hashMap.put("userText", ambiguityLIst.get(which));
                final JSONObject jsonObject = new JSONObject(hashMap);

                VoiceAssistanceServerConnection voiceAssistance = new VoiceAssistanceServerConnection(new pluginDelegateInterface() {
                    @Override
                    public void storyViewCallBack(String response) {

                        if (response != null) {

                            if (response.equals("Session Out")) {
                                android.widget.Toast.makeText(VoiceAssistance_Activity.this, "Session got expired, Please login again", android.widget.Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(VoiceAssistance_Activity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {


                                try {
                                    JSONObject responseJson = new JSONObject(response);
                                    voiceAssistanceRequestParser(responseJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The request body has the same two keys as in applyAction, cubeId and userText.
                // That lets the same parser handle the reply.
                voiceAssistance.execute(String.valueOf(jsonObject));
            }
        });

        builder.show();
    }


}
