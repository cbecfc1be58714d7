/*
 * Loads the questionnaire picked by the intent's position, lists its questions and posts the
 * answers. setupContent reads the extras and picks the paper ID and the top-bar action. setupList
 * builds the adapter, the hidden commit footer and the hint, then loadPaper requests the paper.
 * The reply is passed through QuestionnairePaperCallback into parsePaper, which fills the adapter
 * and shows the commit button. submitAnswers checks that every question is answered, builds the
 * JSON payload, shows the loading dialog and posts it, with the reply handled by
 * QuestionnaireResponseCallback. The adapter also gets the handler.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.QuestionAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.fragment.ListeningTestFragment;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.model.Question;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListeningQuestionnaireActivity extends HearingBaseActivity
		implements View.OnClickListener {

	Context context;
	private ListView listView;
	private List<Question> questions;
	private QuestionAdapter questionAdapter;
	private Button commitButton;
	private View footerView;
	Map<String, Object> resultMap;
	Dialog progressDialog;
	String resultText = "";
	private String paperId;
	private TextView hintView;
	/**
	 * Indexed by position - 2: position 2 shows the first hint, position 3 the second, and
	 * position 1 shows none.
	 */
	String[] hints = {
			"为保证作为基准测试能有更精确的结果，请在进行基准测试前回答下述问题：",
			"如果您的耳鸣不是持续性的或者你有眩晕的症状，建议您尽快去医院做进一步的检查。" };
	boolean passed = false;
	/**
	 * The questionnaire number, 1 unless the intent supplies one.
	 */
	int position = 1;
	Handler handler = new QuestionnaireHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContent();
		setupList();
	}

	private void setupContent() {
		context = this;
		progressDialog = DialogUtils.createCommonLoadingDialog(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.listening_question_view, null);
		setContentView(view);
		initData(view);
		setTitleText(this.getResources().getString(R.string.listening_question));
		Bundle bundle = getIntent().getExtras();
		boolean skip = false;
		if (bundle != null) {
			setTitleText(bundle.getString("title"));
			position = bundle.getInt("position", 1);
			skip = bundle.getBoolean("canPass");
		}
		// The initial paper ID comes from the position, so position 3 gives "003"; parsePaper
		// later replaces it with the server's cursor.
		paperId = "00" + position;
		// Position 3 always gets the record action and ignores canPass, and onClick opens the
		// record screen for it.
		if (position == 3) {
			setRightAction(getResources().getString(R.string.question_record),
					-1);
			skip = false;
		}

		// Other positions show a pass action only when the intent sets canPass.
		if (skip) {
			setRightAction(getResources().getString(R.string.question_pass), -1);
		}
		confirmExit = false;
	}

	private void setupList() {
		listView = (ListView) findViewById(R.id.listView);
		questions = new ArrayList<Question>();
		questionAdapter = new QuestionAdapter(context, questions, handler);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.common_button_view, null);
		commitButton = (Button) footerView.findViewById(R.id.bottom_commit);
		commitButton.setOnClickListener(this);
		// Hidden until parsePaper receives at least one question.
		commitButton.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		listView.setAdapter(questionAdapter);
		hintView = (TextView) findViewById(R.id.question_hint);
		if (position != 1) {
			hintView.setText(hints[position - 2]);
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
		loadPaper();
	}

	/**
	 * 提交问卷调查结果
	 */
	public void submitAnswers() {
		// Each answer is -1 when unanswered and otherwise a one-based option number, since option
		// index answers.get(i) - 1 is read below; an answer of 2 selects options.get(1).
		List<Integer> answers = questionAdapter.getAnswers();
		//判断问卷的回答是否完整，如果有一个未回答则提示问卷未完成的提示。
		int count = 0;
		for (int i = 0; i < answers.size(); i++) {
			if (answers.get(i) == -1) {
				count++;
			}
		}
		// If even one question is unanswered, a toast is shown and nothing is sent.
		if (count != 0) {
			AppUtils.showToast(context, "请先完成所有答题后再提交");
			return;
		}
		JSONObject paperJson = new JSONObject();
		try {
			JSONObject finishPaperJson = new JSONObject();
			finishPaperJson.put("id", paperId);
			JSONArray questionArray = new JSONArray();

			// Each question is sent with exactly one chosen option, as {"questionsID": id,
			// "options": [{"id": optionId}]}.
			for (int i = 0; i < questions.size(); i++) {
				JSONObject questionJson = new JSONObject();
				JSONArray  optionArray      = new JSONArray();
				String  optionID    = questions.get(i).getOptions()
						.get(answers.get(i) - 1).getId();
				JSONObject option = new JSONObject();
				option.put("id",optionID);
				optionArray.put(option);
				String   questionsID =   questions.get(i).getId();
				questionJson.put("options",optionArray);
				questionJson.put("questionsID",questionsID);
				questionArray.put(questionJson);
			}
			paperJson.put("paperID", paperId);
			paperJson.put("user2Questions",questionArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppUtils.log("json==" + paperJson.toString());
		progressDialog.show();
		ApiClient.requestJson(context,
				"http://203.0.113.10:8080/tlyht/user/saveUser2Paper", paperJson.toString(),
				new QuestionnaireResponseCallback(this));

	}

	/**
	 * 加载问卷调查列表
	 */
	public void loadPaper() {
		RequestParams params = new RequestParams();
		String url = "http://203.0.113.10:8080/tlyht/user/getPaper";
		AppUtils.log("url====" + url);
		params.put("id", paperId);
		AppUtils.log("params====" + params.toString());
		ApiClient.request(context, params, url, new  QuestionnairePaperCallback(this));
	}

	/**
	 * 解析问卷调查JSON
	 */
	public void parsePaper(String json) {
		// Results are applied only when code is 0. A null or empty question list leaves the list
		// empty and the commit button hidden.
		ResponseData responseData = (ResponseData) JsonParser.parseExamPapers(json);
		if (responseData.code == 0) {
			paperId = responseData.cursor;
			// The field is replaced as well as the adapter's copy, so submitAnswers indexes the
			// same list the user answered.
			questions = responseData.questions;
			if (questions != null) {
				if (questions.size() > 0) {
					commitButton.setVisibility(View.VISIBLE);
					// The adapter was created with an empty list, so it must be handed the new
					// questions and notified.
					questionAdapter.setQuestions(questions);
					questionAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bottom_commit:
			submitAnswers();
			break;
		// The top-bar right action goes to the record screen for position 3 and to
		// ListeningTestFragment otherwise; either way this screen finishes.
		case R.id.topBar_right_layout:
			if (position == 3) {
				intent = new Intent(context, FunTreatmentRecordActivity.class);
			} else {
				intent = new Intent(context, ListeningTestFragment.class);
			}
			startActivity(intent);
			finish();
			break;
		}
	}

}
