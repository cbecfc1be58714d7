/*
 * Shows one hearing test result: left and right summary texts from intent extras, a chart built
 * from the serialized ListenTest list, and four action tiles. Clicks on the tiles become numbered
 * messages for ResultHandler. onCreate inflates the layout, then bindViews fills the texts and
 * calls initChart before loadChartData, because loadChartData needs chartView and type from
 * initChart. For type 0 the chart and the result image swap visibility on tap, and the chart
 * animation starts 1.5 seconds after the data loads. SaveImageTask writes the screenshot bitmap to
 * the media store off the main thread, and onStop and onDestroy release the chart buffer and that
 * bitmap.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garratra.hearing.R;
import com.garratra.hearing.charts.ChartDataPair;
import com.garratra.hearing.charts.ChartView;
import com.garratra.hearing.fragment.TestResultDetailActivity;
import com.garratra.hearing.testing.ListenTest;
import com.garratra.hearing.testing.PointComparator;
import com.garratra.hearing.util.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MineTestResultActivity extends HearingBaseActivity implements View.OnClickListener {

    Context context;
    private String leftResult;
    private String rightResult;
    TextView leftResultText;
    TextView rightResultText;
    RelativeLayout dataLayout;
    LinearLayout chartLayout;
    ImageView resultImage;
    ChartView chartView;
    private TextView detailText;
    private int type;
    
    /**
     * Index 0 is a placeholder, so the seven test frequencies sit at indexes 1 to 7; the array is
     * ascending, which Arrays.binarySearch in loadChartData requires.
     */
    private static final int frequencyValues[] = new int[] { 0, 125, 250, 500, 1000, 2000, 4000, 8000};
    /**
     * Chart level table: index 0 holds 0, then from index 1 the values step by 5 from -5 to 90, so
     * 0 appears at both index 0 and index 2.
     */
    private static final int levelValues[] = new int[] {0, -5, 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65,
            70, 75, 80, 85, 90 };
    
    
    Animation chartAnim;
    boolean chartAnimated = false;
    LinearLayout f1Layout;
    LinearLayout f2Layout;
    LinearLayout f3Layout;
    LinearLayout f4Layout;
    private List<ListenTest> testList;
    private List<ChartDataPair> chartDataList;

    /**
     * Orders each ear's [frequency index, level index] points before they go to the chart.
     */
    private PointComparator comparator = new PointComparator();
    
    Bundle extras;
    Bitmap screenshot;
    LinearLayout listParent;
    
    private String diagnose = "false";
    
    private Dialog loadingDialog;
    
    private String pendingId = null;

    private Handler handler = new ResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View container = inflater.inflate(R.layout.test_result, null);
    	
        setContentView(container);
        initContent(container);

    }

    private void initContent(View container) {
        context = this;
        loadingDialog = DialogUtils.createCommonLoadingDialog(context);
        initData(container);
        
        setTitleText(getString(R.string.mine_test_record));
        
        bindViews(container);

    }

    private void bindViews(View container) {
    	
    	listParent = (LinearLayout) findViewById(R.id.listView_parent);
    	
        resultImage = (ImageView) findViewById(R.id.test_result_image);
        leftResultText = (TextView) findViewById(R.id.test_result_left);
        rightResultText = (TextView) findViewById(R.id.test_result_right);
        detailText = (TextView) findViewById(R.id.test_result_text_detail);
        detailText.setOnClickListener(this);

        extras = getIntent().getExtras();
        if (extras != null) {
        	// When extras exist, leftResult and rightResult must both be present; only the text
        	// before the first ':' is shown, so "A:B" displays A.
        	leftResult = (String) extras.get("leftResult");
            rightResult = (String) extras.get("rightResult");
            diagnose = (String) extras.get("diagnose");
            String[] leftArr = leftResult.split(":");
            String[] rightArr = rightResult.split(":");
            leftResultText.setText(getString(R.string.result_text_left) + leftArr[0]);
            rightResultText.setText(getString(R.string.result_text_right) + rightArr[0]);
        } 

        initChart();
        loadChartData();
        
        f1Layout = (LinearLayout) findViewById(R.id.test_result_f1);
        f2Layout = (LinearLayout) findViewById(R.id.test_result_f2);
        f3Layout = (LinearLayout) findViewById(R.id.test_result_f3);
        f4Layout = (LinearLayout) findViewById(R.id.test_result_f4);
        f1Layout.setOnClickListener(this);
        f2Layout.setOnClickListener(this);
        f3Layout.setOnClickListener(this);
        f4Layout.setOnClickListener(this);

        // With diagnose set to "true", the first tile shows icon_record1 and the test_result_f0
        // text, matching onClick, which then sends message 8 instead of 1.
        if (diagnose != null && diagnose.equals("true")){
        	ImageView f1Image = (ImageView) findViewById(R.id.test_result_f1_iv);
        	TextView f1Text = (TextView) findViewById(R.id.test_result_f1_tv);
        	f1Image.setImageResource(R.drawable.icon_record1);
        	f1Text.setText(getString(R.string.test_result_f0));
        }       
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.test_result_f1:
        	// What each number does is up to ResultHandler; this switch only maps the four tiles
        	// to 8 or 1, 2, 5 and 4.
        	if ("true".equals(diagnose)){
        		handler.sendEmptyMessage(8);
        	} else {
        		handler.sendEmptyMessage(1);
        	}        	
            break;
        case R.id.test_result_f2:
        	handler.sendEmptyMessage(2);
            break;
        case R.id.test_result_f3:
        	handler.sendEmptyMessage(5);
            break;
        case R.id.test_result_f4:
        	handler.sendEmptyMessage(4);
            break;
        case R.id.topBar_right_layout:
        	Intent history = new Intent(context, HistoryCompareActivity.class);
        	// Forwards the userID extra unchanged to the history comparison screen.
        	history.putExtra("userID", getIntent().getStringExtra("userID"));
        	startActivity(history);
            break;
            
        case R.id.layout_chart:
            // Tapping the chart swaps to the data view only while chartAnimated is false;
            // loadChartData sets it to true for type 0.
            if (!chartAnimated) {
                chartLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.test_result_image:
            chartLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            break;
        case R.id.test_result_text_detail:
            Intent intent = new Intent(this, TestResultDetailActivity.class);
            // Every extra this screen received is passed on to the detail screen.
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    

	public void openRankPage() {
		// Reads id, leftScore and rightScore from extras, so extras must be non-null when this is
		// called.
		String listenTestID = (String)extras.get("id");
    	Intent intent = new Intent(context, MineRecordRankActivity.class);
    	intent.putExtra("listenTestID", listenTestID);
    	intent.putExtra("left", (String) extras.get("leftScore"));
        intent.putExtra("right", (String) extras.get("rightScore"));
        startActivity(intent);
    }
    
	public void openReport() {
    	Intent intent = new Intent(context, MineConsultReportActivity.class);
    	intent.putExtra("id", (String)extras.get("id"));
    	startActivity(intent);
    }
    
    public void initChart() {
        // Both layouts start with the chart shown; only type 0, which is also the default when the
        // extra is absent, makes them tappable for swapping.
        type = getIntent().getIntExtra("type", 0);
        dataLayout = (RelativeLayout) findViewById(R.id.layout_data);
        chartLayout = (LinearLayout) findViewById(R.id.layout_chart);
        dataLayout.setVisibility(View.GONE);
        chartLayout.setVisibility(View.VISIBLE);

        chartView = (ChartView) findViewById(R.id.mygrid);
        if (type == 0) {
            chartLayout.setOnClickListener(this);
            resultImage.setOnClickListener(this);
        }
        chartAnim = AnimationUtils.loadAnimation(MineTestResultActivity.this, R.anim.cart_anim);
        // ResultAnimationListener receives this activity so animation events can reach it.
        chartAnim.setAnimationListener(new ResultAnimationListener(this));
    }
    
    public void loadChartData(){
    	// The data extra must hold a serializable List of ListenTest; each test becomes one
    	// ChartDataPair of left and right point lists.
    	testList = (List<ListenTest>) getIntent().getSerializableExtra("data");
        chartDataList = new ArrayList<ChartDataPair>();
        
        for (ListenTest test : testList) {
            Hashtable<String, Integer> leftTestResult = test.getLeftThresholds(); // 左耳
            Hashtable<String, Integer> rightTestResult = test.getRightThresholds(); // 右耳
            Vector<Integer[]> leftVector = new Vector<Integer[]>();
            Vector<Integer[]> rightVector = new Vector<Integer[]>();
            Iterator<String> iterator = leftTestResult.keySet().iterator();
            Iterator<String> iterator2 = rightTestResult.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Key "1000" is found at index 4; a key missing from frequencyValues gives
                // binarySearch's negative insertion point, which is stored as it is.
                int frequency = Arrays.binarySearch(frequencyValues, Integer.parseInt(key));
                // A threshold of 20 maps to index 7; see parseLevelIndex for 0 and unmatched
                // values.
                int level = parseLevelIndex(leftTestResult.get(key));
                
                leftVector.add(new Integer[] { frequency, level });
            }
            // Sorting is skipped for zero or one point, since nothing can be out of order.
            if (leftVector.size() > 1) {
                Collections.sort(leftVector, comparator);
            }
            while (iterator2.hasNext()) {
                String key = iterator2.next();
                int frequency = Arrays.binarySearch(frequencyValues, Integer.parseInt(key));
                int level = parseLevelIndex(rightTestResult.get(key));
            
                rightVector.add(new Integer[] { frequency, level });
            }
            if (rightVector.size() > 1) {
                Collections.sort(rightVector, comparator);
            }
            ChartDataPair pair = new ChartDataPair(leftVector, rightVector);
            chartDataList.add(pair);
        }
        // setData receives one pair per test, in the order of the list.
        chartView.setDrawFixLine(true);
        chartView.setData(chartDataList);

        
        // chartAnimated is set before the delay so a chart tap cannot swap views while the
        // animation waits to start.
        if (type == 0) {
            chartAnimated = true;
            showChartDelayed();
        }

    }
    

    public void showChartDelayed() {
        // The Handler uses the calling thread's looper, so AnimationStarter runs on that thread
        // after 1500 ms.
        new Handler().postDelayed(new AnimationStarter(this), 1500);
    }

	public static Bitmap captureBitmap(View v,int width,int height) {
		// RGB_565 has no alpha channel, so transparent parts of v come out black; v draws at its
		// current layout, clipped to width by height.
		Bitmap bitmap=Bitmap.createBitmap(width , height, Bitmap.Config.RGB_565);
		Canvas c=new Canvas(bitmap);
		v.draw(c);
		return bitmap;
	}

	 public static Bitmap getViewBitmap(View v){
	        // Measuring with UNSPECIFIED lets v take its natural size, and the layout at 0,0 gives
	        // the drawing cache that size; the returned bitmap is v's own drawing cache.
	        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
	                                 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	        
	        v.buildDrawingCache();
	        Bitmap cacheBitmap = v.getDrawingCache();
	        return cacheBitmap; 
	    }
    
    private static int parseFrequencyIndex(String frequency) {
        try {
            int rawFrequency = Integer.parseInt(frequency);
            int size =  frequencyValues.length;
            for (int i = 0; i < size; ++i) {
                if (frequencyValues[i] == rawFrequency)
                    return i;
            }
        } catch (Exception ee) {
        }
        return 0;
    }

    // Returns the last matching index
    private static int parseLevelIndex(int level) {
        // Because 0 appears at index 0 and at index 2, a level of 0 yields 2; a level not in the
        // table, such as 7, yields 0.
        int index = 0;
        try {
            for (int i = 0; i < levelValues.length; ++i) {
                if (levelValues[i] == level)
                    index = i;
            }
        } catch (Exception ee) {
        }
        return index;
    }
    
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// screenshot is recycled only if it was set and has not been recycled already.
    	if(screenshot != null && !screenshot.isRecycled()){
    		screenshot.recycle();
    	}
    }


	@Override
	protected void onStop() {
		super.onStop();
		// chartView is set to null after its buffer is released, so a second onStop skips it.
		if (chartView != null){
			chartView.recycleBuffer();
			chartView = null;
		}		
	}
	
	class SaveImageTask extends AsyncTask{

		final MineTestResultActivity activity = MineTestResultActivity.this;
		/**
		 * MediaScanHandler receives this task; saveImage sends it message 0 from the background
		 * thread once the insert returns.
		 */
		private Handler handler = new MediaScanHandler(this);
		
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread, so the dialog is showing before the background
			// insert starts.
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return saveImage((String[])params);
		}

		protected String saveImage(String... params){
			// insertImage returns the new entry's URI as a string, or null on failure, and
			// onSaveFinished turns that into the success or error toast; the title is the current
			// time in milliseconds and the description is empty.
			String result = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot,
					System.currentTimeMillis()+"", "");
			handler.sendEmptyMessage(0);
			return result;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onSaveFinished((String)result);
		}

		protected void onSaveFinished(String result) {
			// Reached from onPostExecute on the main thread, so dismissing the dialog and showing
			// the toast are allowed here.
			loadingDialog.dismiss();

			String toastStr;
			if (result != null) {
				toastStr = getString(R.string.class_wonderful_pic_ok);
			} else {
				toastStr = getString(R.string.class_wonderful_pic_error);
			}
			Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
			super.onPostExecute(toastStr);
		}
		
	}

}
