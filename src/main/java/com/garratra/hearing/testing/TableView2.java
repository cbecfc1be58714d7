/*
 * Draws a frequency-by-level grid into an off-screen bitmap, then copies it to the screen together
 * with one channel's points and a marker for the tone now playing. Labels come from layout
 * attributes or built-in lists, and their counts set the rows and columns that the test threads
 * read through getRow and getCol. setChannel picks which of two point lists addPoint, clearPoints
 * and onDraw work on. Cell sizes and paddings are static, so every instance shares the values set
 * by the most recent measure or size change of any of them.
 */
package com.garratra.hearing.testing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garratra.hearing.R;

import java.util.Collections;
import java.util.Vector;

public class TableView2 extends View {

	/**
	 * Rows follow the level labels and columns the frequency labels. Both counts are set once, in
	 * the constructor.
	 */
	public int rowCount, columnCount;
	/**
	 * Static: shared by all instances and rewritten by onMeasure and onSizeChanged of any of them.
	 */
	public static float cellWidth, cellHeight;
	public static int paddingLeft = 35, paddingTop = 35;
	private static int paddingRight = 35, paddingBottom = 35;
	/**
	 * Pixels trimmed from each end of every grid line.
	 */
	private static final int lineInset = 20;
	/**
	 * Off-screen image that every onDraw paints into before copying it to the view. It is replaced
	 * at each size change.
	 */
	private Bitmap bufferBitmap;
	/**
	 * Points are stored as {column, row} grid indices, at most one per column.
	 */
	private Vector<Integer[]> leftPoints = new Vector<Integer[]>();
	private Vector<Integer[]> rightPoints = new Vector<Integer[]>();
	/**
	 * Grid indices of the marker for the tone now playing. A value of -1 hides the marker.
	 */
	private int dynaY = -1;
	private int dynaX = -1;
	/**
	 * Chooses the list that addPoint, clearPoints and onDraw use, and the drawing style: x marks
	 * for left, circles for right.
	 */
	private boolean leftChannel = true;
	private PointComparator pointComparator = new PointComparator();
	private Vector<String> frequencies = new Vector<String>();
	private Vector<String> levels = new Vector<String>();
	private final Paint paint = new Paint();
	private Canvas bufferCanvas;
	/**
	 * When true, onDraw joins the current channel's points with lines, in list order.
	 */
	private boolean drawFixLine;
	private int height;

	/**
	 * Channel 0 selects the left list; any other value selects the right.
	 */
	public void setChannel(int channel) {
		leftChannel = channel == 0;
	}

	/**
	 * Counts the points of a given channel without changing the selected one. Any non-zero channel
	 * reads the right list.
	 */
	public int getPointCount(int channel) {
		if (channel == 0) {
			return leftPoints.size();
		} else
			return rightPoints.size();
	}

	/**
	 * Removes the first point with the same column, then appends the new one and re-sorts with
	 * PointComparator, so each column keeps at most one point. Example: with {3,10} stored,
	 * addPoint(3, 8) leaves only {3,8}.
	 */
	public void addPoint(int x, int y) {
		if (leftChannel) {
			for (int i = 0; i < leftPoints.size(); i++) {
				if (x == leftPoints.get(i)[0]) {
					leftPoints.remove(i);
					break;
				}
			}
			leftPoints.add(new Integer[] { x, y });
			if (leftPoints.size() > 1) {

				Collections.sort(leftPoints, pointComparator);
			}
		} else {
			for (int i = 0; i < rightPoints.size(); i++) {
				if (x == rightPoints.get(i)[0]) {
					rightPoints.remove(i);
					break;
				}
			}
			rightPoints.add(new Integer[] { x, y });
			if (rightPoints.size() > 1) {

				Collections.sort(rightPoints, pointComparator);
			}
		}
	}

	/**
	 * Clears only the points of the currently selected channel.
	 */
	public void clearPoints() {
		if (leftChannel) {
			if (leftPoints != null)
				leftPoints.clear();
		} else {
			if (rightPoints != null)
				rightPoints.clear();
		}
	}

	public void setDrawFixLine(boolean show) {
		this.drawFixLine = show;
	}

	public TableView2(Context context) {
		this(context, null, 0);
	}

	public TableView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Takes the row first, then the column. Nothing is redrawn until the view is invalidated.
	 */
	public void setDynaPosition(int y, int x) {
		dynaY = y;
		dynaX = x;
	}

	public int getRow() {
		return levels.size();
	}

	public int getCol() {
		return frequencies.size();
	}

	public int getCurrentDynaX() {
		return dynaX;
	}

	public int getCurrentDynaY() {
		return dynaY;
	}

	/**
	 * Returns a copy made with Bitmap.createBitmap, so later frames do not change it. The buffer
	 * exists only after onMeasure or onSizeChanged has run.
	 */
	public Bitmap getBufferBitmap() {
		return Bitmap.createBitmap(bufferBitmap);
	}

