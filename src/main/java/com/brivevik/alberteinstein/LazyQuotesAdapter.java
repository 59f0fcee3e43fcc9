/*
 * Builds list rows for a list of quotes held as string maps, one map per row. Each getView call
 * inflates a new row, applies a Times font loaded from assets, shows the quote text in double
 * quotes under a fixed author name, and may set a picture. The picture comes from the app's assets
 * only when the row's sdcard flag equals 0.
 */
package com.brivevik.alberteinstein;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class LazyQuotesAdapter extends BaseAdapter {
	String auPictureDir;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each constructor call replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	Typeface typeface;
	Context context;

	public LazyQuotesAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		this.context = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the quote map, so callers must index data themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = inflater.inflate(R.layout.quote_list_row, null);

		TextView text = (TextView) vi.findViewById(R.id.text);
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/times.ttf");
		text.setTypeface(typeface);
		TextView author = (TextView) vi.findViewById(R.id.author);
		ImageView picture = (ImageView) vi.findViewById(R.id.picture);

		HashMap<String, String> quote = data.get(position);

		// Surrounding whitespace is trimmed before the text is wrapped in double quotes.
		text.setText("\"" + quote.get(QuotesActivity.KEY_TEXT).trim() + "\"");
		author.setText("Albert Einstein");

		// The flag must parse as an integer; for any value other than 0 the image view is left as
		// inflated.
		if (Integer.parseInt(quote.get(QuotesActivity.KEY_PICTURE_SDCARD)) == 0) {
			AssetManager assetManager = context.getAssets();
			InputStream istr = null;
			try {
				istr = assetManager.open("authors_pics/"
						+ quote.get(QuotesActivity.KEY_PICTURE));
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bmp = BitmapFactory.decodeStream(istr);
			picture.setImageBitmap(bmp);
			// The stream is closed only after decoding has read it.
			if (istr != null) {
				try {
					istr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return vi;
	}
}
