/*
 * Robolectric tests of the quote screen's share popup and speech button. Each test opens a quote
 * with AppTest's helpers, clicks one popup item by position and checks the intent, clipboard,
 * alert, toast or posted status that results. As the tests use them, positions 0 to 6 are other
 * apps, Twitter, WhatsApp, copy, Facebook, SMS and email. Twitter posts go to a local
 * TwitterServer whose address reaches twitter4j through a system property, and the outcome comes
 * back as a toast from a background post.
 */
package com.brivevik.alberteinstein;

import static com.brivevik.alberteinstein.AppTest.openQuote;
import static com.brivevik.alberteinstein.AppTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * This is quote 1 as shipped, with its author appended after " - "; every share channel must
	 * carry this exact text.
	 */
	static final String QUOTE = "Imagination is more important than knowledge. - Albert Einstein";

	/** Clicks the share button, then the popup's item at the given position. */
	static void share(Activity quote, int pos) {
		quote.findViewById(R.id.share).performClick();
		// The popup is found through the application shadow because QuickAction keeps its window
		// private.
		PopupWindow popup = shadowOf(quote.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ViewGroup) popup.getContentView()).getChildAt(pos).performClick();
	}

	static String alertTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/** The intent that a chooser started by the activity offers. */
	static Intent chosen(Activity activity) {
		// Sharing to other apps goes through a chooser, so the real intent is unwrapped from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The text of the toast that a background post shows, once it has come. */
	static String awaitToast() throws InterruptedException {
		// Polls at most 50 times at 100 ms, about 5 seconds, and idles the main looper each time
		// so that a toast posted from another thread gets shown.
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void speechSpeaksTheTrimmedQuote() throws Exception {
		// The padding spaces check that only the trimmed text is spoken.
		sql("UPDATE quotes SET qu_text = '  Imagination is more important than knowledge. ' WHERE _quid = 1");
		QuoteDialogActivity quote = openQuote(0);
		quote.findViewById(R.id.i_speech).performClick();
		ShadowTextToSpeech tts = shadowOf(quote.tts);
		assertEquals("Imagination is more important than knowledge.", tts.getLastSpokenText());

		// Text of only spaces trims to empty, which must give a toast and no speech.
		sql("UPDATE quotes SET qu_text = '   ' WHERE _quid = 2");
		quote = openQuote(1);
		quote.findViewById(R.id.i_speech).performClick();
		assertEquals("Text is empty", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(quote.tts).getLastSpokenText());
	}

	@Test
	public void shareOthersOffersTheQuoteAndCloses() throws Exception {
		QuoteDialogActivity quote = openQuote(0);
		share(quote, 0);
		Intent send = chosen(quote);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(QUOTE, send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(quote.isFinishing());
	}

	@Test
	public void twitterPostsTheQuoteWhenSignedIn() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reads back for the base URL.
		TwitterServer server = new TwitterServer(0);
		System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:" + server.getPort() + "/1.1/");
		try {
			QuoteDialogActivity quote = openQuote(0);
			// the state that a Twitter sign-in leaves
			quote.getSharedPreferences("twitterPref", Context.MODE_PRIVATE).edit()
					.putString("oauth_token", "token").putString("oauth_token_secret", "secret")
					.putBoolean("isTwitterLogedIn", true).commit();
			share(quote, 1);
			// The post runs off the main thread, so this waits up to 10 seconds for the server to
			// record a status.
			for (int i = 0; i < 100 && server.statuses.isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertEquals(QUOTE, server.statuses.get(0));
			assertEquals("Quote has been published successfully", awaitToast());

			// a post that fails is not reported as published
			server.stop();
			// Resetting the toasts makes awaitToast wait for the new message instead of returning
			// the earlier success one.
			ShadowToast.reset();
			share(quote, 1);
			assertEquals("Quote could not be published, please try again later!", awaitToast());
		} finally {
			// Clearing the property keeps later tests from reaching a server that is gone.
			System.clearProperty("twitter4j.restBaseURL");
			server.stop();
		}
	}

	@Test
	public void twitterRefusesLongQuotesOfflineAndSignedOut() throws Exception {
		// Row 14, the last shipped quote, is long enough to trip the 140-character check.
		QuoteDialogActivity quote = openQuote(14);
		share(quote, 1);
		assertEquals("140-Character limit!", alertTitle());

		quote = openQuote(0);
		share(quote, 1);
		// Quote 1 fits the limit, but with no saved Twitter tokens the user is asked to log in.
		assertEquals("Login !", alertTitle());

		// A null active network makes ConnectionDetector report no connection.
		shadowOf((ConnectivityManager) quote.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		share(quote, 1);
		assertEquals("Internet Connection Error", alertTitle());
	}

	@Test
	public void whatsAppGetsTheQuote() throws Exception {
		QuoteDialogActivity quote = openQuote(0);
		share(quote, 2);
		Intent send = chosen(quote);
		// The send intent is pinned to WhatsApp's package.
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(QUOTE, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void copyPutsTheQuoteOnTheClipboard() throws Exception {
		QuoteDialogActivity quote = openQuote(0);
		share(quote, 3);
		ClipboardManager clipboard = (ClipboardManager) quote.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(QUOTE, clipboard.getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void facebookAsksASignedOutUserToLogIn() throws Exception {
		QuoteDialogActivity quote = openQuote(0);
		share(quote, 4);
		// With no Facebook session, a signed-out user gets the same log-in alert as for Twitter.
		assertEquals("Login !", alertTitle());
	}

	@Test
	public void smsCarriesTheQuote() throws Exception {
		QuoteDialogActivity quote = openQuote(0);
		share(quote, 5);
		Intent sms = shadowOf(quote).getNextStartedActivity();
		// SMS is started directly by its MIME type, with the text in the sms_body extra rather
		// than through a chooser.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(QUOTE, sms.getStringExtra("sms_body"));
	}

	@Test
	public void emailCarriesTheQuote() throws Exception {
		QuoteDialogActivity quote = openQuote(0);
		share(quote, 6);
		Intent email = shadowOf(quote).getNextStartedActivity();
		// Email uses ACTION_SEND started directly, not wrapped in a chooser.
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(QUOTE, email.getStringExtra(Intent.EXTRA_TEXT));
	}
}
