/*
 * Draws a labelled grid, with frequency columns and dB rows by default, and marks one channel's
 * points at a time: left as blue "x" glyphs, right as red circles. It can also show a marker for
 * the current position and lines joining the points. Points are kept as grid units {column, row}
 * and turned into pixels in onDraw from the static cell sizes and paddings that onSizeChanged
 * computes. Each frame is painted into an off-screen bitmap, then copied to the screen. None of
 * the mutators calls invalidate, so callers must request the redraw.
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

/**
 * 表格View，绘制左右声道的标记点
 */

public class TableView extends View
{
    
    /**
     * Static, so every TableView shares them: the last view sized by onSizeChanged overwrites
     * them, and onMeasure may shrink cellHeight.
     */
    public static float cellWidth;
    public static float cellHeight;
    /**
     * Also static; each constructor resets all four paddings to the cavans_padding dimension, so
     * 35 only holds before any view is built.
     */
    public static int paddingLeft = 35; // 表格距离左边位置
    private static int paddingRight = 35;// 表格距离右边位置
    public static int paddingTop = 35;  // 表格距离顶部位置
    private static int paddingBottom = 35;// 表格距离低部位置
    private static final int LINE_MARGIN = 20;     // 网格线两端的缩进

    /**
     * Off-screen frame, created in onMeasure if still null and replaced by a blank bitmap at every
     * size change, so onDraw always repaints in full.
     */
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;

    @SuppressWarnings("rawtypes")
    private Vector<Integer[]> leftPoints = new Vector(); // 左声道 画个标记点
    @SuppressWarnings("rawtypes")
    private Vector<Integer[]> rightPoints = new Vector(); // 右声道 画个标记点
    /**
     * onDraw uses dynaY as the column and dynaX as the row; -1 in either hides the marker.
     */
    private int dynaX = -1; // 动态小圆点
    private int dynaY = -1; // 动态小圆点
    private boolean isLeftChannel = true;
    private int viewHeight;  //View高度

    private PointComparator pointComparator = new PointComparator();

    private Vector<String> colLabels = new Vector<String>();
    private Vector<String> rowLabels = new Vector<String>();

    private final Paint paint = new Paint();
    /**
     * 是否绘制点之间的连线
     */
    private boolean drawFixLine;

    /**
     * Taken from the label lists in the constructor: 17 rows and 8 columns with the default
     * labels.
     */
    public int rowCount;
    public int colCount;

    /**
     * 设置当前操作的是哪个声道
     *
     * @param channel 左声道 或 右声道
     */
    public void setChannel(int channel)
    {
        // 0 selects the left channel; any other value selects the right, which addPoint,
        // clearPoints and onDraw then act on.
        isLeftChannel = channel == 0 ;
    }

    /**
     * 获取当前列表的数据个数
     */
    public int getPointCount(int channel)
    {
        // Same rule as setChannel: 0 is left, anything else is right.
        if (channel == 0)
            return leftPoints.size();
        else
            return rightPoints.size();
    }


    /**
     * 保存标记点位置
     *
     * @param x x 的实际位置
     * @param y y 的实际位置
     */
    public void addPoint(int x, int y)
    {
        // 如果已经有了就删除
        if (isLeftChannel)
        {
            // A second point in the same column replaces the first: {(2,5)} then addPoint(2,8)
            // gives {(2,8)}. Stopping at the first match is enough because this rule leaves at
            // most one.
            for (int i = 0; i < leftPoints.size(); i++)
            {
                if (x == leftPoints.get(i)[0])
                {
                    leftPoints.remove(i);
                    break;
                }
            }
            leftPoints.add(new Integer[]
            { x, y });
            // The sorted order is also the order drawFixLine joins the points in.
            if (leftPoints.size() > 1)
            {
                Collections.sort(leftPoints, pointComparator);

            }
        } else
        { // 右声道
            // Same replace-then-sort rule for the right channel.
            for (int i = 0; i < rightPoints.size(); i++)
            {
                if (x == rightPoints.get(i)[0])
                {
                    rightPoints.remove(i);
                    break;
                }
            }
            rightPoints.add(new Integer[]
            { x, y });
            if (rightPoints.size() > 1)
            {
                Collections.sort(rightPoints, pointComparator);

            }
        }
    }

