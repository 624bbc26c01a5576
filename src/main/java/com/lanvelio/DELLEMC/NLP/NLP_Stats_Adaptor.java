/*
 * Fills a grid with one chart per NLP result and lets the user save a chosen chart as a new view
 * in the current story. Each row loads a bundled HTML chart page into a WebView. When the page
 * finishes loading, the row's data and field definition from SharedClass are injected and the
 * chart is drawn. For allowed document types, the row's button starts a chain of three
 * PluginServerSession requests. SaveStory builds each request from SharedClass state that the step
 * before it updated. One progress dialog, created lazily in getView, is shown when the chain
 * starts and dismissed by whichever step ends it.
 */
package com.lanvelio.DELLEMC.NLP;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.lanvelio.DELLEMC.PluginService.CubeViewParser;
import com.lanvelio.DELLEMC.PluginService.PluginServerSession;
import com.lanvelio.DELLEMC.PluginService.pluginDelegateInterface;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;
import com.lanvelio.DELLEMC.Util.Util;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows read their content by position from SharedClass.nlpStatsDataArray and
 * nlpStatsDefinitionArray. The lists handed to the constructor or setGridData are stored, but rows
 * are not built from them.
 */
public class NLP_Stats_Adaptor extends BaseAdapter
{

	private Context context;
	private int layoutResourceId;
	private AssetManager assets;
	/**
	 * Holds the clicked row's data and definition for the later steps of the save chain. A second
	 * click before the chain ends replaces what the first save records locally.
	 */
	private String nlpData,nlpDefinition;
	private ArrayList<String> nlpStatsData,nlpStatsDef;
	private LayoutInflater inflater;
	private AlertDialog progressDialog;
	private AlertDialog.Builder dialogBuilder;

	public NLP_Stats_Adaptor(NLP_StatsActivity context, int layoutResourceId,
							 ArrayList<String> nlpStatsData, ArrayList<String> nlpStatsDef) {

		this.context = context;
		this.nlpStatsData  = nlpStatsData;
		this.nlpStatsDef = nlpStatsDef;
		this.layoutResourceId = layoutResourceId;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	@Override
	public int getCount() {
		System.out.println("size == "+nlpStatsData.size());
		// The count comes from the shared array, not the stored list. getView also reads
		// nlpStatsDefinitionArray at each position, so that array must be at least this long.
		return SharedClass.nlpStatsDataArray.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself, not a data item.
		return position;
		
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}
	public AssetManager getAssets() {
		return assets;
	}
	public class Holder {
		WebView wv;
		Button statBtn;
	}
	/**
	 * Swaps the stored lists and asks the grid to redraw. Row content still comes from the shared
	 * arrays.
	 */
	public void setGridData(ArrayList<String> data, ArrayList<String> nlpStatsDef) {
		this.nlpStatsData = data;
		this.nlpStatsDef= nlpStatsDef;
		notifyDataSetChanged();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)  {
		// A new Holder is made on every call and is never set as a tag, so the two views are
		// looked up again for each row.
		Holder holder = new Holder();
		System.out.println("position  === = "+ position);

		// One progress dialog serves every row, so a save in flight still closes the dialog it
		// showed when the grid lays out again.
		if (progressDialog == null) {
			dialogBuilder = new AlertDialog.Builder(context);
			View promptView = LayoutInflater.from(context).inflate(R.layout.progressbar, null);
			dialogBuilder.setView(promptView);
			dialogBuilder.setCancelable(false);
			progressDialog = dialogBuilder.create();
		}
		View row = convertView;
		if (row == null) {
			// This cast needs an Activity context. The constructor only accepts NLP_StatsActivity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		holder.wv = (WebView)row.findViewById(R.id.statWebView);
		holder.statBtn = (Button)row.findViewById(R.id.statsButton);

		holder.wv.loadDataWithBaseURL("file:///android_asset", "", "map/html", "UTF-8", null);
		holder.wv.setTag(position);
		WebSettings webSettings = holder.wv.getSettings();
		// JavaScript must be on because the script injected in onPageFinished calls $(...) in the
		// page.
		webSettings.setJavaScriptEnabled(true);

		String url = "file:///android_asset/"+"Charts/"+"map.html";
		System.out.println("fknrfg = "+url);
		holder.wv.loadUrl(url);

		holder.wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("string query dara "+ SharedClass.nlpStatsDataArray.get(position));
				System.out.println("web view url  == "+ holder.wv.getUrl());
				// Each value goes in as a quoted JS string, is parsed and re-serialized, and is
				// written as text into #chartData and #chartFields. If the row data is not valid
				// JSON, JSON.parse throws inside the function, so the later statements, including
				// the #chartDraw click, do not run.
				String jQuery1 = "$(\"#chartData\").text(JSON.stringify(JSON.parse("+jsStringLiteral(SharedClass.nlpStatsDataArray.get(position))+")));";
				String jQuery2 = "$(\"#chartFields\").text(JSON.stringify(JSON.parse("+jsStringLiteral(SharedClass.nlpStatsDefinitionArray.get(position))+")));";
				String jQuery3 = "$(\"#chartDraw\").click();";
				// Wrapping the statements in an immediately invoked function lets loadUrl run them
				// as one javascript: URL against the already loaded page.
				String finalJquery ="javascript:(function() {"+jQuery1+jQuery2+jQuery3+"})()";
				System.out.println("Url 123= "+finalJquery);
				holder.wv.loadUrl(finalJquery);
			}
		});


