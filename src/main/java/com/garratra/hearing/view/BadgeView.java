/*
 * Builds a red pill-shaped count badge and splices it in over an existing view. The constructor
 * styles the text, then puts a FrameLayout in the target's place. That frame holds both the target
 * and the badge, and setMargins later changes the badge's place inside it.
 */
package com.garratra.hearing.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count in the top right corner of a target view. The target is put in a
 * FrameLayout, in its place, with the badge over it. Hidden until show().
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		// A radius of 100 dp is larger than any badge height, so both ends come out as full
		// semicircles.
		background.setCornerRadius(100 * density);
		setBackground(background);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setVisibility(GONE);

		// The target must already sit in a parent ViewGroup. The frame reuses its index and layout
		// params, so it takes exactly the target's slot.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, params);
		frame.addView(target);
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/** Distances of the badge from the target's right and top edges, in pixels. */
	public void setMargins(int horizontal, int vertical) {
		// The cast holds because the constructor always adds this view to a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.rightMargin = horizontal;
		params.topMargin = vertical;
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
