/*
 * Shows the user's hearing score, grade and standing among all testers in a list header, with a
 * ranking list below. setupViews builds the header and then fires two requests: tag 1 for this
 * test's score situation, using listenTestID from the intent, and tag 2 for the top ten. Each
 * request's tag is handed to RankResponseCallback. onScoreLoaded fills the header. The share
 * action builds text from totalScore and header fields and attaches a capture of listContainer.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.RankAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.BitmapSaveUtil;
import com.garratra.hearing.util.HearingUtils;
import com.garratra.hearing.util.ShareHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

/**
 * 我的－听力排行
 */
public class MineRecordRankActivity extends HearingBaseActivity implements View.OnClickListener
{
	Context context;

	private TextView leftLabel;
	private TextView rightLabel;
	private ListView listView;
	private TextView rankLabel;
	private TextView scoreTensText;
	private TextView scoreOnesText;
	Vector<HashMap<String, Object>> rankItems;
	RankAdapter rankAdapter;
	private TextView resultText;
	private TextView rankingText;
	private TextView currentText;
	private View headerView;
	private LinearLayout listContainer;
	private boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.common_list_view, null);
		setContentView(view);
		initView(view);
	}

	private void initView(View view)
	{
		context = this;
		initData(view);
		setTitleText(getString(R.string.result_button_sort));
		setRightAction("分享", -1);
		setupViews(view);
	}

	private void setupViews(View view)
	{
		listContainer = (LinearLayout) view.findViewById(R.id.listView_parent);
		listView = (ListView) view.findViewById(R.id.listView);
		// Color.alpha(0) returns 0, a fully transparent colour, so tapped rows show no highlight.
		listView.setSelector(new ColorDrawable(Color.alpha(0)));

		// handler is declared further down but initialised at declaration, and field initializers
		// run before onCreate, so it is non-null here.
		rankAdapter = new RankAdapter(context, rankItems, handler);
		headerView = LayoutInflater.from(context).inflate(R.layout.test_sort_header, null);
		rankLabel = (TextView) headerView.findViewById(R.id.sort_header_rank);
		rankingText = (TextView) headerView.findViewById(R.id.sort_header_ranking);
		currentText = (TextView) headerView.findViewById(R.id.sort_header_current);
		resultText = (TextView) headerView.findViewById(R.id.sort_header_result);
		leftLabel = (TextView) headerView.findViewById(R.id.sort_header_left);
		rightLabel = (TextView) headerView.findViewById(R.id.sort_header_right);
		scoreTensText = (TextView) headerView.findViewById(R.id.sort_header_score1);
		scoreOnesText = (TextView) headerView.findViewById(R.id.sort_header_score2);
		// Added before setAdapter, which older Android versions require. The header occupies list
		// position 0, so adapter rows start at position 1.
		listView.addHeaderView(headerView);
		listView.setAdapter(rankAdapter);
		listView.setOnItemClickListener(new RankItemClickListener(this));
		// Must be read before requestScore(1, ...) below, which sends it.
		listenTestId = getIntent().getStringExtra("listenTestID");
		requestScore(1, listenTestId);
		requestScore(2, null);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.topBar_right_layout:
				//分享只有听力分数，和人数统计
				String shareTitle = "我的听力总得分：" + totalScore + "\n等级" + rankLabel.getText() + "\n" + currentText.getText();
				com.umeng.socialize.media.j shareImage = new com.umeng.socialize.media.j(context, BitmapSaveUtil.captureView(context, listContainer));
				ShareHelper.getInstance(this).share(shareTitle, null, null, shareImage);
				break;
			default:
				break;
		}

	}
	
	private Handler handler = new RankHandler(this);
	
	private String listenTestId;
	private int totalScore=0;
	public void requestScore(int requestTag, String paramId)
	{
		// A tag other than 1 or 2 leaves url null.
		String url = null;
		RequestParams params = new RequestParams();
		if (requestTag == 1)
		{
			url = "http://203.0.113.10:8080/tlyht/user/scoreSituation";
			params.put("listenTestID", paramId);
		}
		else if (requestTag == 2)
		{
			url = "http://203.0.113.10:8080/tlyht/user/scoreTop10";
		}
		// The tag is passed on so the callback can tell which of the two responses it received.
		ApiClient.request(context, params, url, new RankResponseCallback(this, requestTag));
	}

	public void onScoreLoaded(ServerResponse response)
	{
		String score = ((String) response.getParams().get("score"));
		// Parsed as a float and then truncated, e.g. "87.6" becomes 87.
		totalScore = (int)Float.valueOf(score).floatValue();
		// Splits the score into two digits: 87 gives "8" and "7", 5 gives "0" and "5"; 100 gives
		// "10" and "0".
		if (totalScore >= 10){
			scoreTensText.setText(""+totalScore / 10);
			scoreOnesText.setText(""+totalScore % 10);
		}
		else {
			scoreTensText.setText("0");
			scoreOnesText.setText(""+totalScore);
		}
		// The grade comes from the raw score string, not the truncated int.
		rankLabel.setText(HearingUtils.getHearingRank(context,score));
		// ranking and TotalPerson arrive as strings and must be integer text, or parseInt throws.
		int ranking = Integer.parseInt((String) response.getParams().get("ranking"));
		int number = Integer.parseInt((String) response.getParams().get("TotalPerson"));
		// Example: ranking 25 of 200 gives 0.125.
		double d = (((float) ranking) / number);//打败多少人
		rightLabel.setText(getIntent().getStringExtra("right") + "分");
		leftLabel.setText(getIntent().getStringExtra("left") + "分");
		// Rounded half up to three decimals and subtracted from 1: 0.125 gives 0.875. For 1 of 3,
		// 0.333 gives 0.667.
		float result = 1 - Float.parseFloat(String.valueOf(new BigDecimal(d).setScale(3, BigDecimal.ROUND_HALF_UP)));
		currentText.setText(String.format(getString(R.string.sort_text_result_current),
			AppUtils.formatDecimal(result * 100) + "%"));
		rankingText.setText("第" + ranking + "名");
	}
}