		holder.statBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only search document types 1, 2 and 9 may save a view. Any other type gets the
				// toast below and sends no request.
				if(SharedClass.searchDocType == 1 || SharedClass.searchDocType == 2  || SharedClass.searchDocType ==9)
				{
					progressDialog.show();
					System.out.println("button click recognised = "+ position);
					nlpData = SharedClass.nlpStatsDataArray.get(position);
					nlpDefinition = SharedClass.nlpStatsDefinitionArray.get(position);
					System.out.println("nlp data == "+ nlpData);
					System.out.println("nlp def == "+ nlpDefinition);
					// This must come before the next call, because
					// gettingDataForFirstPluginService puts fieldDefinition into the new view's
					// defenition.
					SharedClass.fieldDefinition = nlpDefinition;
					System.out.println(SharedClass.fieldDefinition);

					String jsonObject = SaveStory.gettingDataForFirstPluginService();

					// This starts a chain of three requests: saveCubeView, then CreateViewLog,
					// then saveStory. Each one starts only from the previous callback, and a null
					// or unreadable response at any step dismisses the progress dialog and stops
					// the chain.
					PluginServerSession plugInServer = new PluginServerSession(new pluginDelegateInterface() {
						@Override
						public void storyViewCallBack(String pluginResponse) {
							if (pluginResponse != null) {
								System.out.println("pluginResponse=" + pluginResponse);
								try {
									JSONObject jObj = new JSONObject(pluginResponse);
									// The id of the newly created view is handed to step two.
									int adStoryID = SaveStory.firstPluginServiceParser(jObj);
									System.out.println("adStoryID = "+adStoryID);
									addStory_ViewId_Def(adStoryID);
								} catch (JSONException e) {
									e.printStackTrace();
									notSaved();
								}

							} else {
								if (progressDialog.isShowing()){
									progressDialog.dismiss();
								}
								Toast.makeText(context.getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
							}
						}
					});

					plugInServer.execute("saveCubeView",jsonObject);
				}
				else
				{
					Toast.makeText(context,"Can't add views inside Shared documents and Favourite documents",Toast.LENGTH_LONG).show();
				}

			}
		});
		return row;
	}
	private static String jsStringLiteral(String value) {
		String quoted = JSONObject.quote(value == null ? "null" : value);
		return quoted.replace("%", "\\u0025")
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}
	/**
	 * Step two of the chain. The id is stored before the body is built because
	 * gettingDataForSecondPluginService reads currentCreatedViewID as viewId. A reply whose
	 * success field is missing or not a boolean throws JSONException, which ends the chain through
	 * notSaved.
	 */
	public void addStory_ViewId_Def(int adStoryID) {

		SharedClass.currentCreatedViewID = adStoryID;

		String jsonObject = SaveStory.gettingDataForSecondPluginService();

		PluginServerSession plugInServer = new PluginServerSession(new pluginDelegateInterface() {
			@Override
			public void storyViewCallBack(String pluginResponse) {
				if (pluginResponse != null) {
					System.out.println("pluginResponse=" + pluginResponse);
					try {
						JSONObject jObj = new JSONObject(pluginResponse);
						Boolean status = SaveStory.secondPluginServiceParser(jObj);
						getStatusOFAddStory(status);
					} catch (JSONException e) {
						e.printStackTrace();
						notSaved();
					}

				} else {
					if (progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					Toast.makeText(context.getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
				}
			}
		});

		plugInServer.execute("CreateViewLog",jsonObject);


	}
	/**
	 * Step three. currentNLPViewDefinition is set first because createStoryDefinition writes it as
	 * the new cube view entry's data. A JSONException thrown here reaches the catch in step two's
	 * callback, which ends the chain.
	 */
	private void getStatusOFAddStory(Boolean status) throws JSONException {

		SharedClass.currentNLPViewDefinition = nlpDefinition;

		String saveStoryBody = SaveStory.createSaveStoryObject();
		System.out.println("save story full daya  ="+saveStoryBody);

		PluginServerSession plugInServer = new PluginServerSession(new pluginDelegateInterface() {
			@Override
			public void storyViewCallBack(String pluginResponse) {
				if (pluginResponse != null) {
					System.out.println("last save story response=" + pluginResponse);
					try {
						JSONObject jObj = new JSONObject(pluginResponse);
						savedViewToStory(jObj);

					} catch (JSONException e) {
						e.printStackTrace();
						notSaved();
					}

				} else {
					if (progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					Toast.makeText(context.getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
				}
			}
		});

		plugInServer.execute("saveStory",saveStoryBody);


	}
	/**
	 * Parses the reply's storyDefenition text and makes it the cached story, so the next
	 * createStoryDefinition builds on the server's version. If that key is missing or its text is
	 * not a JSON object, the catch calls notSaved.
	 */
	private void savedViewToStory(JSONObject jObj) {
		try {
			String newDefinition = jObj.getString("storyDefenition");
			SharedClass.selectedBusinessStoryData = new JSONObject(newDefinition);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}


				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
				builder.setTitle("View has been saved to story");
				builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						System.out.println("coming");

						// On OK, the new view id, its definition, title and data are recorded
						// locally, then the NLP screens are closed.
						updatedBusinessAfterSave();

						Util.removeActivity("NLPStats");
						Util.removeActivity("VoiceNLPActivity");
						Util.removeActivity("OpenDocActivity");
					}
				});
				// Cancel only closes the dialog. It skips the local recording and leaves the NLP
				// screens open.
				builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder.show();
		} catch (JSONException e) {
			e.printStackTrace();
			notSaved();
		}

	}
	/** Ends a save whose reply could not be read: closes the progress dialog and says so. */
	private void notSaved() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(context, "The server did not accept the change", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Records the saved view locally. The id set in step two goes to the end of viewOrderedID and
	 * keys the definition map, and CubeViewParser derives its title and subtitle from the
	 * definition.
	 */
	private void updatedBusinessAfterSave() {


		System.out.println("self nlp data = "+nlpData);
		System.out.println("self Nlp def = "+nlpStatsDef);
		System.out.println("self view oderder ID = "+SharedClass.viewOrderedID);

		SharedClass.viewOrderedID.add(SharedClass.currentCreatedViewID);
		SharedClass.viewIdAndViewDefinition.put(SharedClass.currentCreatedViewID, nlpDefinition);
		CubeViewParser.findViewTitleAndSubtitle(SharedClass.currentCreatedViewID, nlpDefinition);

		// Objects.nonNull is only available from Android N (API 24). On older versions only the
		// id, definition and title are recorded, and nlpData is not appended.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if(Objects.nonNull(nlpData)){
				SharedClass.currentCubeViewData.add(nlpData);
			}
			else{
				System.out.println("no views to add");
			}

		}
		System.out.println("viewOrder id = "+SharedClass.viewOrderedID);
		System.out.println("titleid = "+SharedClass.viewTitleAndID);

	}

}
