/*
 * Holds the look of one menu button until a row builds an ImageView from it. A background or icon
 * that was never set stays null.
 */
package com.garratra.hearing.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a SwipeMenu: an icon on a background, width in pixels. */
public class SwipeMenuItem {

	private final Context context;
	Drawable background;
	Drawable icon;
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		// The drawable is loaded with the context's theme.
		icon = context.getResources().getDrawable(resId, context.getTheme());
	}
}
