/*
 * Shows an adapter's views in a strip that scrolls sideways, keeping only the views in sight. Each
 * onLayout pass turns the move from currentX to nextX into a shift dx, then drops the children
 * pushed off screen into removedViews. It refills both ends from the adapter, reusing those views,
 * and lays the children out again. nextX comes from the Scroller during a fling, and reset clears
 * every position when the adapter is replaced or its data changes.
 */
package com.garratra.hearing.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out left to right and scrolls sideways by drag and fling.
 * Only the views in sight are kept as children; the first child shows position leftViewIndex + 1.
 * Gestures go through HorizontalListGestureListener, adapter changes through
 * HorizontalListDataObserver, and a fling is followed by re-posting HorizontalListLayoutTask.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/** Adapter position of the item just left of the first child. */
	int leftViewIndex = -1;
	/** Adapter position of the next item to add on the right. */
	private int rightViewIndex = 0;
	/** The scroll position laid out last, and the one to lay out next. */
	private int currentX;
	int nextX;
	/**
	 * Upper bound for nextX. It stays MAX_VALUE until fillRight adds the last adapter item.
	 */
	private int maxX = Integer.MAX_VALUE;
	/** Left edge of the first child. */
	private int displayOffset = 0;
	boolean dataChanged = false;
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	OnItemLongClickListener onItemLongClickListener;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Queue<View> removedViews = new LinkedList<View>();
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	private final Runnable layoutTask = new HorizontalListLayoutTask(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		// The adapter must not be null. Positions are reset because the old children belong to the
		// previous data.
		adapter.registerDataSetObserver(dataObserver);
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Drops all children and scrolls back to the start. */
	synchronized void reset() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		removedViews.clear();
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Rebuild the children at the same scroll position.
			int oldX = currentX;
			reset();
			nextX = oldX;
			dataChanged = false;
		}
		// During a fling, the scroller's current x becomes the target for this pass, and clamping
		// below ends the fling at either end.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// A positive dx moves children right. Example: currentX 0 and nextX 30 give dx -30, so
		// every child shifts 30 px left.
		int dx = currentX - nextX;
		removeHiddenChildren(dx);
		fillRight(dx);
		fillLeft(dx);
		positionChildren(dx);
		currentX = nextX;
		// Layout is asked for again on a later frame as long as the fling runs.
		if (!scroller.isFinished()) {
			post(layoutTask);
		}
	}

	private void removeHiddenChildren(int dx) {
		View child = getChildAt(0);
		// Children still sit at their old places, so dx is added to test where they will land. A
		// left child ending at or before 0 is dropped, and displayOffset moves on to the next
		// child's left edge.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children starting at or past the right edge are dropped too, and rightViewIndex steps
		// back so they are fetched again later.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillRight(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int edge = last == null ? displayOffset : last.getRight();
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			// A removed view, if any, is handed over as convertView so the adapter can rebind it.
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasure(child, -1);
			edge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// edge is the last item's right edge before the shift, so currentX + edge is its
				// place in the whole strip. Example: width 400, currentX 0 and edge 1000 give maxX
				// 600. A strip narrower than the view gives 0.
				maxX = Math.max(0, currentX + edge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillLeft(int dx) {
		int edge = displayOffset;
		// Items go in at index 0 while the first child's left edge would still lie right of 0
		// after the shift.
		while (edge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasure(child, 0);
			edge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void addAndMeasure(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Passing true for preventRequestLayout keeps this add from asking for yet another layout
		// while onLayout runs.
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	private void positionChildren(int dx) {
		// displayOffset takes dx only here, after both fills have used the unshifted value.
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event, even ones a child consumed, so drags and flings
		// over children are still detected.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	boolean onDown(MotionEvent e) {
		// A touch stops a running fling. Returning true lets the detector follow the rest of the
		// gesture.
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated, so a fling to the left raises x and moves the content forward,
			// within 0..maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