    public void clearPoints()
    {
        // Clears only the channel chosen by setChannel.
        if (isLeftChannel)
        {
            if (leftPoints != null)
            {
                leftPoints.clear();
            }
        } else
        {
            if (rightPoints != null)
            {
                rightPoints.clear();
            }
        }
    }

    public void setDrawFixLine(boolean drawFixLine){
        this.drawFixLine = drawFixLine;
    }


    /**
     * 构造函数
     */
    public TableView(Context context)
    {
        this(context, null, 0);
    }

    /**
     * 构造函数
     */
    public TableView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    public TableView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Writes the static paddings, so all instances share whatever dimension the last
        // constructor read.
        this.paddingLeft = (int) getResources().getDimension(R.dimen.cavans_padding);
        this.paddingRight = paddingLeft;
        this.paddingTop = paddingLeft;
        this.paddingBottom = paddingLeft;

        // 获取来自于xml文件的参数
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TableViewGrid);

        // Attributes 0 and 1 of TableViewGrid are comma-separated column and row label lists; a
        // null or one-character value falls back to the defaults below.
        String colLabel = ta.getString(0);
        String rowLabel = ta.getString(1);

        ta.recycle();

        if (colLabel != null && colLabel.length() > 1)
        {
            Collections.addAll(colLabels, colLabel.split(","));
        } else
        {
            // onDraw starts its label loops at 1, so element 0 of each list only fills column 0 or
            // row 0 and is never drawn.
            colLabels.add("0");
            colLabels.add("125hz");
            colLabels.add("250hz");
            colLabels.add("500hz");
            colLabels.add("1Khz");
            colLabels.add("2Khz");
            colLabels.add("4Khz");
            colLabels.add("8Khz");
        }
        if (rowLabel != null && rowLabel.length() > 1)
        {
            Collections.addAll(rowLabels, rowLabel.split(","));
        } else
        {
            rowLabels.add("-0");
            rowLabels.add("15dB");
            rowLabels.add("20dB");
            rowLabels.add("25dB");
            rowLabels.add("30dB");
            rowLabels.add("35dB");
            rowLabels.add("40dB");
            rowLabels.add("45dB");
            rowLabels.add("50dB");
            rowLabels.add("55dB");
            rowLabels.add("60dB");
            rowLabels.add("65dB");
            rowLabels.add("70dB");
            rowLabels.add("75dB");
            rowLabels.add("80dB");
            rowLabels.add("85dB");
            rowLabels.add("90dB");
        }

        // The counts follow the label lists, so custom labels also change the grid size and the
        // cell sizes.
        this.rowCount = rowLabels.size();
        this.colCount = colLabels.size();

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only stores the marker; dynaY becomes the pixel x and dynaX the pixel y in onDraw.
     */
    public void setCurrentPosition(int dynaX, int dynaY)
    {

        this.dynaX = dynaX;
        this.dynaY = dynaY;
    }

    public int getRow(){
        return rowLabels.size();
    }
    public int getCol(){
        return colLabels.size();
    }

    public int getCurrentDynaX(){
        return dynaY;
    }
    public int getCurrentDynaY(){
        return dynaX;
    }

    
    /**
     * Needs onMeasure or onSizeChanged to have run, as bufferBitmap starts null; the result holds
     * the last frame onDraw painted.
     */
    public Bitmap getBufferBitmap(){
    	return Bitmap.createBitmap(bufferBitmap);
    }
    

    /**
     * 确定TableView的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (wMode)
        {
        case MeasureSpec.EXACTLY:
            break;
        case MeasureSpec.AT_MOST:
        	// The width comes from the shared cell size. Before any onSizeChanged, cellWidth is
        	// still 0 and the offered width is kept.
        	if (cellWidth > 0)
        		wSize=(int) (colCount * cellWidth);
        	
            break;
        case MeasureSpec.UNSPECIFIED:
            break;
        }

        switch (hMode)
        {
        case MeasureSpec.EXACTLY:
            break;
        case MeasureSpec.AT_MOST:
        	// If the rows would overflow the offered height, the shared cellHeight shrinks to fit
        	// with 100 px spare. The division is on ints: hSize 1000 with 17 rows gives 900 / 17 =
        	// 52.
        	if((int)(rowCount * cellHeight)>hSize){
        		cellHeight=(hSize-100) / rowCount;
        	}
            break;
        case MeasureSpec.UNSPECIFIED:
            break;
        }
        // The measured size is the offered size, except for the AT_MOST width case above.
        setMeasuredDimension(wSize, hSize);
        // Creates the buffer only the first time; onSizeChanged later replaces it at the final
        // size.
        if (this.bufferBitmap == null)
        {
            this.bufferBitmap = Bitmap.createBitmap(wSize, hSize, Bitmap.Config.ARGB_4444);
            this.bufferCanvas = new Canvas(this.bufferBitmap);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        viewHeight = h;
        
        // The grid width excludes both paddings: w 1080 with padding 35 gives (1080 - 70) / 8 =
        // 126.25 px per column.
        cellWidth = (w - paddingLeft - paddingRight) / (colCount * 1.0f);
        // With more rows than columns (17 > 8 by default), the rows split the free height;
        // otherwise cells are square, using cellWidth.
        boolean moreRow = rowCount > colCount;  // 确定正方形
        if(moreRow){
            cellHeight = (h - paddingTop - paddingBottom) / (rowCount * 1.0f);
        }else{
            cellHeight= cellWidth;
        }

        this.bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        this.bufferCanvas = new Canvas(this.bufferBitmap);

        super.onSizeChanged(w,h,oldw,oldh);
    }
  
	@Override
    protected void onDraw(Canvas canvas)
    {
        // All drawing goes to bufferCanvas; the screen canvas only receives the finished bitmap at
        // the end.
        super.onDraw(this.bufferCanvas);
        //画外部背景
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.getResources().getColor(R.color.white));
        // The white fill covers exactly the grid area: colCount cells wide and rowCount cells high
        // from the top-left padding corner.
        bufferCanvas.drawRect(this.paddingLeft, TableView.paddingTop, this.paddingLeft + cellWidth
                * this.colCount, TableView.paddingTop + TableView.cellHeight * this.rowCount, paint);

        //画横线
		Paint lightPaint = new Paint();
	    lightPaint.setColor(Color.BLACK);
	    //设置画笔粗细
	    lightPaint.setStrokeWidth(2);
	    lightPaint.setStyle(Paint.Style.STROKE);
		lightPaint.setStrokeWidth(1);
		 // Only the rowCount - 1 inner row boundaries are drawn, inset by LINE_MARGIN at both
		 // ends; no outer border is drawn.
		 for (int i = 0; i < this.rowCount - 1; i++)
	        {
	            bufferCanvas.drawLine(this.paddingLeft + LINE_MARGIN, TableView.paddingTop + cellHeight * (i + 1),
	                    this.paddingLeft + cellWidth * this.colCount - LINE_MARGIN, TableView.paddingTop + cellHeight * (i + 1),
	                    lightPaint);
	        }
	    //画竖线
	    for (int i = 0; i < this.colCount - 1; i++)
        {
            // Likewise only the colCount - 1 inner column boundaries, shortened by LINE_MARGIN at
            // top and bottom.
            bufferCanvas.drawLine(this.paddingLeft + cellWidth * (i + 1), TableView.paddingTop
                    + LINE_MARGIN, this.paddingLeft + cellWidth * (i + 1), TableView.paddingTop
                    + cellHeight * this.rowCount - LINE_MARGIN, lightPaint);
        }

        //画点、 观察窗口太小的情况
        if(this.rowCount > 50 || this.colCount > 30){
            //不画点
        }else{
            // 画纵列坐标值
            Paint labelPaint = new Paint();
            labelPaint.setColor(Color.BLACK);
            labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            labelPaint.setStyle(Paint.Style.FILL);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setTextSize(getResources().getDimension(R.dimen.paint_size));
            Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            int STARTX=this.paddingLeft;

            Log.d("View", "STARTX===" +   STARTX);

            // Row label i is centred 15 px left of the grid on the i-th row boundary, with its
            // baseline 5 px lower.
            for (int i = 1; i < rowLabels.size(); i++)
            {
                // 列坐标
                bufferCanvas.drawText(""+rowLabels.get(i),
                        STARTX-15, this.cellHeight * i + TableView.paddingTop
                                + 5f, labelPaint);
            }
            // Column label i is centred on the i-th column boundary at a fixed baseline of 50 px,
            // independent of paddingTop.
            for (int i = 1; i < colLabels.size(); i++)
            {
                // 行坐标
                bufferCanvas.drawText(""+colLabels.get(i),
                        this.paddingLeft + cellWidth * i , 50f, labelPaint);
            }

            // 画当前动态默认的点

            Paint pointPaint = new Paint();
            pointPaint.setColor(Color.BLUE);
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setTextAlign(Paint.Align.CENTER);
            pointPaint.setTextSize(60);
            pointPaint.setStrokeWidth(3);

            //右声道
            Paint rightPointPaint = new Paint();

            rightPointPaint.setColor(Color.RED);
            rightPointPaint.setStyle(Paint.Style.FILL);
            rightPointPaint.setTextAlign(Paint.Align.CENTER);
            rightPointPaint.setStrokeWidth(3);

            //画默认点
            Paint defPaint = new Paint();
            defPaint.setColor(Color.GREEN);
            defPaint.setStyle(Paint.Style.FILL);
            defPaint.setTextAlign(Paint.Align.CENTER);
            defPaint.setTextSize(40);
            defPaint.setStrokeWidth(3);
            Paint defDotPaint = new Paint();

            defDotPaint.setColor(Color.BLACK);
            defDotPaint.setStyle(Paint.Style.FILL);
            defDotPaint.setTextAlign(Paint.Align.CENTER);
            defDotPaint.setStrokeWidth(3);
            if (isLeftChannel)
            {  // 要设置默认的curPaint

            }else{
                // The right channel swaps the blue paint for the red one, which has no text size
                // because right points are drawn only as circles.
                pointPaint = rightPointPaint;
            }


            // The marker is a green "x" of size 40 for the left channel and a black circle of
            // radius 10 for the right.
            if (dynaY != -1 && dynaX != -1) // 绘制默认点
            {
                if (isLeftChannel)
                {  // 要设置默认的curPaint
                    defDotPaint = defPaint;
                }
                // dynaY 4 and dynaX 10, with 126.25 px columns and padding 35, put the marker at x
                // = 540 and y = 10 * cellHeight + 35.
                float x = dynaY * cellWidth + paddingLeft;
                float y = dynaX * cellHeight + TableView.paddingTop;
                if (isLeftChannel)
                {
                    bufferCanvas.drawText("x", x, y + 10, defDotPaint);
                }else{
                    // 右声道的点
                    bufferCanvas.drawCircle(x, y, 10, defDotPaint);
                }
            }
            // 绘制有圆点
            Vector<Integer[]> points = null;
            if (isLeftChannel)
            {
                points = leftPoints;
            }else{
                points = rightPoints;
            }
            // drawText puts the baseline at y, so the +15 offset lowers the "x" toward its grid
            // point; right points are circles of radius 15 centred on it.
            for (Integer[] position : points)
            {
                // 绘制点
                float x = position[0] * cellWidth + paddingLeft;
                float y = position[1] * cellHeight + TableView.paddingTop;
                // 绘制点
                if (isLeftChannel)
                {
                    bufferCanvas.drawText("x", x, y + 15, pointPaint);
                }else{
                    bufferCanvas.drawCircle(x, y, 15, pointPaint);
                }
            }

            // Joins consecutive points in list order, which addPoint keeps sorted, with 3 px
            // segments in the channel's colour.
            if(drawFixLine){ // 绘制点之间连线
                for(int i=0;i<points.size()-1;i++){
                    float x1 = points.get(i)[0] * cellWidth + TableView.paddingLeft;
                    float y1 = points.get(i)[1] * cellHeight + TableView.paddingTop;
                    float x2 = points.get(i + 1)[0] * cellWidth + TableView.paddingLeft;
                    float y2 = points.get(i + 1)[1] * cellHeight + TableView.paddingTop;

                    bufferCanvas.drawLine(x1, y1, x2, y2, pointPaint);
                }
            }
        }

        // Copies the finished frame to the screen at the view's origin.
        canvas.drawBitmap(bufferBitmap, 0, 0, new Paint());
    }
}
