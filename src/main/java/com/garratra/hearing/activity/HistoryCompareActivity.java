/*
 * Shows a user's hearing test history as a line chart that overlays up to three past results per
 * ear, one point per test frequency from 125 Hz to 8 kHz. onCreate inflates the layout, then init
 * runs initData, sets the title and calls initView, which binds the widgets, styles the chart and
 * requests the history for the user ID taken from the intent. The server reply reaches showHistory
 * through HistoryCompareCallback, which builds the left and right data sets and keeps them in
 * fields. The radio group and both check boxes get listeners that are handed this activity.
 * updateVisibleSets rebuilds the chart's visible sets from those fields, so it depends on
 * showHistory having run first.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.loopj.android.http.RequestParams;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.charts.DecimalValueFormatter;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HistoryCompareActivity extends HearingBaseActivity implements
		View.OnClickListener {

	LineChart lineChart;
	Context context;
	private RadioButton twiceRadio;
	private RadioButton thriceRadio;
	CheckBox leftCheckBox;
	CheckBox rightCheckBox;
	private RadioGroup radioGroup;
	/**
	 * These sets are built by showHistory and reused by updateVisibleSets; a set for a test that
	 * the reply did not contain stays null.
	 */
	private LineDataSet leftSet1;
	private LineDataSet rightSet1;
	private LineDataSet leftSet2;
	private LineDataSet rightSet2;
	private LineDataSet leftSet3;
	/**
	 * Rows of the latest reply: row 0 is drawn as set 1, row 1 as set 2 and row 2 as set 3.
	 */
	private Vector<HashMap<String, Object>> results;
	private String userId = null;
	/**
	 * Row count of the last reply; it picks the branch in showHistory.
	 */
	private int resultCount = 0;
	/**
	 * Key i is read into x index i, which is labelled frequencyLabels[i], so leftKeys, rightKeys
	 * and frequencyLabels must keep the same length and order.
	 */
	private String[] leftKeys = { "left125hz", "left250hz", "left500hz",
			"left1000hz", "left2000hz", "left4000hz", "left8000hz" };
	private String[] rightKeys = { "right125hz", "right250hz", "right500hz",
			"right1000hz", "right2000hz", "right4000hz", "right8000hz" };
	private String[] frequencyLabels = { "125hz", "250hz", "500hz", "1khz",
			"2khz", "4khz", "8khz" };
	private LineDataSet rightSet3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.history_compare, null);
		setContentView(view);
		init(view);
	}

	private void init(View v) {
		// context must be assigned before initView, because loadHistory passes it to ApiClient.
		context = this;
		initData(v);
		setTitleText(getString(R.string.history_compare));
		initView(v);
	}

	/**
	 * 初始化view
	 */
	public void initView(View v) {
		lineChart = (LineChart) v.findViewById(R.id.history_chart);
		radioGroup = (RadioGroup) v.findViewById(R.id.history_RadioGroup);
		twiceRadio = (RadioButton) v.findViewById(R.id.radioButton_twice);
		thriceRadio = (RadioButton) v.findViewById(R.id.radioButton_thrice);

		leftCheckBox = (CheckBox) v.findViewById(R.id.checkBox_left);
		rightCheckBox = (CheckBox) v.findViewById(R.id.checkBox_right);
		configureChart();
		// May be null when the intent has no "userID" extra; loadHistory then sends no personID.
		userId = getIntent().getStringExtra("userID");
		loadHistory(userId);

		radioGroup.setOnCheckedChangeListener(new HistoryCompareRadioListener(
				this));
		leftCheckBox
				.setOnCheckedChangeListener(new HistoryCompareFirstSwitchListener(
						this));
		rightCheckBox
				.setOnCheckedChangeListener(new HistoryCompareSecondSwitchListener(
						this));
	}

	public void configureChart() {
		 lineChart.setDescription("");
		lineChart.setNoDataText(getResources().getString(
				R.string.loadingProgress));
		lineChart.setHighlightEnabled(true);
		// disable touch gestures
		lineChart.setTouchEnabled(false);
		// disable scaling and dragging
		lineChart.setDragDecelerationFrictionCoef(0.95f);
		lineChart.setDragEnabled(false);
		lineChart.setScaleEnabled(false);
		lineChart.setDrawGridBackground(false);
		lineChart.setHighlightPerDragEnabled(false);

		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(true);

		// The lines are drawn in along the x axis over 2500 ms.
		lineChart.animateX(2500);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setGridColor(Color.BLACK);
		xAxis.setAxisLineColor(Color.BLACK);
		xAxis.setAxisLineWidth(1f);
		xAxis.setGridLineWidth(1f);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(true);
		xAxis.setSpaceBetweenLabels(1);

		YAxis axisLeft = lineChart.getAxisLeft();
		axisLeft.setTextSize(12f);
		axisLeft.setTextColor(Color.BLACK);
		axisLeft.setGridColor(Color.BLACK);
		axisLeft.setAxisLineColor(Color.BLACK);
		axisLeft.setAxisLineWidth(1f);
		axisLeft.setGridLineWidth(1f);
		axisLeft.setDrawGridLines(true);
		axisLeft.setDrawAxisLine(true);
		// Inverted with a top of 90, larger values are plotted lower down the chart.
		axisLeft.setInverted(true);
		axisLeft.setAxisMaxValue(90f);
		axisLeft.setLabelCount(20);
		axisLeft.setValueFormatter(new DecimalValueFormatter());

		YAxis axisRight = lineChart.getAxisRight();
		// Only the left axis is shown, and every data set binds to AxisDependency.LEFT.
		axisRight.setEnabled(false);

		Legend legend = lineChart.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setForm(Legend.LegendForm.SQUARE);
		legend.setTextColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	public void loadHistory(String userId) {
		RequestParams params = new RequestParams();
		if (userId != null) {
			params.put("personID", userId);
		}
		// base is always sent as "0", with or without a user ID.
		params.put("base", "0");
		ApiClient.request(context, params,
				"http://203.0.113.10:8080/tlyht/user/acquireListenTest",
				new HistoryCompareCallback(this));
	}

	public void showHistory(ServerResponse response) {
		// Set 1 takes the first colour of each ear, set 2 the second and set 3 the third.
		int right_old = getResources().getColor(R.color.red_dark);
		int right_first = getResources().getColor(R.color.red);
		int right_second = getResources().getColor(R.color.red_light);
		int left_old = getResources().getColor(R.color.blue);
		int left_first = getResources().getColor(R.color.light_blue);
		int left_second = getResources().getColor(R.color.dark_blue);
		LineData data = null;
		ArrayList<String> xVals = new ArrayList<String>();
		// 填充X坐标轴的label
		for (int i = 0; i < frequencyLabels.length; i++) {
			xVals.add(frequencyLabels[i]);
		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

		results = response.getRows();

		resultCount = results.size();

		// 0 rows shows a toast and finishes; 1 row disables both radios and draws only set 1; 2
		// rows checks "twice" and disables "thrice"; 3 or more use only rows 0 to 2 and leave the
		// radios as they are. For example, 5 rows draw rows 0, 1 and 2, and rows 3 and 4 are
		// ignored.
		switch (resultCount) {
		case 0:
			AppUtils.showToast(context, getString(R.string.data_null));
			this.finish();
			break;

		case 1:
			twiceRadio.setEnabled(false);
			twiceRadio.setChecked(false);
			thriceRadio.setEnabled(false);
			thriceRadio.setChecked(false);
			AppUtils.showToast(context, getString(R.string.data_more_no));
			leftSet1 = createLeftDataSet(results.get(0), "Left 1", left_old);
			rightSet1 = createRightDataSet(results.get(0), "Right 1", right_old);
			dataSets.add(leftSet1);
			dataSets.add(rightSet1);
			break;
		case 2:
			twiceRadio.setChecked(true);
			thriceRadio.setEnabled(false);
			thriceRadio.setChecked(false);
			AppUtils.showToast(context, getString(R.string.data_more_no));
			leftSet1 = createLeftDataSet(results.get(0), "Left 1", left_old);
			rightSet1 = createRightDataSet(results.get(0), "Right 1", right_old);
			leftSet2 = createLeftDataSet(results.get(1), "Left 2",
					left_first);
			rightSet2 = createRightDataSet(results.get(1), "Right 2", right_first);
			// Higher-numbered sets are added before set 1, left ear before right, which is the
			// same order updateVisibleSets uses.
			dataSets.add(leftSet2);
			dataSets.add(leftSet1);
			dataSets.add(rightSet2);
			dataSets.add(rightSet1);
			break;
		default:
			leftSet1 = createLeftDataSet(results.get(0), "Left 1", left_old);
			rightSet1 = createRightDataSet(results.get(0), "Right 1", right_old);
			leftSet2 = createLeftDataSet(results.get(1), "Left 2", left_first);
			rightSet2 = createRightDataSet(results.get(1), "Right 2", right_first);
			leftSet3 = createLeftDataSet(results.get(2), "Left 3", left_second);
			rightSet3 = createRightDataSet(results.get(2), "Right 3",right_second);
			dataSets.add(leftSet3);
			dataSets.add(leftSet2);
			dataSets.add(leftSet1);
			dataSets.add(rightSet3);
			dataSets.add(rightSet2);
			dataSets.add(rightSet1);
			break;
		}
		// The 7 x labels pair with the 7 entries in each set.
		data = new LineData(xVals, dataSets);
		data.setValueTextColor(Color.BLACK);
		data.setValueTextSize(9f);
		lineChart.setData(data);
	}

	/**
	 * Values are stored as strings under leftKeys; a missing key gives null and parseFloat throws,
	 * and non-numeric text throws NumberFormatException. Left points carry an "x" drawn in the
	 * circle, while right points are plain circles, so the ears differ by more than colour.
	 */
	public LineDataSet createLeftDataSet(HashMap<String, Object> v,
			String label, int color) {
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < leftKeys.length; i++) {
			String value = (String) v.get(leftKeys[i]);
			yVals.add(new Entry(Float.parseFloat(value), i));
		}
		LineDataSet set1 = new LineDataSet(yVals, label);
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(color);
		set1.setCircleColor(color);
		set1.setCircleText("x");
		set1.setCircleTextSize(
				getResources().getDimension(R.dimen.paint_x_size));
		set1.setDrawCircleText(true);
		set1.setLineWidth(2f);
		set1.setCircleSize(4f);
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setDrawValues(false);
		set1.setDrawCircleHole(false);
		set1.setDrawCubic(true);
		return set1;
	}

	public LineDataSet createRightDataSet(HashMap<String, Object> v,
			String label, int color) {
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		// leftKeys.length is the bound here, which equals rightKeys.length (7).
		for (int i = 0; i < leftKeys.length; i++) {
			String value = (String) v.get(rightKeys[i]);
			yVals.add(new Entry(Float.parseFloat(value), i));
		}
		LineDataSet set1 = new LineDataSet(yVals, label);
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		set1.setColor(color);
		set1.setCircleColor(color);
		set1.setLineWidth(2f);
		set1.setCircleSize(4f);
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setDrawValues(false);
		set1.setDrawCircleHole(false);
		set1.setDrawCubic(true);
		return set1;
	}

	/**
	 * 根据CheckBox和RadioButton的状态来更新图表中显示的DataSet
	 */
	public void updateVisibleSets() {

		LineData chartData = lineChart.getData();
		List<LineDataSet> sets = chartData.getDataSets();
		// The chart's data set list is emptied and refilled in place instead of building new
		// LineData.
		sets.clear();
		
		// For each checked ear, "twice" adds set 2, "thrice" adds sets 3 and 2, and set 1 is
		// always added. With left checked and "thrice" chosen, the list becomes leftSet3,
		// leftSet2, leftSet1. With neither radio checked (1 row), only set 1 shows, and with both
		// boxes unchecked the chart is empty.
		if (leftCheckBox.isChecked()) {
			if (twiceRadio.isChecked()) {
			     sets.add(leftSet2);
			}
			if (thriceRadio.isChecked()) {
				sets.add(leftSet3);
				sets.add(leftSet2);
			} 
			sets.add(leftSet1);
		}
		
	    if (rightCheckBox.isChecked()) {
	    	if (twiceRadio.isChecked()) {
			     sets.add(rightSet2);
			}
			if (thriceRadio.isChecked()) {
				sets.add(rightSet3);
				sets.add(rightSet2);
			} 
			sets.add(rightSet1);
	    }
		// Changing the list does not redraw by itself; invalidate forces the redraw.
		lineChart.invalidate();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lineChart.clear();
	}
}
