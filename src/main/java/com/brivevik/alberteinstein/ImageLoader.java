package com.brivevik.alberteinstein;

import android.content.Context;

/**
 * Loads author pictures. The quote screen only constructs it: its pictures come from the assets.
 */
public class ImageLoader {

	Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
