/*
 * Wraps an SQLiteOpenHelper around quotes.db. open() must run before any query, because every
 * query goes through the database field it sets, and closeDatabase() closes it again through the
 * helper. The quote queries share one select that joins each quote to its author and differ only
 * in their WHERE, ORDER and LIMIT clauses.
 */
package com.brivevik.alberteinstein;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

/**
 * The quotes database. It is made from assets/quotes.sql on first open, and every cursor it
 * returns already sits on its first row.
 */
public class DAO {

	static final String QUOTE_QUERY = "SELECT _quid, qu_text, qu_favorite, au_name, au_picture, "
			+ "au_picture_sdcard, au_web_id FROM quotes JOIN authors ON qu_author = _auid ";

	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public DAO(final Context context) {
		helper = new SQLiteOpenHelper(context, "quotes.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				try {
					Scanner scanner = new Scanner(context.getAssets().open("quotes.sql"), "UTF-8");
					// The \A delimiter matches only at the start of input, so next() returns the
					// whole script as one string.
					String sql = scanner.useDelimiter("\\A").next();
					scanner.close();
					// The script is split on a semicolon followed by a newline, so each statement
					// in quotes.sql must end that way.
					for (String statement : sql.split(";\n")) {
						db.execSQL(statement);
					}
				} catch (IOException e) {
					// A missing or unreadable asset surfaces as an unchecked exception from
					// open().
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void closeDatabase() {
		helper.close();
	}

	private Cursor query(String sql, String... args) {
		Cursor c = database.rawQuery(sql, args);
		// This lets callers read columns at once; on an empty result moveToFirst returns false and
		// there is no row to read.
		c.moveToFirst();
		return c;
	}

	public Cursor getSettings() {
		return query("SELECT background, screen_on FROM settings");
	}

	// 50 quotes, one page, from the given offset.
	public Cursor getQuotes(String startFrom) {
		// startFrom is bound as the offset, so "50" skips the first 50 rows and shows the second
		// page.
		return query(QUOTE_QUERY + "ORDER BY _quid LIMIT 50 OFFSET ?", startFrom);
	}

	public Cursor getFavoriteQuotes() {
		return query(QUOTE_QUERY + "WHERE qu_favorite = ? ORDER BY _quid", "1");
	}

	public Cursor getAuthorQuotes(String authorId) {
		return query(QUOTE_QUERY + "WHERE qu_author = ? ORDER BY _quid", authorId);
	}

	public Cursor getOneQuote(String id) {
		return query(QUOTE_QUERY + "WHERE _quid = ?", id);
	}

	public String getRandomQuoteId() {
		Cursor c = query("SELECT _quid FROM quotes ORDER BY RANDOM() LIMIT 1");
		String id = c.getString(0);
		c.close();
		return id;
	}

	public void addOrRemoveFavorites(String id, String value) {
		ContentValues values = new ContentValues();
		values.put("qu_favorite", value);
		database.update("quotes", values, "_quid = ?", new String[] { id });
	}
}
