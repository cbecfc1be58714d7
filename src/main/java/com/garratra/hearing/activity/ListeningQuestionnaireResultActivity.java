/*
 * Shows the result of a finished questionnaire using intent extras. The "testResult" text is
 * always shown. For position 3 it also lists the functional, severity and emotional scores and
 * their sum. For position 2 in guest mode, it hides the left top-bar layout and posts a delayed
 * message to QuestionnaireResultHandler, which holds this activity.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;

public class ListeningQuestionnaireResultActivity extends
		HearingBaseActivity {

	Context context;
	private TextView resultView;
	private TextView primaryResultView;
	
	private String functionalScore;
	private String severityScore;
	private String emotionalScore;
	private Handler handler = new QuestionnaireResultHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		context = this;
		View view = LayoutInflater.from(context).inflate(
				R.layout.listening_question_result, null);
		setContentView(view);
		initData(view);
		String result = this.getIntent().getStringExtra("testResult");
		functionalScore = this.getIntent().getStringExtra("Fscore");
		emotionalScore = this.getIntent().getStringExtra("Escore");
		severityScore = this.getIntent().getStringExtra("Cscore");
		int position = this.getIntent().getIntExtra("position",1);
		setTitleText("测试完毕");
		confirmExit = false ;
		primaryResultView = (TextView) findViewById(R.id.result1);
		resultView = (TextView) findViewById(R.id.result2);
	    resultView.setText(result);
	    if(position ==  2 &&  AppSettings.isGuestMode()){
	    	// Message 0 reaches the handler after 3000 ms.
	    	handler.sendEmptyMessageDelayed(0, 3000);
	    	hideLeftLayout();
	    }
	    if(position == 3){
	    	//显示各项评分
	    	primaryResultView.setVisibility(View.VISIBLE);
	    	String functionResult = "功能性评分：" + functionalScore + "分\n\n";
	    	String severityResult = "严重性评分：" + severityScore + "分\n\n";
	    	String emotionalResult = "情感评分：" + emotionalScore + "分\n\n";
	    	// Scores come as strings and are summed as floats, so "10", "20" and "5" give "35.0";
	    	// a missing or non-numeric score makes parseFloat throw.
	    	String totalResult = "总分：" + (Float.parseFloat(functionalScore) + Float.parseFloat(severityScore) + Float.parseFloat(emotionalScore)) + "分" ;
	    	primaryResultView.setText(functionResult + severityResult + emotionalResult + totalResult);
	    }
	}	
}
