/*
 * Draws a grid chart into an offscreen bitmap and copies it to the screen, with row and column
 * labels and, for each ChartDataPair given to setData, two joined series of points placed in grid
 * cells. The labels come from two comma-separated styled attributes or from built-in frequency and
 * dB defaults, and they fix rowCount and columnCount at construction. onSizeChanged then derives
 * the static columnWidth and rowHeight from the view size and makes the buffer, and onDraw uses
 * those sizes to turn each point's column and row index into pixels. addPoint and setDynaPosition
 * keep separate per-channel point lists and a current position that callers can read back.
 */
package com.garratra.hearing.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garratra.hearing.R;
import com.garratra.hearing.testing.PointComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 此控件实现CAVANS中坐标系被分割为二维 M*N格的样式。
 * 
 */
public class ChartView extends View {
	/**
	 * Padding is static and is reset from the cavans_padding dimension in every constructor, so
	 * all instances share the value set by the last one built; other classes read paddingLeft and
	 * paddingTop directly.
	 */
	public static int paddingLeft = 50;
	private static int paddingRight = 50;
	public static int paddingTop = 50;
	private static int paddingBottom = 50;

	/**
	 * Inset in pixels that keeps grid lines off the outer edge and offsets labels and point
	 * markers.
	 */
	private static final int MARGIN = 15;
	
	// 组件的高度
	private int viewHeight;

	// 绘制缓冲
	private Bitmap buffer;
	/**
	 * onMeasure creates the buffer only when none exists, and onSizeChanged replaces it with one
	 * matching the new size; onDraw paints into it through bufferCanvas.
	 */
	private Canvas bufferCanvas;

	// 定义整张图的曲线点的数组
	private Vector<Integer[]> channelOnePoints = new Vector<Integer[]>();
	/**
	 * Each entry is {x, y}; addPoint keeps at most one entry per x, in the order the comparator
	 * gives.
	 */
	private Vector<Integer[]> channelTwoPoints = new Vector<Integer[]>();

	// 当前画笔的坐标定位
	private int dynaX = -1;
	/**
	 * Both stay -1 until setDynaPosition is called.
	 */
	private int dynaY = -1;

	// 当前是否为第一声道
	private boolean channelOne = true;

	// 列坐标集合
	private Vector<String> columnLabels = new Vector<String>();
	// 行坐标集合
	private Vector<String> rowLabels = new Vector<String>();

	public int rowCount;
	public int columnCount;
	/**
	 * These are static like the padding, so the sizes computed in one instance's onSizeChanged
	 * apply to every ChartView.
	 */
	static public float rowHeight;
	public static float columnWidth;

	private PointComparator comparator = new PointComparator();
	
	// 记录有多少数据需要显示
	private List<ChartDataPair> dataList = new ArrayList<ChartDataPair>();
	private final Paint paint = new Paint();
	private boolean drawFixLine;
	
	/**
	 * 0 selects the first channel; any other value selects the second.
	 */
	public void setChannel(int num){
		channelOne = (num == 0);
	}
	//得到左或右耳记录有多少个点
	public int getPointCount(int side){
		// Side 0 counts the first channel; every other value counts the second.
		return side==0? channelOnePoints.size():channelTwoPoints.size();
	}
	
	public void  setData(List<ChartDataPair> dataList){
		this.dataList = dataList;
	}
	
	/**
	 * Replaces any stored point of the active channel that has the same x, then appends the new
	 * one and re-sorts; e.g. with (1,5) and (2,6) stored, addPoint(1,8) removes (1,5) and leaves
	 * (1,8),(2,6). Removing only the first match is enough because this method never lets two
	 * points with the same x into a list.
	 */
	public void addPoint(int cx, int cy) {
		if(channelOne) {
			for (int i = 0; i < channelOnePoints.size(); i++) {
				if(cx == channelOnePoints.get(i)[0]){
					channelOnePoints.remove(i);
					break;
				}
			}
			channelOnePoints.add(new Integer[] { cx, cy });
			//根据x坐标对集合进行排序
			if(channelOnePoints.size()  > 1){
				Collections.sort(channelOnePoints,comparator);
			}
		} else {
			for (int i = 0; i < channelTwoPoints.size(); i++) {
				if(cx == channelTwoPoints.get(i)[0]){
					channelTwoPoints.remove(i);
					break;
				}
			}
			channelTwoPoints.add(new Integer[] { cx, cy });
			//根据x坐标对集合进行排序
			if(channelTwoPoints.size()  > 1){
				Collections.sort(channelTwoPoints,comparator);
			}
		}
	}
	
	public void setDrawFixLine(boolean draw){
		drawFixLine = draw;
	}
	
	public ChartView(Context context) {
		this(context, null);
	}

