package com.brivevik.alberteinstein;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Date;

/**
 * The launcher: each button opens a list or the quote of the day.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	// Each button of the layout names this method in android:onClick.
	public void onButtonClick(View v) {
		Intent i = new Intent(MainActivity.this, QuotesActivity.class);
		switch (v.getId()) {
		case R.id.b_quotes:
			i.putExtra("quotesType", 1);
			break;
		case R.id.b_favorites:
			i.putExtra("quotesType", 2);
			break;
		case R.id.b_author:
			i.putExtra("quotesType", 3);
			i.putExtra("AuthorId", "1");
			break;
		case R.id.b_qotd:
			// A new quote of the day is picked once a day and kept in "MyPref".
			SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
			String today = DateFormat.format("yyyyMMdd", new Date()).toString();
			if (!today.equals(pref.getString("QOTD_day", ""))) {
				DAO db = new DAO(this);
				db.open();
				pref.edit().putString("QOTD", db.getRandomQuoteId())
						.putString("QOTD_day", today).commit();
				db.closeDatabase();
			}
			i = new Intent(MainActivity.this, QuoteDialogActivity.class);
			i.putExtra("isQOTD", 1);
			break;
		}
		startActivity(i);
	}
}
