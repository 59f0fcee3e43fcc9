package com.brivevik.alberteinstein;

import android.graphics.drawable.Drawable;

/**
 * One item of a QuickAction popup: a title and an icon.
 */
public class ActionItem {

	private String title;
	private Drawable icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
