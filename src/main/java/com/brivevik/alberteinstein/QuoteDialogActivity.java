/*
 * Shows one quote from the local database in a dialog-styled screen, picked either by the
 * quote-of-the-day id kept in preferences or by a quote id passed in the launching intent.
 * onCreate reads the settings and quote cursors, builds the view (optional random background,
 * font, author picture) and wires buttons for closing, speech, favorites and a share popup whose
 * item position selects the target. Twitter posting runs in an AsyncTask with OAuth tokens read
 * from preferences, while Facebook posting goes through the active session and first asks for
 * publish permission when it is missing. The database is reopened in onResume and closed in
 * onPause and onDestroy, and the speech engine is stopped or shut down with them.
 */
package com.brivevik.alberteinstein;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.brivevik.alberteinstein.QuickAction.OnActionItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Implements OnInitListener so the TextToSpeech engine created in onCreate reports its start-up
 * result through onInit.
 */
public class QuoteDialogActivity extends Activity implements OnInitListener {

	/**
	 * Column names read from the single-row cursor returned by DAO.getOneQuote.
	 */
	static final String KEY_AUTHOR = "au_name";
	static final String KEY_FAVORITE = "qu_favorite";
	static final String KEY_ID = "_id";
	static final String KEY_PICTURE = "au_picture";
	static final String KEY_PICTURE_SDCARD = "au_picture_sdcard";
	static final String KEY_TEXT = "qu_text";

	Typeface typeface;
	Cursor quoteCursor;
	/**
	 * Trimmed quote text without the surrounding quote marks added for display; this is what the
	 * speech button speaks.
	 */
	String t_text;
	Cursor settingsCursor;
	TextView text;
	TextView author;
	DAO db;
	ImageView picture;
	String quText,  quPicture, quFavorite;
	String quAuthor;
	ProgressDialog pDialog;

	/**
	 * Share text, rebuilt on every popup click as the quote text followed by the author suffix.
	 */
	String quote;
	/**
	 * Current favorite flag as a string; the star button flips it between "0" and "1" and writes
	 * it back to the database on every flip.
	 */
	String isFavorite;

	/**
	 * Read from the picture-location column; 0 selects the bundled asset branch in onCreate.
	 */
	int auPictureSDCard;
	String auPictureDir;
	String siteUrl;
	// alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	// Internet detector
	private ConnectionDetector cd;

	// facebook
	private UiLifecycleHelper uiHelper;
	/**
	 * Every permission in this list must be granted on the session before a feed post is sent;
	 * checked with isSubsetOf.
	 */
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * Set to true when publishing has to ask for new permissions, and written to the saved state
	 * bundle in onSaveInstanceState.
	 */
	private boolean pendingPublishReauthorization = false;

	// Twitter
	static String PREFERENCE_NAME = "twitter_oauth";

	/**
	 * Keys looked up in twitterPreferences: the two OAuth token values and the login flag checked
	 * before tweeting.
	 */
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	/**
	 * Read from facebookPreferences; when true, an existing session counts as logged in even if it
	 * is not open.
	 */
	static final String PREF_KEY_FACEBOOK_LOGIN = "isFacebookLogedIn";

	static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

	// Twitter oauth urls
	static final String URL_TWITTER_AUTH = "auth_url";

	/**
	 * Holds the quote-of-the-day id under the key "QOTD", used both to load the quote and to
	 * update its favorite flag.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Static, and assigned in onCreate, so these stay null until an instance of this activity has
	 * been created.
	 */
	private static SharedPreferences facebookPreferences;
	private static SharedPreferences twitterPreferences;

	// Twitter
	String TWITTER_CONSUMER_KEY;
	/**
	 * Loaded from string resources in onCreate; the Twitter task builds its configuration from
	 * these two fields.
	 */
	String TWITTER_CONSUMER_SECRET;

