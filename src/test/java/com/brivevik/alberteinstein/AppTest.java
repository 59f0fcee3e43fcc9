/*
 * Robolectric tests that drive the app as a user would. launch() resolves and starts the
 * manifest's launcher activity, clicks a button and starts whatever screen that click asked for,
 * and next() repeats that step from any screen. sql() and favorite() reach the same quotes.db the
 * screens use, so a test can change rows before opening a screen and read them after a tap.
 * Several expected values rest on the shipped database holding 15 quotes by author 1, with id 1
 * first.
 */
package com.brivevik.alberteinstein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Robolectric gives each test a fresh application, so rows and preferences changed by one test do
 * not carry over to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** Starts the launcher that the manifest names, clicks one of its buttons, and starts the screen it asks for. */
	static Activity launch(int buttonId) throws Exception {
		// Resolving the launcher through the package manager ties the test to what the manifest
		// declares rather than to a fixed class.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0).activityInfo.name;
		// setup() takes the activity through create, start and resume, so its layout and click
		// listeners are in place before the click.
		Activity launcher = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main)
				.setup().get();
		launcher.findViewById(buttonId).performClick();
		return next(launcher);
	}

	/** Starts the screen that the given one asked for last. */
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call yields the next one
		// started; if the screen started nothing, this line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Opens the quotes list from the launcher and taps the row at the given position. */
	static QuoteDialogActivity openQuote(int position) throws Exception {
		ListView list = launch(R.id.b_quotes).findViewById(R.id.list);
		shadowOf(list).performItemClick(position);
		// The list's context is the quotes screen, and its next started intent is the one for the
		// tapped quote.
		return (QuoteDialogActivity) next((Activity) list.getContext());
	}

	/** Runs SQL on the app's database, made first as the app makes it. */
	static void sql(String statement) {
		// Opening and closing a DAO first makes the helper run onCreate, so the tables from
		// quotes.sql exist before the statement runs; DAO has no method for arbitrary SQL, hence
		// the direct open.
		DAO dao = new DAO(RuntimeEnvironment.getApplication());
		dao.open();
		dao.closeDatabase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("quotes.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(statement);
		db.close();
	}

	static String favorite(int id) {
		DAO dao = new DAO(RuntimeEnvironment.getApplication());
		dao.open();
		Cursor c = dao.getOneQuote(String.valueOf(id));
		// Read as a string, the flag compares directly with the "1" and "0" that the star button
		// writes.
		String value = c.getString(c.getColumnIndex("qu_favorite"));
		dao.closeDatabase();
		return value;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String rowText(ListView list, int position) {
		// The row view is built fresh from the adapter, so a row can be read without the list
		// having laid out its children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text))
				.getText().toString();
	}

	@Test
	public void launcherButtonsOpenTheirScreens() throws Exception {
		// The two arrays are parallel: each button at index i must start the screen class at index
		// i.
		int[] buttons = { R.id.b_quotes, R.id.b_favorites, R.id.b_author, R.id.b_qotd };
		Class<?>[] screens = { QuotesActivity.class, QuotesActivity.class, QuotesActivity.class,
				QuoteDialogActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Activity screen = launch(buttons[i]);
			assertEquals(screens[i], screen.getClass());
			// launch returns a screen even if it finished itself during setup, so this checks that
			// it stayed open.
			assertTrue(!screen.isFinishing());
		}
	}

	@Test
	public void quotesListShowsRowsAndOpensTappedQuote() throws Exception {
		Activity quotes = launch(R.id.b_quotes);
		ListView list = quotes.findViewById(R.id.list);
		// The shipped database has 15 quotes, fewer than one page of 50, so the first page shows
		// them all.
		assertEquals(15, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("\"Imagination is more important than knowledge.\"", rowText(list, 0));
		assertEquals("Albert Einstein", ((TextView) row.findViewById(R.id.author)).getText());
		assertNotNull(((ImageView) row.findViewById(R.id.picture)).getDrawable());

		// Position 2 is the third row, which carries QuoteId "3" because the shipped ids run from
		// 1 in list order.
		shadowOf(list).performItemClick(2);
		Intent intent = shadowOf(quotes).peekNextStartedActivity();
		assertEquals("3", intent.getStringExtra("QuoteId"));
		assertEquals("\"Anyone who has never made a mistake has never tried anything new.\"",
				text(next(quotes), R.id.text));
	}

	@Test
	public void bannerLoadsAnAdRequest() throws Exception {
		// AdView shows "Test ad" only when the loaded request names a test device, so this
		// confirms the screen built and loaded such a request.
		assertEquals("Test ad", text(launch(R.id.b_quotes), R.id.adView));
	}

	@Test
	public void pageChoiceRestartsListAtItsOffset() throws Exception {
		// With 50 more rows the table holds 65, enough for a second page.
		for (int i = 1; i <= 50; i++) {
			sql("INSERT INTO quotes (qu_text, qu_author) VALUES ('Extra " + i + "', 1)");
		}
		Activity quotes = launch(R.id.b_quotes);
		quotes.findViewById(R.id.pager).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Display Quotes", dialog.getTitle());
		// Item 1 is the second page; choosing it must close this screen and start a new one.
		dialog.clickOnItem(1);
		assertTrue(quotes.isFinishing());

		Activity page = next(quotes);
		// Page 2 skips 50 rows: of the 65 (15 shipped, then Extra 1 to Extra 50), rows 51 to 65
		// remain, which are Extra 36 to Extra 50, giving 15 rows that start with "Extra 36".
		assertEquals("50", page.getIntent().getStringExtra("startFrom"));
		ListView list = page.findViewById(R.id.list);
		assertEquals(15, list.getAdapter().getCount());
		assertEquals("\"Extra 36\"", rowText(list, 0));
		page.findViewById(R.id.pager).performClick();
		// Reopening the page dialog must show the current page, item 1, already checked.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void favouritesAndAuthorListsHaveNoPager() throws Exception {
		// Only quote 4 is marked, so the favourites list must hold exactly that row.
		sql("UPDATE quotes SET qu_favorite = '1' WHERE _quid = 4");
		Activity favorites = launch(R.id.b_favorites);
		ListView list = favorites.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("\"Try not to become a man of success, but rather try to become a man of value.\"",
				rowText(list, 0));
		// Favourite and author lists are not paged, so the pager control is hidden.
		assertEquals(View.GONE, favorites.findViewById(R.id.pager).getVisibility());

		Activity author = launch(R.id.b_author);
		// All 15 shipped quotes belong to author 1, the id that the launcher's author button
		// passes.
		assertEquals(15, ((ListView) author.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.GONE, author.findViewById(R.id.pager).getVisibility());
	}

	@Test
	public void quoteScreenShowsQuoteAndFollowsSettings() throws Exception {
		QuoteDialogActivity quote = openQuote(0);
		assertEquals("\"Imagination is more important than knowledge.\"", text(quote, R.id.text));
		assertEquals("- Albert Einstein", text(quote, R.id.author));
		assertNotNull(((ImageView) quote.findViewById(R.id.picture)).getDrawable());
		// the settings row as shipped: background '1', screen_on '0'
		assertEquals(View.INVISIBLE, quote.findViewById(R.id.topShadow).getVisibility());
		assertNotNull(quote.findViewById(R.id.RelativeLayout1).getBackground());
		assertEquals(0, quote.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The close button must end the quote screen.
		quote.findViewById(R.id.close).performClick();
		assertTrue(quote.isFinishing());

		// Flipping both settings must reverse both effects: the bottom shadow shows and the
		// keep-screen-on flag is set.
		sql("UPDATE settings SET background = '0', screen_on = '1'");
		quote = openQuote(0);
		assertEquals(View.VISIBLE, quote.findViewById(R.id.bottomShadow).getVisibility());
		assertNotEquals(0, quote.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void quoteOfTheDayIsPickedOnceADay() throws Exception {
		// The QOTD button stores a random id under "QOTD" before starting the quote screen, so the
		// shown text is checked through that id; column 1 is qu_text, which the screen wraps in
		// quote marks.
		QuoteDialogActivity quote = (QuoteDialogActivity) launch(R.id.b_qotd);
		SharedPreferences pref = quote.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
		String id = pref.getString("QOTD", "");
		assertEquals(1, quote.getIntent().getIntExtra("isQOTD", 0));
		assertEquals("\"" + quote.db.getOneQuote(id).getString(1) + "\"", text(quote, R.id.text));

		// the same day keeps the quote, a new day picks one anew
		String today = DateFormat.format("yyyyMMdd", new Date()).toString();
		// A stored day equal to today prevents a new pick, so quote 6 must be shown.
		pref.edit().putString("QOTD", "6").putString("QOTD_day", today).commit();
		assertEquals("\"The only source of knowledge is experience.\"",
				text(launch(R.id.b_qotd), R.id.text));
		// A past day forces a new pick, which replaces the "none" id and stores today's date.
		pref.edit().putString("QOTD", "none").putString("QOTD_day", "19990101").commit();
		launch(R.id.b_qotd);
		assertNotEquals("none", pref.getString("QOTD", ""));
		assertEquals(today, pref.getString("QOTD_day", ""));
	}

	@Test
	public void starTogglesFavourite() throws Exception {
		// Row 1 is quote id 2; the first star tap sets its flag to "1" and shows the on drawable,
		// and the second tap sets it back to "0".
		QuoteDialogActivity quote = openQuote(1);
		quote.findViewById(R.id.star).performClick();
		assertEquals("1", favorite(2));
		assertEquals(R.drawable.star_on,
				shadowOf(((ImageView) quote.findViewById(R.id.star)).getDrawable()).getCreatedFromResId());
		quote.findViewById(R.id.star).performClick();
		assertEquals("0", favorite(2));
	}

	@Test
	public void unstarringInFavouritesGoesBackToThatList() throws Exception {
		// Unstarring from the favourites list leaves that list stale, so the quote screen must
		// finish and restart the list with quotesType 2.
		sql("UPDATE quotes SET qu_favorite = '1' WHERE _quid = 2");
		ListView list = launch(R.id.b_favorites).findViewById(R.id.list);
		shadowOf(list).performItemClick(0);
		Activity quote = next((Activity) list.getContext());
		quote.findViewById(R.id.star).performClick();
		assertEquals("0", favorite(2));
		assertTrue(quote.isFinishing());
		Intent back = shadowOf(quote).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, back.getIntExtra("quotesType", 0));
	}

	@Test
	public void optionsMenuStartsItsScreens() throws Exception {
		// The same three menu items are checked from the list screen and from the quote screen.
		Activity[] screens = { launch(R.id.b_quotes), openQuote(0) };
		for (Activity screen : screens) {
			// More apps only opens a view intent and finishes, so the new screen's started intent
			// shows what it opened.
			shadowOf(screen).clickMenuItem(R.id.m_more_apps);
			Activity more = next(screen);
			assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());
			assertTrue(more.isFinishing());

			shadowOf(screen).clickMenuItem(R.id.m_rate_app);
			Activity rate = next(screen);
			// Rate app goes to the same screen flow as More apps, but its intent data is this
			// app's own store page.
			assertEquals("https://play.google.com/store/apps/details?id=com.brivevik.alberteinstein",
					shadowOf(rate).getNextStartedActivity().getDataString());

			// Share app hands off through a chooser and then finishes too.
			shadowOf(screen).clickMenuItem(R.id.m_share_app);
			Activity share = next(screen);
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
			assertTrue(share.isFinishing());
		}
	}
}
