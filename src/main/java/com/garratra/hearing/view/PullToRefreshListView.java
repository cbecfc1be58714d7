/*
 * Adds zero-height header and footer TextViews around the inflated list and grows one of them as
 * the finger drags. onInterceptTouchEvent decides from the first moves whether a pull starts, and
 * stores the chosen bar in pulling. From then on onTouchEvent sizes that bar. On release it either
 * closes the bar or sets the matching refreshing flag and calls the listener. The refreshing flags
 * block a second pull of the same bar until the matching complete method clears them.
 */
package com.garratra.hearing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a list (its AdapterView child, given in the layout). Pulling the list
 * down at its top, or up at its bottom, opens a bar above or below it; let go past the bar's full
 * height, the bar stays with a "loading" text and the header or footer listener is called, until
 * onRefreshComplete / onLoadComplete closes it. The header pull only works while refresh is
 * enabled.
 */
public class PullToRefreshListView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshListView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshListView view);
	}

	private final int touchSlop;
	/** How far a bar must be pulled open, and its height while loading. */
	private final int refreshHeight;
	private AdapterView<?> list;
	private TextView header, footer;
	/** The bar being pulled open, else null. */
	private TextView pulling;
	private float downY;
	private boolean refreshEnable = true;
	private boolean headerRefreshing, footerRefreshing;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 50 dp. At density 2 it is 100 px, which needs a 200 px drag because the bar
		// grows at half speed.
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				list = (AdapterView<?>) getChildAt(i);
				// The list takes the height the bars leave.
				list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
			}
		}
		header = new TextView(getContext());
		header.setGravity(Gravity.CENTER);
		// Both bars start closed at height 0, the header first and the footer after the list.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		footer = new TextView(getContext());
		footer.setGravity(Gravity.CENTER);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Closes the header bar after a refresh. */
	public void onRefreshComplete() {
		headerRefreshing = false;
		setBar(header, 0, null);
	}

	/** Closes the footer bar after a load. */
	public void onLoadComplete() {
		footerRefreshing = false;
		setBar(footer, 0, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Every new press starts with no bar chosen.
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// A pull down counts only with refresh enabled, a header listener set, no refresh
			// running and the list at its top. A pull up needs the same conditions at the bottom.
			// Moves within the slop decide nothing.
			if (dy > touchSlop && refreshEnable && headerListener != null && !headerRefreshing && atTop()) {
				pulling = header;
			} else if (dy < -touchSlop && footerListener != null && !footerRefreshing && atBottom()) {
				pulling = footer;
			}
			break;
		}
		// Once a bar is chosen, the rest of the gesture goes to onTouchEvent and not to the list.
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			return false;
		}
		float dy = ev.getY() - downY;
		// The bar grows half as fast as the finger and never below 0. Example: a 140 px drag down
		// on the header gives a 70 px bar.
		int height = (int) Math.max(0, (pulling == header ? dy : -dy) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling == header) {
				// The prompt text switches once the bar reaches refreshHeight, the point where
				// letting go starts loading.
				setBar(header, height, height < refreshHeight ? "下拉刷新" : "松开刷新");
			} else {
				setBar(footer, height, height < refreshHeight ? "上拉加载更多" : "松开加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			TextView bar = pulling;
			pulling = null;
			// A cancelled gesture always closes the bar, however far it was pulled.
			if (height < refreshHeight || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				setBar(bar, 0, null);
			} else if (bar == header) {
				// The flag is set before the listener runs, so a listener may call
				// onRefreshComplete right away.
				headerRefreshing = true;
				setBar(header, refreshHeight, "正在刷新...");
				headerListener.onHeaderRefresh(this);
			} else {
				footerRefreshing = true;
				setBar(footer, refreshHeight, "正在加载...");
				footerListener.onFooterRefresh(this);
			}
			break;
		}
		return true;
	}

	private void setBar(TextView bar, int height, String text) {
		bar.setText(text);
		// Only the height in the bar's LinearLayout params changes, and requestLayout applies it.
		// The list's weight makes it give up the space.
		bar.getLayoutParams().height = height;
		bar.requestLayout();
	}

	private boolean atTop() {
		View first = list.getChildAt(0);
		// An empty list counts as being at both top and bottom. Otherwise item 0 must be showing
		// with its top not above the padding.
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}

	private boolean atBottom() {
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last adapter item must be showing and must end inside the bottom padding.
		return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