	// Facebook session state callback.
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			// Every session state change is routed to onSessionStateChange, which only logs it.
			onSessionStateChange(session, state, exception);
		}
	};

	private ImageLoader imgLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imgLoader = new ImageLoader(this);

		// for twitter
		TWITTER_CONSUMER_KEY = getResources().getString(
				R.string.TWITTER_CONSUMER_KEY);
		TWITTER_CONSUMER_SECRET = getResources().getString(
				R.string.TWITTER_CONSUMER_SECRET);

		// The helper must see each lifecycle event, so onResume, onPause, onDestroy,
		// onSaveInstanceState and onActivityResult all forward to it.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		facebookPreferences = getApplicationContext().getSharedPreferences(
				"facebookPref", MODE_PRIVATE);
		twitterPreferences = getApplicationContext().getSharedPreferences(
				"twitterPref", MODE_PRIVATE);

		db = new DAO(this);
		// The database stays open after the cursors are closed at the end of onCreate, because the
		// star button writes to it later.
		db.open();
		settingsCursor = db.getSettings();

		// Opening the correct and appropriate cursor.
		if (getIntent().getIntExtra("isQOTD", 0) == 1) {
			// An isQOTD extra of 1 takes the id from preferences; any other value, or no extra,
			// uses the QuoteId string extra.
			quoteCursor = db.getOneQuote(mSharedPreferences.getString("QOTD",
					""));
		} else {
			quoteCursor = db.getOneQuote(getIntent().getStringExtra("QuoteId"));
		}

		// If cursor is not empty we are showing the quote.
		if (quoteCursor.getCount() != 0) {
			// Must come before setContentView; the framework rejects window features requested
			// after content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.quote_dialog);
			/**************** TTS *******************/
			tts = new TextToSpeech(this, this);

			// The settings column "background" equal to "1" turns on a random background image.
			if (settingsCursor.getString(
					settingsCursor.getColumnIndex("background")).equals("1")) {
				Random rand = new Random();

				// nextInt(26) gives 0 to 25, so idNumber runs from 1 to 26; a draw of 4 opens
				// backgrounds/5.jpg.
				int idNumber = Math.abs(rand.nextInt(26) + 1);

				// Getting reference to RelativeLayout1.
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.RelativeLayout1);

				try {
					// Hiding the shadows when a background image is shown.
					final View topShadow = findViewById(R.id.topShadow);
					final View bottomShadow = findViewById(R.id.bottomShadow);
					// The shadows are hidden before the asset is opened, so they stay hidden even
					// when opening the image fails.
					topShadow.setVisibility(View.INVISIBLE);
					bottomShadow.setVisibility(View.INVISIBLE);

					// using the drawable from assets folder, much convenient.
					InputStream imageStream = getAssets().open(
							"backgrounds/" + String.valueOf(idNumber) + ".jpg");
					Drawable drawable = Drawable.createFromStream(imageStream,
							null);
					imageStream.close();
					// Finally setting the drawable as background of screen.
					layout.setBackgroundDrawable(drawable);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// if user has set keep screen on flag true.
			if (settingsCursor.getString(
					settingsCursor.getColumnIndex("screen_on")).equals("1")) {
				// Keeping the screen on constraint.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			// All quote fields are copied out of the cursor here, because the cursor is closed at
			// the end of onCreate, before any click handler runs.
			quText = quoteCursor
					.getString(quoteCursor.getColumnIndex(KEY_TEXT));
			quAuthor = quoteCursor.getString(quoteCursor
					.getColumnIndex(KEY_AUTHOR));
			quPicture = quoteCursor.getString(quoteCursor
					.getColumnIndex(KEY_PICTURE));
			auPictureSDCard = quoteCursor.getInt(quoteCursor
					.getColumnIndex(KEY_PICTURE_SDCARD));
			quFavorite = quoteCursor.getString(quoteCursor
					.getColumnIndex(KEY_FAVORITE));

			// Setting the text.
			text = (TextView) findViewById(R.id.text);

			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/times.ttf");
			text.setTypeface(typeface);
			author = (TextView) findViewById(R.id.author);
			picture = (ImageView) findViewById(R.id.picture);
			// Kept separately so speech uses the bare text while the TextView shows it wrapped in
			// quote marks.
			t_text = quText.trim();
			text.setText("\"" + quText.trim() + "\"");

			// Setting the author's name.

			author.setText("- Albert Einstein");

			// Loading picture.
			// If user uses default pictures which comes along with the file
			// we get them directly from Assets folder.
			if (auPictureSDCard == 0) {
				InputStream inputStream = null;
				AssetManager mngr = getAssets();
				try {
					// The file name comes from the picture column and is resolved under the
					// authors_pics asset folder.
					inputStream = mngr.open("authors_pics/" + quPicture);
				} catch (IOException e) {
					Log.e("assets", mngr.toString());
					e.printStackTrace();
				}
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				picture.setImageBitmap(bitmap);
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The picture is loaded from the Assets folder in any case.
			InputStream inputStream = null;
			AssetManager mngr = getAssets();
			try {
				inputStream = mngr.open("authors_pics/" + quPicture);
			} catch (IOException e) {
				Log.e("assets", mngr.toString());
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			picture.setImageBitmap(bitmap);
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Calling dismiss the dialog method if user clicks the close
			// button.

			final ImageButton dismiss = (ImageButton) findViewById(R.id.close);
			dismiss.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing only finishes this activity, and the caller underneath is shown
					// again.
					QuoteDialogActivity.this.finish();
				}
			});

			/******************* Share dialog Items **************************/
			ActionItem share_on_other_Action = new ActionItem();
			share_on_other_Action.setTitle("Share Others");
			share_on_other_Action.setIcon(getResources().getDrawable(
					R.drawable.share_on_other));

			ActionItem twitterAction = new ActionItem();
			twitterAction.setTitle("Twitter");
			twitterAction.setIcon(getResources().getDrawable(
					R.drawable.twitter));

			ActionItem whatsappAction = new ActionItem();
			whatsappAction.setTitle("WhatsApp");
			whatsappAction.setIcon(getResources().getDrawable(
					R.drawable.whatsapp));

			ActionItem copyAction = new ActionItem();
			copyAction.setTitle("Copy");
			copyAction.setIcon(getResources().getDrawable(
					R.drawable.copy));

			ActionItem facebookAction = new ActionItem();
			facebookAction.setTitle("Facebook");
			facebookAction.setIcon(getResources().getDrawable(
					R.drawable.facebook));

			ActionItem messageAction = new ActionItem();
			messageAction.setTitle("SMS");
			messageAction.setIcon(getResources().getDrawable(
					R.drawable.message));

			ActionItem emailAction = new ActionItem();
			emailAction.setTitle("Email");
			emailAction.setIcon(getResources().getDrawable(R.drawable.email));

			// Item order matters: the click listener dispatches on the position each item was
			// added at, from 0 (Share Others) to 6 (Email).
			final QuickAction mQuickAction = new QuickAction(this);

			mQuickAction.addActionItem(share_on_other_Action);
			mQuickAction.addActionItem(twitterAction);
			mQuickAction.addActionItem(whatsappAction);
			mQuickAction.addActionItem(copyAction);
			mQuickAction.addActionItem(facebookAction);
			mQuickAction.addActionItem(messageAction);
			mQuickAction.addActionItem(emailAction);

			mQuickAction.setOnActionItemClickListener(new OnActionItemClickListener() {

				@Override
				public void onItemClick(int pos) {
					// The author suffix counts toward the 140-character Twitter limit checked
					// below; a 120-character quote plus the 18-character " - Albert Einstein"
					// suffix gives 138 and is allowed.
					quote = quText + " - "
							+ "Albert Einstein";
					cd = new ConnectionDetector(getApplicationContext());
					// The generic share sends plain text through a system chooser and then
					// finishes this screen right away.
					if (pos == 0) { // Share on other option...
						try {
							String shareBody = quote;
							Intent sharingIntent = new Intent(
									Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(Intent.EXTRA_TEXT,
									shareBody);
							startActivity(Intent.createChooser(sharingIntent,
									getResources()
											.getString(R.string.share_using)));
							QuoteDialogActivity.this.finish();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									" Please try again later!",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					} else if (pos == 1) { // Twitter Option
						// check length of text. if its longer than 140
						// characters then it wont be published.
						if (quote.length() <= 140) {
							// Check for Internet connection
							if (!cd.isConnectingToInternet()) {
								// Internet Connection is not present
								alert.showAlertDialog(
										QuoteDialogActivity.this,
										"Internet Connection Error",
										"Please connect to working Internet connection",
										false);
								// Returning here leaves the quote unposted; the user must
								// reconnect and tap Twitter again.
								return;
							}
							// check if user is logged in to twitter or not
							if (!isTwitterLoggedInAlready()) {
								alert.showAlertDialog(
										QuoteDialogActivity.this,
										"Login !",
										"You must first login to twitter from settings",
										false);
								// The login flag is read from twitterPreferences; without it no
								// tweet is attempted.
								return;
							} else {

								// update twitter status
								new updateTwitterStatus().execute(quote);

							}

						} else {
							alert.showAlertDialog(
									QuoteDialogActivity.this,
									"140-Character limit!",
									"Sorry, You can't publish this status on twitter because it is longer than 140 character",
									false);
						}

					} else if (pos == 2) { // Whatsapp option
						// setPackage limits the send to one app package, so the chooser offers
						// only that app as a target.
						Intent watsAppIntent = new Intent(Intent.ACTION_SEND);
						watsAppIntent.setType("text/plain");
						watsAppIntent.setPackage("com.whatsapp");
						if (watsAppIntent != null) {
							watsAppIntent.putExtra(Intent.EXTRA_TEXT,quote);
							startActivity(Intent.createChooser(watsAppIntent,"Share with"));
							
						} 
						

					} else if (pos == 3) { // Copy to clipboard
						// Copying needs no connection or login and does not close the screen.
						copyToClipBoard(quote);

					} else if (pos == 4) { // facebook option
						// Share Quote on Facebook
						PublishToFeedInBackground(quote);
					} else if (pos == 5) { // SMS option

						// SMS is sent through ACTION_VIEW with the mms-sms type, with the text in
						// the sms_body extra.
						Intent sendIntent = new Intent(Intent.ACTION_VIEW);
						sendIntent.putExtra("sms_body", quote);
						sendIntent.setType("vnd.android-dir/mms-sms");
						startActivity(sendIntent);

					} else if (pos == 6) { // Email Option

						// The subject is fixed and the body holds the quote with the author
						// suffix.
						Intent email = new Intent(Intent.ACTION_SEND);
						email.setType("plain/text");
						email.putExtra(Intent.EXTRA_SUBJECT,
								"Albert Einstein Quotes Free");
						email.putExtra(Intent.EXTRA_TEXT, quote);
						startActivity(email);

					}

				}

			});

			ImageButton share = (ImageButton) findViewById(R.id.share);
			share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is anchored to the tapped share button.
					mQuickAction.show(v);
					mQuickAction.setAnimStyle(3);
				}
			});

			final ImageButton speech = (ImageButton) findViewById(R.id.i_speech);
			speech.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Empty text shows a toast instead; QUEUE_FLUSH drops anything still being
					// spoken before starting this text.
					if (t_text.isEmpty()) {
						Toast.makeText(getApplicationContext(),
								"Text is empty", Toast.LENGTH_SHORT).show();

					} else
						tts.speak(t_text, TextToSpeech.QUEUE_FLUSH, null);
				}
			});

			final ImageButton star = (ImageButton) findViewById(R.id.star);

			// The star icon starts from the stored flag: "0" shows the off star, and any other
			// value shows the on star.
			isFavorite = quFavorite;
			if (isFavorite.equals("0")) {
				star.setImageResource(R.drawable.star_off);
			} else {
				star.setImageResource(R.drawable.star_on);
			}

			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFavorite.equals("0")) {
						isFavorite = "1";
						star.setImageResource(R.drawable.star_on);
					} else {
						isFavorite = "0";
						star.setImageResource(R.drawable.star_off);
					}

					// If quote of the day opens we take quote id from
					// preferences file.
					if (getIntent().getIntExtra("isQOTD", 0) == 1) {
						// The id comes from the same source that onCreate used to load the quote,
						// so the toggle updates the row on screen.
						db.addOrRemoveFavorites(mSharedPreferences.getString(
								"QOTD", ""), isFavorite);
					}
					// Else we get it from the provided intent.
					else {
						db.addOrRemoveFavorites(
								getIntent().getStringExtra("QuoteId"),
								isFavorite);
						// If user is viewing favorites and removes this one
						// from them, sending him back to the quotes list.
						if (getIntent().getIntExtra("quotesType", 0) == 2
								&& isFavorite.equals("0")) {
							// Removing a favorite while browsing the favorites list (quotesType 2)
							// sends the user back to that list, because this quote no longer
							// belongs there.
							Intent i = new Intent(QuoteDialogActivity.this,
									QuotesActivity.class);
							i.putExtra("quotesType", 2);
							// CLEAR_TOP brings back an existing list activity by removing
							// everything above it, instead of stacking a new copy.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							// Finish current activity then start intent.
							QuoteDialogActivity.this.finish();
							// finish() only marks this activity to close, so startActivity can
							// still be called after it.
							startActivity(i);
						}
					}

				}
			});

		}
		// Reached whether or not a quote was found; all needed values have already been copied to
		// fields.
		settingsCursor.close();
		quoteCursor.close();

	}// onCreate ends here.

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void copyToClipBoard(String quote) {
		// On API 11+ clipboard manager will be the android.content not
		// android.text.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Below API 11 the android.text clipboard manager is used; from API 11 the
			// android.content one takes a ClipData labelled "copyQuote".
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(quote);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("copyQuote", quote);
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * Posts a status off the UI thread: onPreExecute shows a progress dialog that cannot be
	 * cancelled, doInBackground returns null on success or an error message, and onPostExecute
	 * dismisses the dialog and toasts the result.
	 */
	class updateTwitterStatus extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(QuoteDialogActivity.this);
			pDialog.setMessage("Updating to twitter...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Posting the status to twitter
		 * */
		protected String doInBackground(String... args) {
			Log.d("Tweet Text", "> " + args[0]);
			// The first argument is the share text built in the popup listener.
			String status = args[0];
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);

				// Access Token
				String access_token = twitterPreferences.getString(
						PREF_KEY_OAUTH_TOKEN, "");
				// Access Token Secret
				String access_token_secret = twitterPreferences.getString(
						PREF_KEY_OAUTH_SECRET, "");

				// The user's stored token pair is combined with the app's consumer key and secret
				// to build an authorized Twitter instance.
				AccessToken accessToken = new AccessToken(access_token,
						access_token_secret);
				Twitter twitter = new TwitterFactory(builder.build())
						.getInstance(accessToken);

				// Update status
				twitter4j.Status response = twitter.updateStatus(status);

				Log.d("Status", "> " + response.getText());
			} catch (TwitterException e) {
				// Error in updating status
				Log.d("Twitter Update Error", e.getMessage());
				e.printStackTrace();
				// Only TwitterException is turned into an error message; this string is what the
				// toast shows.
				return "Quote could not be published, please try again later!";
			}
			// Null tells onPostExecute that posting succeeded.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * a message on the UI thread: the error that doInBackground returned, or success
		 * **/
		protected void onPostExecute(final String errorMessage) {
			pDialog.dismiss();
			// onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable at
			// once.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), errorMessage != null ? errorMessage
							: "Quote has been published successfully",
							Toast.LENGTH_SHORT).show();
				}
			});

		}

	}

	/**
	 * Checks whether the user is logged in to twitter
	 * */
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return twitterPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}

	/**
	 * Posts the quote to the user's Facebook feed. It needs a session that exists and is either
	 * open or marked as logged in through the preference flag. If the publish permission is
	 * missing, it only sets the pending flag and requests the permission, so this call posts
	 * nothing and the user must share again afterwards.
	 */
	private void PublishToFeedInBackground(String quote) {
		Session session = Session.getActiveSession();

		// if user is login then post quote if not then
		// show error message.
		if (!(session != null && (session.isOpened() || facebookPreferences
				.getBoolean(PREF_KEY_FACEBOOK_LOGIN, false)))) {

			alert.showAlertDialog(QuoteDialogActivity.this, "Login !",
					"You must first login to facebook from settings", false);
			return;
		}
		Toast.makeText(this, "Updating to facebook...", Toast.LENGTH_LONG)
				.show();
		// Only logs whether the current session state is open or closed.
		onSessionStateChange(session, session.getState(), null);

		List<String> permissions = session.getPermissions();
		if (!isSubsetOf(PERMISSIONS, permissions)) {
			// Recorded so onSaveInstanceState can store that a permission request is underway.
			pendingPublishReauthorization = true;
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					this, PERMISSIONS);
			session.requestNewPublishPermissions(newPermissionsRequest);
		} else {
			// posting the quote to the facebook feed
			Bundle postParams = new Bundle();
			postParams.putString("message", quote);

			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if (error != null) {

						Toast.makeText(QuoteDialogActivity.this,
								error.getErrorMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {

						Toast.makeText(QuoteDialogActivity.this,
								"Quote has been published successfully",
								Toast.LENGTH_LONG).show();
					}
				}
			};

			// A POST to me/feed with the quote as the "message" parameter; the callback toasts
			// either the returned error message or success.
			Request request = new Request(session, "me/feed", postParams,
					HttpMethod.POST, callback);

			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}

	/**
	 * Returns true when every element of subset is found in superset, and stops at the first
	 * missing one; an empty subset gives true, and a one-item list checked against a granted list
	 * without that item gives false.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the active session first, which is how a permission request finishes,
		// and then to the lifecycle helper.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		this.uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the pending permission flag alongside the helper's own saved state.
		outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
		this.uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		// Reopens the database that onPause closed, so favorite toggles can write after the
		// activity comes back.
		db.open();
		super.onResume();
		this.uiHelper.onResume();
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Logging only; a state that is neither opened nor closed logs nothing.
		if (state.isOpened()) {
			Log.i("tag", "Logged in...");
		} else if (state.isClosed()) {
			Log.i("tag", "Logged out...");
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflates the shared menu with its more-apps, rate and share entries.
		getMenuInflater().inflate(R.menu.cool_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Each known item opens its own activity; unknown ids do nothing.
		switch (item.getItemId()) {

		case R.id.m_more_apps:
			Intent mMoreAppsIntent = new Intent(QuoteDialogActivity.this,
					More_apps.class);
			startActivity(mMoreAppsIntent);
			break;

		case R.id.m_rate_app:
			Intent mRateAppIntent = new Intent(QuoteDialogActivity.this,
					Rate_app.class);
			startActivity(mRateAppIntent);
			break;

		case R.id.m_share_app:
			Intent mShareAppIntent = new Intent(QuoteDialogActivity.this,
					Share_app.class);
			startActivity(mShareAppIntent);
			break;

		}
		// Returns false even after starting an activity for a handled item.
		return false;
	}

	@Override
	protected void onPause() {
		// Paired with db.open in onResume; speech is stopped so it does not keep talking while the
		// screen is hidden.
		db.closeDatabase();
		if (tts != null) {
			tts.stop();
		}
		super.onPause();
		this.uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		// Unlike onPause, this also shuts the engine down and frees it, since the activity will
		// not return.
		db.closeDatabase();
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
		this.uiHelper.onDestroy();
	}

	/******************************************** TTS implements ************************************************/

	TextToSpeech tts;

	@Override
	public void onInit(int status) {

		// On a successful start, the engine's current language is set again, and a language that
		// lacks data or is not supported is only logged; the speech button still calls speak
		// afterwards.
		if (status == TextToSpeech.SUCCESS) {

			// Current language of the TTS engine
			Locale l = tts.getLanguage();
			// set Language to TTS Engine
			int result = tts.setLanguage(l);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED)
				Log.e("TTS", "This language is not support");
		}
	}
}
