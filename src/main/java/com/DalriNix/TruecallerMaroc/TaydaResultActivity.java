/*
 * Shows contacts returned by a remote search in a list that loads one page at a time, with a
 * banner and an interstitial ad around it. onCreate reads the search map from the intent extra
 * "params" and builds an IndexableListView with a load-more footer. Its scroll listener starts
 * GetContactsTask whenever the last row is visible and loadingMore is false. The task posts the
 * map plus start, limit and token as JSON, parses a Contact array and hands it to handlePostsList,
 * which appends the page on the UI thread and advances start. The listener, the task and the UI
 * callbacks share the flags loadingMore, isFirstTime, isShown and screenTouched.
 */
package com.DalriNix.TruecallerMaroc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DalriNix.commons.TaydaAdapter;
import com.DalriNix.components.IndexableListView;
import com.DalriNix.domain.Contact;
import com.DalriNix.utils.AnimationHelper;
import com.DalriNix.utils.AppUtils;
import com.DalriNix.utils.Connectivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class TaydaResultActivity extends CommonActivity {
	
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String MY_AD_UNIT_ID_2 = "ca-app-pub-0000000000000000/1111111111";
	private static final String TAG = "TaydaResultActivity";
	private LinearLayout listContainer;
	private AlertDialog.Builder listAlertDialog;
	private AlertDialog dialog;
	/**
	 * Set while the task's loading dialog is up, so a later task does not open a second one;
	 * cleared in onPostExecute.
	 */
	boolean isShown = Boolean.FALSE;
	private Context context;
	private Gson gson = new Gson();
	private View loadMoreView;
	private IndexableListView listView = null;
    private TaydaAdapter listViewAdapter;
    /**
     * True from the moment a page request starts until its result or failure is handled; the
     * scroll listener checks it so the same page is not requested twice.
     */
    private boolean loadingMore = false;
    /**
     * Stays true only until the first scroll, request or result, so the blocking loading dialog
     * can appear only for the first page.
     */
    private boolean isFirstTime = true;
    private Map<String,String> extra = null;
    /**
     * Offset sent to the server; it counts every contact appended so far, so after two full pages
     * of 10 it is 20.
     */
    private int start = 0;
    /**
     * Page size sent with each request; it also sets how far the list is repositioned after a page
     * is added.
     */
    private int limit = 10;
    private boolean isAdShown = Boolean.FALSE;
    /**
     * Becomes true on the first scroll-state change; only after that does an empty page remove the
     * footer or a new page reposition the list.
     */
    private boolean screenTouched = Boolean.FALSE;
    private InterstitialAd interstitial;
    private AdView adView;
    
    /**
     * The lifecycle methods pass pause, resume and destroy on to the banner, which exists only
     * once bindAdsActivity has run.
     */
    @Override
    protected void onResume() {
      if (adView != null) {
        adView.resume();
      }
      super.onResume();
    }

    @Override
    protected void onDestroy() {
      if (adView != null) {
        adView.destroy();
      }
      super.onDestroy();
    }

    @Override
    protected void onPause() {
      if (adView != null) {
        adView.pause();
      }
      super.onPause();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_contacts);
        
        // listContainer must be bound before the banner is attached to it and before the list is
        // added at the end of onCreate.
        bindAllComponents();
        // isAdShown keeps the banner from being added twice.
        if (listContainer != null && !isAdShown)
        bindAdsActivity(listContainer);
    
        context = this;
        initAd();
    
        // The adapter starts empty and is attached to the list only when the first page arrives in
        // handlePostsList.
        listViewAdapter = new TaydaAdapter(context, new ArrayList<Contact>(), this);
        listViewAdapter.clear();
        listViewAdapter.notifyDataSetChanged();
        listView = new IndexableListView(context);
    
        // Without a connection no listeners are installed and nothing is requested; the empty list
        // with its footer is still added below.
        if (Connectivity.chkStatus(context)) {
            Bundle extras = getIntent().getExtras();
            // The map from the launching intent is reused for every page; toJsonParams writes
            // start, limit and token into it before each request.
            extra = (Map<String,String>)extras.get("params");
            bindAllComponents();
            listView.setFastScrollEnabled(true);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
              @Override
              public void onScrollStateChanged(AbsListView listView, int scrollState) {
                isFirstTime = false;
                screenTouched = Boolean.TRUE;
              }
  
              @Override
              public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 4, visibleItemCount 7 and totalItemCount 11,
                // lastInScreen is 11, so the bottom row is on screen and a page is requested
                // unless one is already loading.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                  loadingMore = true;
                  // Nothing else in onCreate starts a task, so the first page is also requested
                  // from here.
                  new GetContactsTask().execute(extra);
                }
              }
            });
      
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                Contact contact = (Contact) adapter.getItemAtPosition(pos);
                listAlertDialog = new AlertDialog.Builder(TaydaResultActivity.this);
                dialog = listAlertDialog.create();
                
                // The contact's name and number go to OperationActivity as a HashMap under
                // "params", the same key this activity reads its own input from.
                Intent intentOperation = new Intent(context, OperationActivity.class);
                Map<String,String> params = new HashMap<String,String>();
                params.put("fullname", contact.getFullname());
                params.put("number", contact.getNumber());
                intentOperation.putExtra("params", (Serializable)params);
                
                startActivity(intentOperation);
              }
            });
        } else {
            AppUtils.displayMessage(getResources().getString(R.string.connection_interrupted), context);
        }
    
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater.inflate(R.layout.load_more, null, false);
        // The footer is added as a non-selectable row with no data object.
        listView.addFooterView(loadMoreView, null, false);
        // The list goes into listContainer after the banner; onPostExecute counts the container's
        // children to tell whether its message was already added.
        listContainer.addView(listView);
    }
	
	private void bindAllComponents() {
		listContainer = (LinearLayout) findViewById(R.id.listContainer);
	}
	 
	private void bindAdsActivity(LinearLayout mainLayout){
    
		isAdShown = Boolean.TRUE;
		
		if (mainLayout != null) {
    
          // Create an ad.
          adView = new AdView(this);
          adView.setAdUnitId(MY_AD_UNIT_ID);
          adView.setAdSize(AdSize.LARGE_BANNER);
          adView.setPadding(0, 20, 0, 0);
          mainLayout.addView(adView);
          
          AdRequest adRequest = new AdRequest.Builder().build();
          // Start loading the ad in the background.
          adView.loadAd(adRequest);
		} 
	}
	
	/**
	 * Loads the interstitial up front; displayInterstitial can show it only after loading has
	 * finished.
	 */
	private void initAd() {
      interstitial = new InterstitialAd(this);
      interstitial.setAdUnitId(MY_AD_UNIT_ID_2);
      AdRequest adRequest = new AdRequest.Builder().build();
      interstitial.loadAd(adRequest);
    }
  
    public void displayInterstitial() {
      // If the ad hasn't loaded yet, the call does nothing and no retry is made.
      if (interstitial != null && interstitial.isLoaded()) {
        interstitial.show();
      }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any dialog left from an item click so it does not outlive the visible
        // activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    /**
     * Posts to the UI thread because doInBackground calls it from the worker. An empty page ends
     * paging; a non-empty one is appended only while a load is marked in progress.
     */
    private void handlePostsList(final List<Contact> contacts) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (contacts.size() == 0) {
                    // The footer is removed once, and only after the user has scrolled; a footer
                    // count of 1 means it is still attached.
                    if(loadMoreView != null && listView != null 
                        && listView.getFooterViewsCount() == 1
                        && screenTouched == Boolean.TRUE) {
                        listView.removeFooterView(loadMoreView);
                    }
                } else if (loadingMore == true) {
                    // start is 0 only before the first page, so anything left in the adapter is
                    // cleared before the first results are added.
                    if (start == 0) {
                        listViewAdapter.clear();
                    }
                    loadingMore = false;
                    isFirstTime = Boolean.FALSE;
                    for (Contact contact : contacts) {
                        // start rises by one per contact, so a short page of 3 after a full page
                        // of 10 leaves it at 13 for any further request.
                        start++;
                        // The contact's number is copied into its image field before it is shown.
                        contact.setImage(contact.getNumber());
                        listViewAdapter.add(contact);
                    }
                    // The adapter is set again after every page, which is how it first becomes
                    // attached to the list.
                    listView.setAdapter(listViewAdapter);
                    listView.setFastScrollEnabled(true);
                    listViewAdapter.notifyDataSetChanged();
                    if (listViewAdapter.getCount() >= limit && screenTouched == Boolean.TRUE) {
                        if (start == 0) {
                            listView.setSelection(0);
                        } else {
                        	// Moves the selection back limit rows from the end: if the list
                        	// reports 21 rows, row 11 is selected, keeping the newly added page in
                        	// view.
                        	listView.setSelection(listView.getCount() - limit);
                        }
                    }
                } else {
                	return;
                }
            }
        });
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    }
    
    /**
     * Clears loadingMore so that reaching the bottom row again can start a new request, then
     * reports the connection error.
     */
    private void failedLoadingPosts() {
        runOnUiThread(new Runnable() {
            public void run() {
            	loadingMore = false;
            	AppUtils.displayMessage(getResources().getString(R.string.connection_interrupted), context);
            }
        });
    }
    
    /**
     * Fetches one page per execution from the intent's search map; results reach the list through
     * handlePostsList, not through the Boolean result.
     */
    class GetContactsTask extends AsyncTask<Map<String,String>, Void, Boolean> {
        public static final String SERVER_URL = "http://api.example/tayda/_contact.php";
        AlertDialog dlg = null;
    
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(dlg != null) {
                dlg.dismiss();
            }
            isShown = Boolean.FALSE;
            // The container holds the banner and the list, so a count of 2 means no message has
            // been added yet; adding it raises the count and prevents a duplicate.
            if (listViewAdapter.getCount() == 0 && listContainer.getChildCount() == 2) {
            	isFirstTime = Boolean.FALSE;
                TextView textMessage = new TextView(context);
                textMessage.setAnimation(AnimationHelper.inFromBottomAnimation(2000));
                textMessage.setText(getResources().getString(R.string.no_result_found));
                textMessage.setGravity(Gravity.CENTER);
                listContainer.addView(textMessage);
            }
        }
    
        @SuppressWarnings("deprecation")
        private HttpPost createPostForJSONObject(String params, String url) {
            HttpPost postForJSONObject = new HttpPost(url);
            postForJSONObject.setEntity(createStringEntity(params));
            postForJSONObject.setHeader("Content-Type","application/json");
            return postForJSONObject;
        }
    
        @SuppressWarnings("deprecation")
        private HttpEntity createStringEntity(String params) {
            StringEntity se = null;
            try {
                se = new StringEntity(params.toString(), "application/json", "UTF-8");
                se.setContentEncoding(new BasicHeader("Content-Encoding", "UTF-8"));
                se.setContentType(new BasicHeader("Content-Type", "application/json"));
            } catch (UnsupportedEncodingException e1) {
                System.out.println("error creating entity");
            }
            return se;
        }
    
        /**
         * Mutates the map it is given, so the current start, limit and token replace any earlier
         * values; the object is wrapped in brackets, so a one-element JSON array is sent.
         */
        private String toJsonParams(Map<String,String> params) throws UnsupportedEncodingException{
            params.put("start", String.valueOf(start));
            params.put("limit", String.valueOf(limit));
            // The token is the app's package name, or empty when no context is set.
            params.put("token", context != null ? context.getPackageName() : "");
            GsonBuilder gsonBuilder = new GsonBuilder();
            gson = gsonBuilder.create();
            return ("[" + gson.toJson(params) + "]");
        }
    
        @SuppressWarnings("deprecation")
        @Override
        protected Boolean doInBackground(Map<String,String>... param) {
            
        	loadingMore = true;
        	isFirstTime = Boolean.FALSE;
            boolean isResult = Boolean.FALSE;
            Map<String,String> parameters = param[0];
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = createPostForJSONObject(toJsonParams(parameters), SERVER_URL);
                HttpResponse response = httpClient.execute(post);
                StatusLine statusLine = response.getStatusLine();
                // Only a 200 response is parsed. Any other status, a parse error or a network
                // exception is logged and passed to failedLoadingPosts, and the task returns
                // false.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    try {
                        Reader reader = new InputStreamReader(content);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gson = gsonBuilder.create();
                        // The body must be a JSON array of contacts; an empty array gives an empty
                        // list, which handlePostsList treats as the end of the results.
                        List<Contact> contacts = Arrays.asList(gson.fromJson(reader, Contact[].class));
                        handlePostsList(contacts);
                        if (contacts.size() > 0) {
                            isResult = Boolean.TRUE;
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to parse JSON due to: " + ex);
                        failedLoadingPosts();
                    } finally {
                        // The stream is closed whether parsing succeeded or not.
                        content.close();
                    }
                } else {
                    Log.e(TAG, "Server responded with status code: " + statusLine.getStatusCode());
                    failedLoadingPosts();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Failed to send HTTP POST request due to: " + ex);
                failedLoadingPosts();
            }
            return isResult;
        }
    
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Before some requests, chosen at random, the interstitial is shown if it has finished
            // loading.
            if (AppUtils.getRandomBoolean()) {
              displayInterstitial();
            }
            AlertDialog.Builder loadingDialog = new AlertDialog.Builder(context);
            // The loading dialog appears only for the first request and only if no earlier one is
            // still up; it can't be cancelled, so it stays until onPostExecute dismisses it.
            if (isShown == Boolean.FALSE && isFirstTime == Boolean.TRUE) {
                loadingDialog.setMessage(getResources().getString(R.string.loading_box));
                isShown = Boolean.TRUE;
                dlg = loadingDialog.show();
                dlg.setCancelable(Boolean.FALSE);
            }
        }

    }
    
}
