/*
 * Draws a row of circles for the pages of an attached ViewPager: the selected page's circle is
 * filled and the others are outlined. setViewPager registers this view as the pager's listener and
 * sets the selected index, and onPageSelected keeps that index current afterwards. Measuring and
 * drawing both read the page count from the pager's adapter and space the circles three radii
 * apart.
 */
package com.garratra.hearing.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is four density-independent pixels, e.g. 8 px at density 2, and every other
		// size here is derived from it.
		radius = 4 * getResources().getDisplayMetrics().density;
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(radius / 4);
	}

	/** Shows the pages of the pager and follows its page changes. */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// This single-listener setter replaces any listener that was set the same way before.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int pageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each circle takes three radii, so 4 pages at radius 8 need 96 px plus padding; with no
		// pager or no adapter the count is 0 and only the padding is left.
		int width = (int) (pageCount() * 3 * radius + getPaddingLeft() + getPaddingRight());
		int height = (int) (3 * radius + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pageCount();
		// Dots 3 radii apart, centred.
		float x = (getWidth() - (count - 1) * 3 * radius) / 2;
		float y = getHeight() / 2f;
		// With width 96, 4 pages and radius 8, x is (96 - 72) / 2 = 12, so the centres fall at 12,
		// 36, 60 and 84.
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * 3 * radius, y, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
