/*
 * Turns a stored listening test into a report page. The intent's "data" list supplies the age, the
 * ear type and per-frequency results for each ear. computeAverageLoss turns each ear's results
 * into an age-corrected mean, and getDiagnosis maps that mean to a grade string. Both numbers and
 * both strings are formatted into an HTML template and shown in a WebView. All of this runs once
 * in onCreate, after the layout is set.
 */
package com.garratra.hearing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.testing.ListenTest;

import java.util.Hashtable;
import java.util.List;

public class TestResultDetailActivity extends HearingBaseActivity {
	private Context context;
	private List<ListenTest> results;
	/**
	 * Keys of each ear's result table, in the order that matches the correction table's column
	 * pairs: frequency i uses column 2*i for ear type 0 and 2*i+1 for ear type 1.
	 */
	private static final String[] frequencies = { "125", "250", "500", "1000",
			"2000", "4000", "8000" };

	// Age correction per age bracket; for each frequency there is one column per ear type
	private int thresholdTable[][] = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 1, 1, 1, 1, 1, 1, 2, 1, 2, 1, 3, 2, 3, 2 },
			{ 2, 2, 2, 2, 3, 3, 6, 4, 8, 4, 9, 6, 11, 7 },
			{ 4, 4, 4, 4, 7, 6, 12, 8, 16, 9, 18, 12, 23, 15 },
			{ 6, 6, 7, 7, 12, 11, 20, 13, 28, 16, 32, 21, 39, 27 },
			{ 9, 9, 11, 11, 19, 16, 31, 20, 43, 24, 49, 32, 60, 41 } };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		showReport();
	}

	private void initLayout() {
		context = TestResultDetailActivity.this;
		View v = LayoutInflater.from(context).inflate(
				R.layout.fragment_test_result_detail, null);
		setContentView(v);

		initData(v);
		setTitleText(getString(R.string.TestResult));
		confirmExit = false;
	}

	private void showReport() {
		int age = 0;
		int lossR = 0, lossL = 0;
		int earType = 0;
		Hashtable<String, Integer> rResults = null;
		Hashtable<String, Integer> lResults = null;

		if (getIntent().getExtras() != null) {
			results = (List<ListenTest>) getIntent().getSerializableExtra(
					"data");
			// Each pass overwrites the four values, so only the last entry in the list is used.
			for (ListenTest listenTest : results) {
				age = listenTest.getAge();
				earType = listenTest.getEarType();
				rResults = listenTest.getRightResults();
				lResults = listenTest.getLeftResults();
			}
		}

		// Without extras, age stays 0, so both losses come out as 0.
		lossR = computeAverageLoss(age, earType, rResults);
		lossL = computeAverageLoss(age, earType, lResults);
		String sr = getDiagnosis(lossR);
		String sl = getDiagnosis(lossL);

		String htmlContent = "<head> <meta http-equiv='Content-Type' content='text/html; charset=utf-8' /><meta content='IE=edge,chrome=1' http-equiv='X-UA-Compatible'> <meta content='width=device-width, initial-scale=1' name='viewport'><meta name='format-detection' content='telephone=no'><meta content='320' name='MobileOptimized'>"
				+ "<meta content='yes' name='apple-mobile-web-app-capable'><meta content='black' name='apple-mobile-web-app-status-bar-style'><meta name='format-detection' content='telephone=no'><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><title></title>"
				+ "</head><body style='margin:0px 10px  0px  10px ;'><h3 style='color: blue; text-align: center;'><span style='color:#000000;'>根据系统诊断结果详细分析</span></h1><div style='font-size:21px;line-height: 30px;'>您的<span style='color:#ff0000;'>右耳</span>的平均听力损失为"
				+ "<span style='color:#008000;'>%d</span>分贝，%s</div><div style='font-size:21px;line-height: 30px;'>您的<span style='color:#000080;'>左耳</span>的平均听力损失为<span style='color:#000080;'>%d</span>分贝，"
				+ "%s</div><div><hr /></div>"
				+ "<div style='font-size:17px;line-height:24px;'>将听力损失分级如下："
				+ "<br/>平均听力损失小于等于<span style='color:#008000;'>25</span>分贝为正常；"
				+ " <br/>平均听力损失介于<span style='color:#000080;'>26~40</span>分贝为轻度听力损失；"
				+ "<br/>平均听力损失介于<span style='color:#daa520;'>41~55</span>分贝为中度听力损失；"
				+ "<br />平均听力损失介于<span style='color:#b22222;'>56~70</span>分贝为中重度听力损失；"
				+ "<br />平均听力损失介于<span style='color:#ee0000;'>71~90</span>分贝为重度听力损失；"
				+ "<br />平均听力损失大于<span style='color:#ff0000;'>90</span>分贝为极重度听力损失。"
				+ "</div><p>&nbsp;</p></body></html>";

		// The arguments fill the template's placeholders in order: right loss, right grade, left
		// loss, left grade.
		String finalString = String.format(htmlContent, lossR, sr, lossL, sl);
		WebView webView = (WebView) findViewById(R.id.detail_wv);
		webView.loadDataWithBaseURL(null, finalString, "text/html", "UTF-8", null);
	}

	/**
	 * Returns 0 unless age is positive and earType is 0 or 1. Ages under 30, 30s, 40s, 50s, 60s
	 * and 70 or over pick rows 0 to 5. The column starts at earType and steps by 2 per frequency.
	 * Example: age 45, type 0, every result 30 gives row 2, and subtracting 2,2,3,6,8,9,11 gives
	 * sum 169, so 169/7 = 24 by integer division. The map must hold all seven keys, because each
	 * value is unboxed to an int.
	 */
	private int computeAverageLoss(int age, int earType,
			Hashtable<String, Integer> map) {
		int average = 0;
		if (age > 0 && (earType == 1 || earType == 0)) {
			int ageType = 0;
			if (age < 30)
				ageType = 0;
			else if (age < 40)
				ageType = 1;
			else if (age < 50)
				ageType = 2;
			else if (age < 60)
				ageType = 3;
			else if (age < 70)
				ageType = 4;
			else
				ageType = 5;
			int index = (earType == 0) ? 0 : 1;
			// average is recomputed on every pass, so after the loop it is sum / 7.
			for (int i = 0, sum = 0; i < frequencies.length; i++) {
				int result = map.get(frequencies[i]);
				sum += result - thresholdTable[ageType][index];
				index += 2;
				average = sum / (i + 1);
			}
		}

		return average;
	}

	/**
	 * The bounds are inclusive upper limits: -100 maps to words[0], and otherwise 25 maps to
	 * words[1], 26 to words[2], and anything over 90 to words[6]. The diagnose_word array needs at
	 * least seven entries.
	 */
	private String getDiagnosis(int averageLoss) {
		String[] words = getResources().getStringArray(R.array.diagnose_word);
		String result = "";

		if (averageLoss == -100) {
			result = words[0];
		} else if (averageLoss <= 25) {// 小于等于25分贝
			result = words[1];
		} else if (averageLoss <= 40) {// 小于等于40分贝
			result = words[2];
		} else if (averageLoss <= 55) {// 小于等于55分贝
			result = words[3];
		} else if (averageLoss <= 70) {// 小于等于70分贝
			result = words[4];
		} else if (averageLoss <= 90) {// 小于等于90分贝
			result = words[5];
		} else {// 大于90分贝
			result = words[6];
		}

		return result;
	}
}