	public ChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paddingLeft = (int)getResources().getDimension(R.dimen.cavans_padding);
		paddingRight = paddingLeft;
		paddingTop = paddingLeft;
		paddingBottom = paddingLeft;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TableViewGrid);
		String gridColumnLabel = typedArray.getString(0);
		String gridRowLabel = typedArray.getString(1);
		typedArray.recycle();
		// A label attribute that is missing or shorter than two characters falls back to the
		// defaults below, which give 8 columns.
		if(gridColumnLabel != null && gridColumnLabel.length() > 1){
			Collections.addAll(columnLabels, gridColumnLabel.split(","));
		} else {
			columnLabels.add("0");
			columnLabels.add("125hz");
			columnLabels.add("250hz");
			columnLabels.add("500hz");
			columnLabels.add("1Khz");
			columnLabels.add("2Khz");
			columnLabels.add("4Khz");
			columnLabels.add("8Khz");
		}

		if(gridRowLabel != null && gridRowLabel.length()>1){
			Collections.addAll(rowLabels, gridRowLabel.split(","));
		} else {
			// The defaults give 21 rows: "-0", "-5dB", then 0dB to 90dB in steps of 5.
			rowLabels.add("-0");
			rowLabels.add("-5dB");
			
			// 0dB 到 90dB，每 5dB 一行
			for (int i = 0; i <= 18; i++) {
				rowLabels.add(i * 5 + "dB");
			}
		}
		// The counts are taken from the label lists once, here; onSizeChanged divides the view
		// size by them.
		rowCount = rowLabels.size();
		columnCount = columnLabels.size();
		// 开启焦点,以及触摸时可获得焦点
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	// 设置当前动态坐标
	public void setDynaPosition(int x, int y) {
		dynaX = x;
		dynaY = y;
	}

	public int getRow() {
		return rowLabels.size();
	}

	public int getCol() {
		return columnLabels.size();
	}

	public int getCurrentDynaX() {
		return dynaX;
	}

	public int getCurrentDynaY() {
		return dynaY;
	}

	public Bitmap getBufferBitmap() {
		return Bitmap.createBitmap(buffer);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 计算出尺寸规则
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// With AT_MOST the width becomes columnCount * columnWidth; before any onSizeChanged,
		// columnWidth is still 0 and the offered width is kept.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			if (columnWidth > 0)
				widthSize = (int) (columnCount * columnWidth);
			break;
		default:
		}
		switch (heightMode) {
		// If the rows at the current rowHeight do not fit the offered height, 100 pixels are taken
		// off and rowHeight is recomputed with integer division; e.g. an offer of 1000 with 21
		// rows at 50 gives 900 and rowHeight 900 / 21 = 42.
		case MeasureSpec.AT_MOST:
			if ((int) (rowCount * rowHeight) > heightSize) {
				heightSize = heightSize - 100;
				rowHeight = heightSize / rowCount;
			}
			break;
		default:
		}
		setMeasuredDimension(widthSize, heightSize);
		// This gives onDraw a buffer of the measured size even before onSizeChanged has run.
		if (buffer == null) {
			buffer = Bitmap.createBitmap(widthSize, heightSize,
					Bitmap.Config.ARGB_4444);
			bufferCanvas = new Canvas(buffer);
		}
	}

	/**
	 * Scales the whole source by w/width and h/height, so the result is about w by h;
	 * onSizeChanged uses it to grow a 1x2 bitmap to the view size, e.g. to 800x1000 with factors
	 * 800 and 500.
	 */
	public static Bitmap scaleBitmap(Bitmap shadeBitmap, int w, int h){
		int width = shadeBitmap.getWidth();
		int height = shadeBitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float)w)/width;
		float scaleHeight = ((float)h)/height;
		matrix.postScale(scaleWidth,scaleHeight);
		
		return Bitmap.createBitmap(shadeBitmap,0, 0,width,height, matrix,true);
	}
	
	/**
	 * Frees the buffer's pixels; the next onMeasure or onSizeChanged creates a new buffer.
	 */
	public void recycleBuffer(){
		if(buffer != null){
			buffer.recycle();
			buffer = null;
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewHeight = h;
		// Example with w 800, h 1000 and padding 50: columnWidth = 700 / 8 = 87.5, and with the
		// default 21 rows rowHeight = 900 / 21 ≈ 42.86.
		columnWidth = (w - paddingLeft - paddingRight) / (columnCount * 1.0f);
		// 行数多于列数时按高度计算行高，否则行高等于列宽
		if(rowCount > columnCount){
			rowHeight = (h - paddingTop - paddingBottom) / (rowCount * 1.0f);
		} else {
			rowHeight = columnWidth;
		}
		Bitmap bit = Bitmap.createBitmap(1, 2, Bitmap.Config.ARGB_4444);
		buffer = scaleBitmap(bit, w,h);
		if(bit!=null){
			bit.recycle();
		}
		// bufferCanvas is rebuilt because the old one still draws into the replaced bitmap.
		bufferCanvas = new Canvas(buffer);
		super.onSizeChanged(w, h, oldw, oldh);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(bufferCanvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.white));
		// The grid area inside the padding is filled with white before lines, labels and points
		// are drawn over it.
		bufferCanvas.drawRect(paddingLeft, paddingTop, paddingLeft
				+ (columnWidth * columnCount), paddingTop
				+ rowHeight * rowCount, paint);
		Paint gridPaint = new Paint();
		gridPaint.setColor(Color.BLACK);
		gridPaint.setStrokeWidth(2f);
		gridPaint.setStyle(Paint.Style.STROKE);

		// 根据数组画的横线
		for (int y = 0; y < rowCount - 1; y++) {
			bufferCanvas.drawLine(paddingLeft + MARGIN,paddingTop
					+ (y + 1) * rowHeight,paddingLeft + columnCount
					* columnWidth - MARGIN, paddingTop + (y + 1) * rowHeight,
					gridPaint);
		}

		// 根据数组画的竖线
		for (int i = 0; i < columnCount - 1; i++) {
			bufferCanvas.drawLine(paddingLeft + (i + 1) * columnWidth,
					paddingTop + MARGIN, paddingLeft + (i + 1)
							* columnWidth,
					paddingTop + rowCount * rowHeight - MARGIN, gridPaint);
		}

		//显示字体时不能太多
		if (rowCount <= 50 && columnCount <= 30) {
			Paint mPaint = new Paint();
			mPaint.setColor(Color.BLACK);
			mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(getResources().getDimension(R.dimen.paint_size));

			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float fh = fm.bottom - fm.top;

			Log.d("View", "STARTX===" + paddingLeft);
			// 根据数组情况，写下纵坐标的值
			for (int i = 1; i < rowLabels.size(); i++) {
				bufferCanvas.drawText("" + rowLabels.get(i), paddingLeft - MARGIN,
						paddingTop + rowHeight * i + 5,
						mPaint);
			}

			// 根据数组情况，写下横坐标的值
			for (int i = 1; i < columnLabels.size(); i++) {
				bufferCanvas.drawText("" + columnLabels.get(i), paddingLeft
						+ (i) * columnWidth, 50, mPaint);
			}

			Paint leftPointPaint = new Paint();
			leftPointPaint.setColor(Color.BLUE);
			leftPointPaint.setStyle(Paint.Style.FILL);
			leftPointPaint.setTextAlign(Paint.Align.CENTER);
			leftPointPaint.setTextSize(getResources().getDimension(R.dimen.paint_x_size));
			leftPointPaint.setStrokeWidth(3f);
			//根据传递的数据集合，画出对应的点
			Paint rightPointPaint = new Paint();
			rightPointPaint.setColor(Color.RED);
			rightPointPaint.setStyle(Paint.Style.FILL);
			rightPointPaint.setTextAlign(Paint.Align.CENTER);
			rightPointPaint.setStrokeWidth(3f);
			// Each point is {column index, row index}, and its pixel position is index * cell size
			// + padding, e.g. (4, 10) with the sizes above lands at 400, 478.6. The first series
			// of every pair gets blue "x" marks whose baseline is MARGIN below the point, and the
			// second gets red circles; consecutive entries of each series are joined in list
			// order.
			for(int i= 0; i< dataList.size(); i++){
				Vector ppvec =dataList.get(i).getFirst();
				for(int j= 0; j< ppvec.size(); j++){
					int xx = ((Integer[])ppvec.get(j))[0];
					int yy = ((Integer[])ppvec.get(j))[1];
					float xpo = xx *  columnWidth+ paddingLeft;
					float ypo =  yy *rowHeight+ paddingTop;
					bufferCanvas.drawText("x", xpo , ypo+MARGIN, leftPointPaint);
					if(j < ppvec.size() - 1){
						int xxt = ((Integer[])ppvec.get(j+1))[0];
						int yyt = ((Integer[])ppvec.get(j+1))[1];
						float xpot = xxt*  columnWidth+ paddingLeft;
						float ypot =  yyt*rowHeight+ paddingTop;
						bufferCanvas.drawLine(xpo,ypo, xpot, ypot, leftPointPaint);
					}
				}
				
				Vector pvec =dataList.get(i).getSecond();
				for(int j= 0; j< pvec.size(); j++){
					int xx = ((Integer[])pvec.get(j))[0];
					int yy = ((Integer[])pvec.get(j))[1];
					
					float xpo = xx *  columnWidth+ paddingLeft;
					float ypo = yy * rowHeight + paddingTop;
					
					float radius =  getResources().getDimension(R.dimen.paint_radius);
					bufferCanvas.drawCircle(xpo, ypo, radius , rightPointPaint);
					if(j < pvec.size() - 1){
						int xxt = ((Integer[])pvec.get(j+1))[0];
						int yyt = ((Integer[])pvec.get(j+1))[1];
						
						float xpot = xxt *  columnWidth+ paddingLeft;
						float ypot = yyt* rowHeight + paddingTop;
						
						bufferCanvas.drawLine(xpo, ypo, xpot, ypot, rightPointPaint);
					}
				}
			}
		}

		// The finished buffer is copied to the view's canvas at the origin.
		canvas.drawBitmap(buffer, 0, 0, new Paint());
	}
}
