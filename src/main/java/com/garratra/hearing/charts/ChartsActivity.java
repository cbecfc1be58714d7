/*
 * Shows hearing test results as a chart: loadChartData reads a serialized list of ListenTest from
 * the "data" intent extra, turns each test's left and right frequency-to-level tables into grid
 * indices and hands the pairs to the ChartView. onCreate runs initData, initViews and
 * loadChartData in that order, since loading needs the chart view that initViews finds. The "type"
 * extra defaults to 0; in that case taps switch between the chart and result layouts, and once
 * loading is done a ChartStartTask is posted to run 1500 ms later.
 */
package com.garratra.hearing.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.testing.ListenTest;
import com.garratra.hearing.testing.PointComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ChartsActivity extends HearingBaseActivity {
	
	// 为0时可点击切换图表与结果，并自动隐藏图表
	private int type;
	/**
	 * Kept in ascending order, as binarySearch requires; a frequency's position is its chart
	 * column, e.g. 1000 is at 4, the column ChartView's defaults label "1Khz".
	 */
	private static final int[] FREQUENCIES =
			new int[] { 0,125, 250, 500, 1000, 2000, 4000, 8000 };
	/**
	 * Positions match ChartView's default row labels; 0 appears at positions 0 and 2 and
	 * indexOfLevel takes the last match, so 0 dB maps to row 2, -5 to row 1 and 90 to row 20.
	 */
	private static final int[] DB_LEVELS =
			new int[] { 0,-5,0, 5,10, 15, 20, 25, 30,
			35,40,45,50,55,60,65,70,75,80,85,90};
	/**
	 * loadChartData sets this when type is 0; while it is true, a tap on the chart does not switch
	 * to the results.
	 */
	boolean autoHide = false;
    Animation animation;
    /*---------------------------------------测试页面组件声明-----------------------------------------*/
    private List<ChartDataPair> chartDataList;
    private List<ListenTest> resultList;
    private PointComparator comparator = new PointComparator();
    ChartView chartView;
    LinearLayout chartLayout;
    LinearLayout resultLayout;
    ImageView scaleImage;
    private TextView resultText;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = LayoutInflater.from(this).inflate(R.layout.chartslayout, null);
		setContentView(view);
		this.type = getIntent().getIntExtra("type", 0);
		initData(view);//初始化页面数据
		initViews();
		loadChartData();
	}
    
    /**
	 * 初始化UI
	 */
	public void initViews() {
		chartLayout = (LinearLayout) findViewById(R.id.layout_chart);
		resultLayout = (LinearLayout) findViewById(R.id.layout_result);
		chartView = (ChartView) findViewById(R.id.mygrid);
		scaleImage = (ImageView) findViewById(R.id.img_scale);
		resultText = (TextView) findViewById(R.id.txt_result);
		// Only type 0 attaches these click listeners; for other types the two views get none here.
		if(type == 0){
			chartLayout.setOnClickListener(this);//设置点击事件
			scaleImage.setOnClickListener(this);//设置点击事件
		}
		animation = AnimationUtils.loadAnimation(this,R.anim.cart_anim);
		animation.setAnimationListener(new ChartAnimationListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.layout_chart:
			// While autoHide is true the chart stays visible on a tap; img_scale always brings the
			// chart back.
			if(!autoHide){
				chartLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_scale:
			chartLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			break;
		}
	}
	 /**
	  * 加载测试数据
	  */
	@SuppressWarnings("unchecked")
	public void loadChartData(){
		  //从上一界面获取数据并解析
		resultList = (List<ListenTest>)this.getIntent().getSerializableExtra("data");
		
		chartDataList = new ArrayList<ChartDataPair>();
		// Each test yields one ChartDataPair, with the left points first and the right points
		// second, each entry being {column, row}.
		for(ListenTest test : resultList){
			Hashtable<String, Integer> listenDataL = test.getLeftData();
			Hashtable<String, Integer> listenDataR = test.getRightData();
			
			Vector<Integer[]> pvecL = new Vector<Integer[]>();
			Vector<Integer[]> pvecR = new Vector<Integer[]>();
			
			Set<String> keySet = listenDataL.keySet();
			Iterator<String>keySetIt =keySet.iterator();
			while(keySetIt.hasNext()) {
				String keyL = keySetIt.next();
				int valueL = (int)listenDataL.get(keyL);
				Integer[] xyl = new Integer[2];
				// Keys are frequency strings; a key not in FREQUENCIES gets the negative insertion
				// point that binarySearch returns.
				xyl[0]=java.util.Arrays.binarySearch(FREQUENCIES,Integer.parseInt(keyL));
				xyl[1]= indexOfLevel(valueL);
				pvecL.add(xyl);
			}
			
			// Hashtable iteration order is unspecified, so the points are sorted before ChartView
			// joins them in list order.
			if(pvecL.size()>1){
				Collections.sort(pvecL,comparator);
			}
			
			Set<String> keySetR = listenDataR.keySet();
			Iterator<String>keySetItR =keySetR.iterator();
			while(keySetItR.hasNext()) {
				String keyR = keySetItR.next();
				int valueR = (int)listenDataR.get(keyR);
				
				Integer[] xyR = new Integer[2];
				xyR[0]=java.util.Arrays.binarySearch(FREQUENCIES,Integer.parseInt(keyR));
				xyR[1]=indexOfLevel(valueR);
				pvecR.add(xyR);
			}
			if(pvecR.size()>1){
				Collections.sort(pvecR,comparator);
			}
			
			ChartDataPair cdpair = new ChartDataPair(pvecL,pvecR);
			
			chartDataList.add(cdpair);
		}
		chartView.setDrawFixLine(true);
		chartView.setData(chartDataList);
		// With type 0, autoHide is set before the delayed task is posted, so taps during the wait
		// leave the chart shown.
		if(this.type == 0){
			autoHide = true;
			scheduleHide();
		}
	}
	
	public void scheduleHide() {
		// The Handler is bound to the calling thread's looper, here the main thread, since
		// loadChartData runs from onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new ChartStartTask(this), 1500);
	}
	
	/**
	 * Draws the view into a new bitmap of the given size; anything outside that size is cut off.
	 */
	public static Bitmap captureView(View view,int width, int height) {
	  Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
	  view.draw(new Canvas(bitmap));
	  return bitmap;
	}
	
	/**
	 * Measures with UNSPECIFIED so the view picks its own size, lays it out at the origin and
	 * returns its drawing cache.
	 */
	public static Bitmap measureAndCacheView(View view){
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	/**
	 * Linear scan that keeps the last match; a null, unparseable or unknown key gives 0.
	 */
	private static int indexOfFrequency(String key) {
		int index = 0;
		if (key != null) {
			try {
				int value = Integer.parseInt(key);
				int length = FREQUENCIES.length;
				for (int i = 0; i < length; i++) {
					if (FREQUENCIES[i] == value) {
						index = i;
					}
				}
			} catch (Exception e) {}
		}
		return index;
	}

	/**
	 * An unknown level gives 0, the "-0" row.
	 */
	private static int indexOfLevel(int key) {
		int index = 0;
		try {
			int length = DB_LEVELS.length;
			for (int i = 0; i < length; i++) {
				if (DB_LEVELS[i] == key) {
					index = i;
				}
			}
		} catch (Exception e) {}
		return index;
	}
}
