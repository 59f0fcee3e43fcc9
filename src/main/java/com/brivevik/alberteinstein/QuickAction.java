package com.brivevik.alberteinstein;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup list of action items, anchored at a view. A click on item N closes the popup and calls
 * onItemClick(N) of the listener, N being the order in which the item was added.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(int pos);
	}

	private Context context;
	private LinearLayout track;
	private PopupWindow window;
	private OnActionItemClickListener listener;
	private int animStyle;

	public QuickAction(Context context) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(LinearLayout.VERTICAL);
		window = new PopupWindow(track, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void addActionItem(ActionItem action) {
		final int pos = track.getChildCount();
		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(Color.BLACK);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(16, 8, 16, 8);
		item.setCompoundDrawablePadding(16);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				listener.onItemClick(pos);
			}
		});
		track.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	// Any style but 0 lets the popup open and close with the dialog animation.
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	public void show(View anchor) {
		window.setAnimationStyle(animStyle == 0 ? -1 : android.R.style.Animation_Dialog);
		window.showAsDropDown(anchor);
	}
}
