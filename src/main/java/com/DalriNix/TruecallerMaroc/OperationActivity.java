/*
 * Shows a list of actions for one phone number passed in by the launching intent: call, SMS, copy
 * to clipboard, WhatsApp, a server-side remove request and a Facebook profile lookup. onCreate
 * builds the list from getProducts, and OnItemListDialogSelected dispatches each tap by list
 * position. Network work runs in AsyncTask subclasses whose results reach the UI through
 * runOnUiThread or onPostExecute. The Facebook action is a multi-tap flow: the first tap starts
 * GetFaceBookTask and a watcher thread, and a later tap reads the shared map field once the static
 * isFacebookTerminated flag is set.
 */
package com.DalriNix.TruecallerMaroc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DalriNix.commons.OperationsViewFactory;
import com.DalriNix.domain.FacebookProfile;
import com.DalriNix.domain.Product;
import com.DalriNix.utils.AppUtils;
import com.DalriNix.utils.IOUtils;
import com.DalriNix.utils.SharedPrefsUtils;
import com.DalriNix.utils.TelephonyServices;
import com.appsolut.adapter.collections.CollectionsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class OperationActivity extends Activity {

	private static final String MY_AD_UNIT_ID_2 = "YOUR_AD_UNIT_ID";

	private static final String TAG = "OperationActivity";

	/**
	 * Facebook lookup result, replaced on the UI thread by handleGetResult; the keys read from it
	 * are profileUrl, userid, image and name.
	 */
	private Map<String, String> map;

	private ListView operationUilist;

	private CollectionsAdapter<Product> productsAdapter;

	private LinearLayout listContainer;

	private Context context;

	/**
	 * Intent extras for the selected contact; onItemClick reads the number and fullname keys from
	 * it.
	 */
	private Map<String, String> extra;

	/**
	 * Static, so it outlives a single activity instance; GetFaceBookTask sets it, the watcher
	 * thread and doFacebookNoDB read it, and onCreate resets it for each new screen.
	 */
	public static boolean isFacebookTerminated = Boolean.FALSE;

	public boolean isFacebookTouched = Boolean.FALSE;

	/**
	 * Filled on the UI thread just before NewFacebookTask is started, which then serializes it
	 * from its background thread.
	 */
	private FacebookProfile selectedProfile = new FacebookProfile();

	// json Converter
	private Gson gson = new Gson();

	// interstitial object
	private InterstitialAd interstitial;

	Animation animationFadeIn;
	Animation animationFadeOut;

	// called every time a key is touched from user
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press closes the screen; returning false leaves the event unconsumed.
		finish();
		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		finish();
	}

	/**
	 * Loading starts here, but displayInterstitial shows the ad only once loading has finished, so
	 * taps made before that show nothing.
	 */
	private void initAd() {
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_AD_UNIT_ID_2);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	/** Call this method when you want to display the ad. */
	public void displayInterstitial() {
		if (interstitial != null)
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_operations);
		isFacebookTerminated = Boolean.FALSE;
		isFacebookTouched = Boolean.FALSE;
		map = new HashMap<String, String>();
		this.context = this;
		// The launching intent must carry a Map under "params", because getExtras() is
		// dereferenced without a check.
		extra = (Map<String, String>) getIntent().getExtras().get("params");
		listContainer = (LinearLayout) findViewById(R.id.listOpeContainer);
		// Entry order in getProducts decides the position numbers that onItemClick switches on.
		productsAdapter = new CollectionsAdapter<Product>(context, getProducts(),
				new OperationsViewFactory());

		// create the list view
		operationUilist = new ListView(context);
		operationUilist.setAdapter(productsAdapter);
		operationUilist.setOnItemClickListener(new OnItemListDialogSelected());
		listContainer.addView(operationUilist);
		initAd();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Order matters: call is position 0, SMS 1, copy 2, WhatsApp 3, remove 4 and Facebook 5,
	 * matching the cases in onItemClick.
	 */
	public List<Product> getProducts() {
		List<Product> products = new ArrayList<Product>();
		Product callProduct = new Product(getResources().getString(
				R.string.call_name), getResources().getString(
				R.string.call_description));
		Product sendSms = new Product(getResources().getString(
				R.string.message_name), getResources().getString(
				R.string.message_description));
		Product copy = new Product(getResources().getString(R.string.copy_name),
				getResources().getString(R.string.copy_description));
		Product whatsApp = new Product(getResources().getString(R.string.whatsapp_name),
				getResources().getString(R.string.whatsapp_description));
		Product deleteNumber = new Product(getResources().getString(R.string.remove_name),
				getResources().getString(R.string.remove_description));
		Product facebook = new Product(getResources().getString(R.string.facebook_name),
				getResources().getString(R.string.facebook_description));
		products.add(callProduct);
		products.add(sendSms);
		products.add(copy);
		products.add(whatsApp);
		products.add(deleteNumber);
		products.add(facebook);
		return products;
	}

	class OnItemListDialogSelected implements AdapterView.OnItemClickListener {

		private static final String USER_ID_PREFIX = "profile";

		/**
		 * Picks a step by comparing the row's current description text. If it still shows the
		 * original Facebook description, a lookup is started and a watcher thread shows the wait
		 * text until the lookup ends. It then switches the row to the blinking click-here text. A
		 * tap while the wait text shows starts another watcher but no new request. Any other text
		 * means the lookup already ran, so the stored result is used.
		 */
		public void doFacebookNoDB(final TextView textView, final String number) {

			if (getResources().getString(R.string.wait_moment).equals(
					textView.getText())
					|| getResources().getString(R.string.facebook_description)
							.equals(textView.getText())) {
				isFacebookTouched = Boolean.TRUE;
				if (getResources().getString(R.string.facebook_description)
						.equals(textView.getText())) {
					GetFaceBookTask getFaceBookTask = new GetFaceBookTask();
					// Lookup by number; for example, number 212600 is appended as
					// phonenumber=212600.
					getFaceBookTask
							.execute("http://profiles.example/rest/facebook/parse?phonenumber="
									+ number);
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Keeps re-posting the wait text until GetFaceBookTask.onPostExecute sets
						// the flag, which also happens when the request failed.
						while (!OperationActivity.isFacebookTerminated) {
							updateTextView(textView, 1);
						}
						updateTextView(textView, 2);
					}
				}).start();
			} else {
				if (isFacebookTerminated) {
					isFacebookTouched = Boolean.FALSE;
					// A missing profileUrl, including after a failed lookup that left map empty,
					// leads to the confirmFacebook message instead.
					if (map != null && map.size() > 0
							&& map.get("profileUrl") != null) {
						// fill profile info
						selectedProfile.setFacebookUrl(map.get("profileUrl")
								+ "---" + map.get("userid"));
						selectedProfile.setImage(map.get("image"));
						selectedProfile.setName(map.get("name"));
						selectedProfile.setNumber(number);
						selectedProfile
								.setSearcher(TelephonyServices.getEmail(context) != null ? TelephonyServices
										.getEmail(context) : "no_one");
						// The profile fields above must be set before this call, because the task
						// reads selectedProfile in the background.
						NewFacebookTask newProfile = new NewFacebookTask();
						newProfile.execute("");

						// saving the image
						if (map.get("image") != null) {
							DownloadImageTask task = new DownloadImageTask(
									new byte[0], number);
							task.execute(map.get("image").toString());
						}
						if (map.get("userid") != null) {
							// Key is "profile_" plus the number; for example, 212600 gives the key
							// profile_212600 with the user id as its value.
							SharedPrefsUtils.savePreferences(
									OperationActivity.this, USER_ID_PREFIX
											+ "_" + number, map.get("userid")
											.toString());
							TelephonyServices.openFacebook(map.get("userid")
									.toString(), OperationActivity.this);
						}

					} else {
						AppUtils
								.displayMessage(
										getResources().getString(
												R.string.confirmFacebook),
										context);
					}

				} else {
					// Reached when the row shows neither expected text but no lookup has finished;
					// an empty map falls through to the try-later message.
					if (map.get("userid") != null) {
						TelephonyServices.openFacebook(map.get("userid")
								.toString(), OperationActivity.this);

					} else {
						AppUtils.displayMessage(
								getResources().getString(R.string.try_later),
								context);
					}

				}
			}
		}

		@Override
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {

			// Both values come from the params map in the intent extras, so a missing key yields
			// null here.
			String number = extra.get("number");
			String name = extra.get("fullname");
			switch (position) {
			case 0:
				// The number is stored without a leading plus, so one is added before dialing.
				TelephonyServices.openCaller("+" + number, OperationActivity.this);
				break;
			case 1:
				TelephonyServices.sendSMS(number, OperationActivity.this);
				break;
			case 2:

				// Before Honeycomb only the older android.text clipboard exists; later versions
				// use ClipData on android.content.ClipboardManager.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(number);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData
							.newPlainText("label", number);
					clipboard.setPrimaryClip(clip);
				}
				Toast.makeText(
						context,
						getResources().getString(R.string.copy_string),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:

				displayInterstitial();
				// add the number to the contacts when it is missing,
				// otherwise open WhatsApp directly
				if (!(TelephonyServices.kayn(number,
						context, Boolean.TRUE))) {
					TelephonyServices.addContact(context, name, number,
							number, number, name, name, name, name);
					AppUtils.displayMessage(
							getResources().getString(
									R.string.succesful_add_contact)
									+ " " + name, context);
					// poll every 3 seconds until the WhatsApp chat can be opened
					final TextView textView = (TextView) view
							.findViewById(R.id.productDescription);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Retries every 3 seconds, showing the wait text on the row until
							// checkOpenWhatsApp returns true, then switches the row to the
							// click-here text.
							while (!TelephonyServices.checkOpenWhatsApp(number, context, OperationActivity.this)) {
								updateTextView(textView, 1);
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							updateTextView(textView, 2);

						}
					}).start();
				} else {
					if (AppUtils.appInstalledOrNot("com.whatsapp",
							context)) {
						TelephonyServices.openWhatsApp(number, context, OperationActivity.this);
					} else {
						AppUtils.displayMessage(
								getResources().getString(
										R.string.install_whatsapp)
										+ name,
								context);
					}

				}
				break;
			case 4:
				displayInterstitial();
				// Passes the endpoint as params[0] and the number as params[1], the order
				// RemoveAsyncTask.doInBackground expects.
				new RemoveAsyncTask()
				.execute(new String[] { "http://backend.example/tayda/remove_contact.php",
								number });

				break;
			case 5:
				doFacebookNoDB((TextView) view.findViewById(R.id.productDescription), number);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Can be called from any thread because the change is posted to the UI thread. Step 1 shows
	 * the wait text. Any other step shows the click-here text in light blue and starts a repeating
	 * fade.
	 */
	public  void updateTextView(final TextView textView, final int step) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (step == 1) {
					textView.setText(getResources().getString(
							R.string.wait_moment));
					textView.invalidate();
				} else {
					textView.setTextColor(context.getResources().getColor(
							R.color.light_blue));
					textView.setText(getResources().getString(
							R.string.click_here));
					// Stored in fields and reloaded on each call, so the listeners below refer to
					// the most recently loaded pair.
					animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.fadein);
					animationFadeOut = AnimationUtils.loadAnimation(context,
							R.anim.fadeout);
					// Animation listener for fade-in
					Animation.AnimationListener animationInListener = new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {

							textView.startAnimation(animationFadeOut);
						}
					};
					// Animation listener for fade-out
					Animation.AnimationListener animationOutListener = new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {

							textView.startAnimation(animationFadeIn);

						}
					};

					// The listener on each animation restarts that same animation when it ends, so
					// the fade-out started below keeps repeating.
					animationFadeIn.setAnimationListener(animationOutListener);
					animationFadeOut.setAnimationListener(animationInListener);
					textView.startAnimation(animationFadeOut);
					textView.invalidate();
				}
			}
		});

	}

	/**
	 * Downloads an image and saves it under the tayda folder in external storage, named after the
	 * phone number.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		byte[] _barray;

		String _number;

		public DownloadImageTask(byte[] barray, String number) {

			this._barray = barray;
			this._number = number;
		}

		/**
		 * Runs off the UI thread and returns null when the URL cannot be opened or decoded.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception ex) {
				Log.e("Error", ex.getMessage());
				ex.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Runs on the UI thread, so the file write happens there; any failure is only printed.
		 */
		protected void onPostExecute(Bitmap result) {

			FileOutputStream out = null;
			// write the image to the sdcard
			try {
				this._barray = IOUtils.toByteArray(result);
				File folder = new File(IOUtils.EXTERNAL_STORAGE
						+ File.separator + "tayda" + File.separator);
				if (!folder.exists()) {
					folder.mkdir();
				}
				File target = new File(folder, this._number);
				// Rejects a number whose resolved path falls outside the folder; for example,
				// "../x" resolves one level above tayda and throws, which the catch below prints.
				if (!target.getCanonicalPath().startsWith(
						folder.getCanonicalPath() + File.separator)) {
					throw new IOException("Invalid file name: " + this._number);
				}
				out = new FileOutputStream(target);

				out.write(this._barray);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class GetFaceBookTask extends AsyncTask<String, Void, Boolean> {

		public GetFaceBookTask() {
		}

		@Override
		protected Boolean doInBackground(String... params) {

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(params[0]);
			try {
				HttpResponse response = httpClient.execute(getRequest);
				StatusLine statusLine = response.getStatusLine();
				// status code 200 == ok
				int statusCode = statusLine.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream));
					String content = reader.readLine();
					reader.close();

					Map<String, String> infos = new Gson().fromJson(
							content, Map.class);
					// Posted to the UI thread before doInBackground returns, so map is assigned
					// before onPostExecute marks the lookup finished.
					handleGetResult(infos);

				} else {
					Log.e("Getter", "Failed to download file");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Set whether or not the request succeeded, so the watcher thread always stops and the
			// next tap reads whatever map holds.
			isFacebookTerminated = Boolean.TRUE;
			isFacebookTouched = Boolean.FALSE;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private void handleGetResult(final Map<String, String> result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (result != null) {
						isFacebookTerminated = Boolean.TRUE;
						map = result;
					}
				}
			});

		}

	}

	/**
	 * Posts selectedProfile as JSON to SERVER_URL, and shows a connection message when the request
	 * or the reading of its response fails.
	 */
	class NewFacebookTask extends AsyncTask<String, Void, Boolean> {
		public static final String SERVER_URL = "http://backend.example/tayda/_new_profile.php";

		/**
		 * Built from the outer context when the task is created, so the activity must already have
		 * run onCreate.
		 */
		AlertDialog.Builder loadingDialog = new AlertDialog.Builder(context);
		AlertDialog dlg = null;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (dlg != null) {
				dlg.dismiss();
			}
		}

		private HttpPost createPostForJSONObject(String jsonData, String url) {
			HttpPost post = new HttpPost(url);
			HttpEntity bodyEntity = createStringEntity(jsonData);
			post.setEntity(bodyEntity);
			post.setHeader("Content-Type", "application/json");
			return post;
		}

		/**
		 * Returns null if UTF-8 is rejected, leaving the request without a body.
		 */
		private HttpEntity createStringEntity(String jsonData) {
			StringEntity se = null;
			try {
				se = new StringEntity(jsonData.toString(), "application/json", "UTF-8");
				se.setContentEncoding(new BasicHeader(
						"Content-Encoding", "UTF-8"));
				se.setContentType(new BasicHeader(
						"Content-Type", "application/json"));
			} catch (UnsupportedEncodingException ex) {
				System.out.println("error creating entity");
			}

			return se;
		}

		/**
		 * Serializes the profile and then wraps that JSON text as one string inside a JSON array,
		 * so the body looks like ["{\"name\":...}"] rather than a bare object.
		 */
		private String initJsonParams(FacebookProfile profile) {
			if (gson == null) {
				gson = new Gson();
			}
			List<String> toJsonElements=new ArrayList<String>();
			toJsonElements.add(gson.toJson(profile, FacebookProfile.class));
			return gson.toJson(toJsonElements);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean retValue = Boolean.FALSE;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = createPostForJSONObject(
						initJsonParams(selectedProfile), SERVER_URL);
				HttpResponse response = httpClient.execute(postRequest);
				StatusLine statusLine = response.getStatusLine();
				// status code 200 == ok
				int statusCode = statusLine.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					final HttpEntity responseEntity = response.getEntity();
					final InputStream content = responseEntity.getContent();

					try {
						GsonBuilder gsonB = new GsonBuilder();
						// Replaces the activity's shared gson field with a new instance.
						gson = gsonB.create();
						final BufferedReader breader = new BufferedReader(
								new InputStreamReader(content, "UTF-8"), 8);
						final StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = breader.readLine()) != null) {
							sb.append(line + "\n");
						}

						content.close();
						// Success means the response text contains the character 0 anywhere; for
						// example, the bodies "0" and "10" both count.
						if (sb.toString().contains("0")) {
							retValue = true;
						} else {
							retValue = false;
						}
						handlePosts(retValue);

					} catch (final Exception e) {

						Log.e(TAG, "Failed to parse JSON due to: "
								+ e);
						failedLoadingPosts();
					}
				} else {
					Log.e(TAG,
							"Server responded with status code: "
									+ statusLine.getStatusCode());
					failedLoadingPosts();
				}
			} catch (final Exception e) {
				Log.e(TAG, "Failed to send HTTP POST request due to: "
						+ e);
				failedLoadingPosts();
			}
			return retValue;
		}

		private void handlePosts(Boolean isDone) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posted to the UI thread because doInBackground runs on a worker thread and cannot show
		 * messages itself.
		 */
		private void failedLoadingPosts() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppUtils.displayMessage(
							getResources().getString(
									R.string.connection_interrupted), context);
				}
			});
		}

	}

	class RemoveAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Starts false and becomes true only on a 200 response, so a network exception also
		 * reports failure.
		 */
		private boolean isremovedone;

		private HttpPost createPostForJSONObject(String url, String number) {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				nameValuePairs.add(new BasicNameValuePair("number", number));
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return post;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// params[0] is the endpoint URL and params[1] the number, sent as a form field named
			// number.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = createPostForJSONObject(params[0],
					params[1]);
			try {

				HttpResponse response = httpClient.execute(postRequest);
				StatusLine statusLine = response.getStatusLine();
				// status code 200 == ok
				int statusCode = statusLine.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream));
					// The response body is read and discarded; only the status code decides the
					// outcome.
					reader.readLine();
					reader.close();
					isremovedone = true;
					// Records the removed number using the number itself as both key and value.
					SharedPrefsUtils.savePreferences(OperationActivity.this,
							params[1], params[1]);
				} else {
					isremovedone = false;
					Log.e("Getter", "Failed to do it");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return isremovedone;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Unboxes the result from doInBackground; either branch shows a message in the outer
			// context.
			if (result) {
				AppUtils.displayMessage("Thank you ! The contact is deleted.",
						context);

			} else {
				AppUtils.displayMessage("Impossible !", context);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