	public TableView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// One dimension resource sets all four paddings, overwriting the static defaults for every
		// instance.
		paddingLeft = (int) this.getResources().getDimension(
				R.dimen.cavans_padding);
		paddingRight = paddingLeft;
		paddingTop = paddingLeft;
		paddingBottom = paddingLeft;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TableViewGrid);
		// Attribute 0 holds the comma-separated frequency labels and attribute 1 the level labels.
		String frequencyLabels = a.getString(0);
		String levelLabels = a.getString(1);
		a.recycle();
		// A missing or one-character string falls back to the built-in lists of 8 columns and 21
		// rows. Entry 0 of each list is never drawn, because the label loops in onDraw start at 1.
		if (frequencyLabels == null || frequencyLabels.length() <= 1) {
			frequencies.add("0");
			frequencies.add("125hz");
			frequencies.add("250hz");
			frequencies.add("500hz");
			frequencies.add("1Khz");
			frequencies.add("2Khz");
			frequencies.add("4Khz");
			frequencies.add("8Khz");
		} else {
			// Labels are split on commas exactly as written, so any spaces stay in the text.
			String[] labels = frequencyLabels.split(",");
			Collections.addAll(frequencies, labels);
		}

		if (levelLabels == null || levelLabels.length() <= 1) {
			levels.add("-0");
			levels.add("-5dB");
			levels.add("0dB");
			levels.add("5dB");
			levels.add("10dB");
			levels.add("15dB");
			levels.add("20dB");
			levels.add("25dB");
			levels.add("30dB");
			levels.add("35dB");
			levels.add("40dB");
			levels.add("45dB");
			levels.add("50dB");
			levels.add("55dB");
			levels.add("60dB");
			levels.add("65dB");
			levels.add("70dB");
			levels.add("75dB");
			levels.add("80dB");
			levels.add("85dB");
			levels.add("90dB");
		} else {
			String[] labels = levelLabels.split(",");
			Collections.addAll(levels, labels);
		}
		this.rowCount = levels.size();
		this.columnCount = frequencies.size();
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int width, height;

		switch (widthSpecMode) {
		case MeasureSpec.AT_MOST:
			// Before any onSizeChanged, cellWidth is still 0 and the offered width is kept.
			width = cellWidth > 0 ? (int) (columnCount * cellWidth) : widthSpecSize;
			break;
		default:
			width = widthSpecSize;
			break;

		}

		switch (heightSpecMode) {
		case MeasureSpec.AT_MOST:
			height = heightSpecSize;
			// shrink the cells when the grid would not fit the available height
			if ((int) (rowCount * cellHeight) > heightSpecSize) {
				height -= 100;
				// Integer division: with 1000 px offered and 21 rows, height becomes 900 and
				// cellHeight 900/21 = 42, not 42.86.
				cellHeight = height / rowCount;

			}
			break;
		default:
			height = heightSpecSize;
			break;
		}
		setMeasuredDimension(width, height);
		// Creates a first buffer only if none exists; onSizeChanged replaces it at the final size.
		if (bufferBitmap == null) {
			bufferBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_4444);
			bufferCanvas = new Canvas(bufferBitmap);
		}
	}

	@Override
	protected void onSizeChanged(int w, int height, int oldw, int oldh) {
		this.height = height;
		// Example with a width of 1080 px, padding 35 and 8 columns: (1080 - 70) / 8 = 126.25 px
		// per column.
		cellWidth = ((w - paddingLeft - paddingRight) / (1.0f * columnCount));
		// Tall grids fit their rows to the height; otherwise cells are square at cellWidth. With a
		// height of 1200 px and 21 rows: (1200 - 70) / 21 ≈ 53.8 px.
		if (rowCount > columnCount) {
			cellHeight = ((height - paddingTop - paddingBottom) / (1.0f * rowCount));
		} else
			cellHeight = cellWidth;
		// A new bitmap at the new size drops everything drawn before.
		bufferBitmap = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_4444);
		bufferCanvas = new Canvas(bufferBitmap);
		super.onSizeChanged(w, height, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// All drawing goes to bufferCanvas and is copied to the screen at the end.
		super.onDraw(bufferCanvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.white));
		// Only the grid rectangle is repainted white each frame, which clears old points and
		// markers inside it. Pixels outside it remain from earlier frames.
		bufferCanvas.drawRect(paddingLeft, paddingTop, paddingLeft + cellWidth
				* columnCount, paddingTop + cellHeight * rowCount, paint);
		Paint gridPaint = new Paint();
		gridPaint.setColor(Color.BLACK);
		gridPaint.setStrokeWidth(2f);
		gridPaint.setStyle(Paint.Style.STROKE);
		// The later call wins, so grid lines are 1 px wide.
		gridPaint.setStrokeWidth(1);

		// Only the inner boundaries are drawn: rowCount - 1 horizontal lines and columnCount - 1
		// vertical lines.
		for (int i = 0; i < rowCount - 1; i++) {
			bufferCanvas.drawLine(paddingLeft + lineInset, paddingTop + (i + 1)
					* cellHeight, paddingLeft + columnCount * cellWidth
					- lineInset, paddingTop + (i + 1) * cellHeight, gridPaint);
		}
		for (int i = 0; i < columnCount - 1; i++) {
			bufferCanvas.drawLine(paddingLeft + (i + 1) * cellWidth, paddingTop
					+ lineInset, paddingLeft + (i + 1) * cellWidth, paddingTop
					+ rowCount * cellHeight - lineInset, gridPaint);
		}

		// Labels, points and the marker are drawn only for grids of at most 50 rows and 30
		// columns; larger grids show lines only.
		if (rowCount <= 50 && columnCount <= 30) {
			Paint labelPaint = new Paint();
			labelPaint.setColor(Color.BLACK);
			labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			labelPaint.setStyle(Paint.Style.FILL);
			labelPaint.setTextAlign(Paint.Align.CENTER);

			labelPaint.setTextSize(getResources().getDimension(R.dimen.paint_size));

			Paint.FontMetrics fm = labelPaint.getFontMetrics();
			float h = fm.bottom - fm.top;
			Log.d("View", "STARTX===" + paddingLeft);
			for (int i = 1; i < levels.size(); i++) {
				// Level label i sits on horizontal line i, 15 px left of the grid edge.
				bufferCanvas.drawText(levels.get(i) + "", paddingLeft - 15,
						paddingTop + i * cellHeight + 5, labelPaint);

			}
			for (int i = 1; i < frequencies.size(); i++) {
				// All frequency labels share a fixed baseline 50 px from the top.
				bufferCanvas.drawText(frequencies.get(i) + "", paddingLeft + i
						* cellWidth, 50, labelPaint);
			}
			Paint leftPointPaint = new Paint();
			leftPointPaint.setColor(Color.BLUE);
			leftPointPaint.setStyle(Paint.Style.FILL);
			leftPointPaint.setTextAlign(Paint.Align.CENTER);
			leftPointPaint.setTextSize(60);
			leftPointPaint.setStrokeWidth(3f);

			Paint rightPointPaint = new Paint();
			rightPointPaint.setColor(Color.RED);
			rightPointPaint.setStyle(Paint.Style.FILL);
			rightPointPaint.setTextAlign(Paint.Align.CENTER);
			rightPointPaint.setStrokeWidth(3f);

			Paint leftMarkerPaint = new Paint();
			leftMarkerPaint.setColor(Color.GREEN);
			leftMarkerPaint.setStyle(Paint.Style.FILL);
			leftMarkerPaint.setTextAlign(Paint.Align.CENTER);
			leftMarkerPaint.setTextSize(40);
			leftMarkerPaint.setStrokeWidth(3f);

			Paint rightMarkerPaint = new Paint();
			rightMarkerPaint.setColor(Color.BLACK);
			rightMarkerPaint.setStyle(Paint.Style.FILL);
			rightMarkerPaint.setTextAlign(Paint.Align.CENTER);
			rightMarkerPaint.setStrokeWidth(3f);

			// Points are blue x marks for the left channel and red circles for the right. The
			// marker is a green x or a black circle.
			Paint currentPaint = this.leftChannel ? leftPointPaint : rightPointPaint;
			if (dynaX != -1 && dynaY != -1) {
				Paint dynaPaint = leftChannel ? leftMarkerPaint : rightMarkerPaint;
				// Position is grid index times cell size plus padding. For example, column 3 with
				// 126.25 px cells and padding 35 lands at 413.75 px. Points and the marker
				// therefore sit on line crossings, not at cell centres.
				float drawx = dynaX * cellWidth + paddingLeft;
				float drawy = dynaY * cellHeight + paddingTop;
				if (leftChannel) {
					// The text baseline is moved down so the x sits near the crossing.
					bufferCanvas.drawText("x", drawx, drawy + 10, dynaPaint);

				} else{
					bufferCanvas.drawCircle(drawx, drawy, 10f,
							dynaPaint);
				}
			}

			@SuppressWarnings("rawtypes")
			Vector points = leftChannel ? this.leftPoints : this.rightPoints;
			for (Integer[] point : (Vector<Integer[]>) points) {
				float drawx = point[0] * cellWidth + paddingLeft;
				float drawy = point[1] * cellHeight + paddingTop;
				if (leftChannel) {
					bufferCanvas.drawText("x", drawx, drawy + 15, currentPaint);

				} else
					bufferCanvas.drawCircle(drawx, drawy, 15f, currentPaint);

			}

			// Connects neighbours in the list's sorted order; with fewer than two points nothing
			// is drawn.
			if (drawFixLine)
				for (int i = 0; i < points.size() - 1; i++) {
					float sx = (paddingLeft + ((Integer[]) points
							.get(i))[0] * cellWidth);
					float sy = (paddingTop + ((Integer[]) points
							.get(i))[1] * cellHeight);
					float ex = (paddingLeft + ((Integer[]) points
							.get(i + 1))[0] * cellWidth);
					float ey = (paddingTop + ((Integer[]) points
							.get(i + 1))[1] * cellHeight);
					bufferCanvas.drawLine(sx, sy, ex, ey, currentPaint);
				}
		}

		// Copies the finished buffer to the view at its origin.
		canvas.drawBitmap(bufferBitmap, 0, 0, new Paint());

	}
}
