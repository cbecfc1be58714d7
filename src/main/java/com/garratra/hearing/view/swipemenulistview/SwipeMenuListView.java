/*
 * Wraps every adapter row in a MenuRow and runs one swipe at a time through shared touch state.
 * dispatchTouchEvent records the press and the row under it. startsSwipe decides from the first
 * moves whether the gesture is a swipe, and onTouchEvent then moves the row and snaps it open or
 * shut on release. openRow is the single row left open. It closes when another row is touched,
 * when a menu item is clicked, or when its view is rebound to another position.
 */
package com.garratra.hearing.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under the finger to show a menu built by the menu creator.
 * A row opens when let go past half its menu's width; tapping a menu item reports it, and the
 * row closes unless the listener returns true. Touching another row closes the open one.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** Returns true to keep the menu open. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private OnMenuCreateListener menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private final int touchSlop;
	private float downX, downY;
	private int downOffset;
	/** The row under the finger while it may still be swiped, else null. */
	private MenuRow touchedRow;
	private MenuRow openRow;
	private boolean swiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(OnMenuCreateListener menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	/** Each row the adapter makes is put in a MenuRow, beside its menu. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new HeaderViewListAdapter(null, null, adapter) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is always a MenuRow made here. Its content goes back to the
				// inner adapter as convertView.
				MenuRow row = (MenuRow) convertView;
				if (row == null) {
					row = new MenuRow(getContext());
				}
				row.setContent(super.getView(position, row.content, parent));
				// A row reused for another position starts closed and stops being the open row.
				if (row.position != position) {
					row.offset = 0;
					if (row == openRow) {
						openRow = null;
					}
				}
				row.position = position;
				return row;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// pointToPosition gives -1 away from the items, and getChildAt then returns null, so
			// no row counts as touched.
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
			// Touching anywhere but the open row closes it at once.
			if (openRow != null && openRow != touchedRow) {
				openRow.setOffset(0);
				openRow = null;
			}
			// A drag on an open row carries on from its current offset.
			downOffset = touchedRow == null ? 0 : touchedRow.offset;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a swipe starts, the list takes the gesture away from the row's children.
		return startsSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && startsSwipe(ev)) {
			// The list saw the press; cancel it so it neither scrolls nor clicks.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left raises the offset, and setOffset clamps it to 0..menu width.
			touchedRow.setOffset(downOffset + (int) (downX - ev.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps to the nearer end. With a 200 px menu, an offset of 120 opens fully and 90
			// closes.
			boolean open = touchedRow.offset > touchedRow.menuView.getWidth() / 2;
			touchedRow.setOffset(open ? touchedRow.menuView.getWidth() : 0);
			openRow = open ? touchedRow : null;
			swiping = false;
			break;
		}
		return true;
	}

	/** A move mostly sideways past the touch slop starts a swipe; one mostly up or down rules it out. */
	private boolean startsSwipe(MotionEvent ev) {
		if (!swiping && touchedRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// Example with slop 16: dx 30 and dy 10 start a swipe. dy 20 and dx 10 drop the row,
			// so this gesture can no longer swipe.
			if (dy > touchSlop && dy >= dx) {
				touchedRow = null;
			} else {
				swiping = dx > touchSlop;
			}
		}
		return swiping;
	}

	void onMenuItemClick(MenuRow row, int index) {
		// With no listener, or one that returns false, the row closes.
		if (menuItemClickListener == null
				|| !menuItemClickListener.onMenuItemClick(row.position, row.menu, index)) {
			row.setOffset(0);
			openRow = null;
		}
	}

	/** A row: the adapter's view, with the menu laid out right of it, shifted left by offset. */
	private class MenuRow extends ViewGroup implements View.OnClickListener {

		final SwipeMenu menu = new SwipeMenu();
		final LinearLayout menuView;
		View content;
		int position = -1;
		int offset;

		MenuRow(Context context) {
			super(context);
			// The creator is read only when a row is first built, so it must be set before rows
			// are made. Button indices match the item order.
			if (menuCreator != null) {
				menuCreator.onMenuCreate(menu);
			}
			menuView = new LinearLayout(context);
			for (SwipeMenuItem item : menu.items) {
				ImageView button = new ImageView(context);
				button.setImageDrawable(item.icon);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setBackground(item.background);
				button.setOnClickListener(this);
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		void setContent(View view) {
			if (content != view) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				// Content is kept at index 0, with the menu after it.
				addView(view, 0);
			}
		}

		void setOffset(int x) {
			// Moves the children at once, without waiting for a layout pass.
			offset = Math.max(0, Math.min(x, menuView.getMeasuredWidth()));
			place();
			invalidate();
		}

		@Override
		public void onClick(View v) {
			onMenuItemClick(this, menuView.indexOfChild(v));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Content takes the full row width. The menu takes its natural width at the content's
			// height.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			place();
		}

		private void place() {
			int width = getMeasuredWidth();
			// Example: a 400 px row, a 200 px menu and offset 120 put content at -120..280 and the
			// menu at 280..480, so 120 px of the menu shows.
			content.layout(-offset, 0, width - offset, content.getMeasuredHeight());
			menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), getMeasuredHeight());
		}
	}
}
