/*
 * Shows a questionnaire where each question offers up to three radio options. The chosen answer
 * for each row is kept in answers, with -1 for none and 1 to 3 for a choice. AnswerCheckedListener
 * writes to answers when a radio changes, and getView restores the choice through bindAnswer each
 * time a row is drawn, so answers survive scrolling. setQuestions resets every answer, and
 * getAnswers returns the live list.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.model.QuestionOption;
import com.garratra.hearing.model.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	private List<Question> questions;
	private Context context;
	private Handler handler;

	/**
	 * Package-private so that AnswerCheckedListener can write to it; after setQuestions it holds
	 * one entry per question.
	 */
	List<Integer> answers;
	
	private boolean enabled = true;

	public List<Integer> getAnswers() {
		return answers;
	}

	/**
	 * An empty list yields an empty answer list; every earlier choice is discarded.
	 */
	public void setQuestions(List<Question> questions) {
		this.questions = questions;
		answers = new ArrayList<Integer>();

		for (int i = 0; i < questions.size(); i++) {
			answers.add(-1);
		}
	}

	public QuestionAdapter(Context context, List<Question> questions,
			Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		setQuestions(questions);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The listeners are attached after the check states are set, so restoring a saved choice does
	 * not fire AnswerCheckedListener and rewrite answers.
	 */
	public void bindAnswer(ViewHolder holder, int position) {
		int answer = answers.get(position);
		if (answer == -1) {
			holder.radio1.setChecked(false);
			holder.radio2.setChecked(false);
			holder.radio3.setChecked(false);
		} else if (answer == 1) {
			holder.radio1.setChecked(true);
			holder.radio2.setChecked(false);
			holder.radio3.setChecked(false);
		} else if (answer == 2) {
			holder.radio1.setChecked(false);
			holder.radio2.setChecked(true);
			holder.radio3.setChecked(false);
		} else if (answer == 3) {
			holder.radio1.setChecked(false);
			holder.radio2.setChecked(false);
			holder.radio3.setChecked(true);
		}
		holder.radio1.setOnCheckedChangeListener(new QuestionCheckedListener(
				this));
		holder.group.setOnCheckedChangeListener(new AnswerCheckedListener(this,
				position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new view is inflated for every row instead of being recycled, so the orientation and
		// hidden radios of one question never carry over to another.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.listening_question_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.title = (TextView) convertView
				.findViewById(R.id.question_title);
		holder.group = (RadioGroup) convertView
				.findViewById(R.id.question_radio_group);
		holder.radio1 = (RadioButton) convertView
				.findViewById(R.id.question_radio1);
		holder.radio2 = (RadioButton) convertView
				.findViewById(R.id.question_radio2);
		holder.radio3 = (RadioButton) convertView
				.findViewById(R.id.question_radio3);
		convertView.setTag(holder);

		List<QuestionOption> options = questions.get(position).getOptions();
		applyOrientation(options, holder.group);

		// The first option is required; a missing third or second option hides that radio instead
		// of failing.
		holder.radio1.setText(options.get(0).getText());
		try {
			holder.radio3.setText(options.get(2).getText());
		} catch (Exception e) {
			e.printStackTrace();
			holder.radio3.setVisibility(View.GONE);
		}
		try {
			holder.radio2.setText(options.get(1).getText());
		} catch (Exception e) {
			e.printStackTrace();
			holder.radio2.setVisibility(View.GONE);
		}
		// For example, position 0 with text "A" gives "1.A".
		holder.title.setText((position+1) + "." + questions.get(position).getText());

		bindAnswer(holder, position);

		return convertView;
	}

	/**
	 * Option texts that total more than 8 characters stack vertically. For example "Yes", "No" and
	 * "Maybe" total 10 and become vertical; otherwise the layout's own orientation stays.
	 */
	public void applyOrientation(List<QuestionOption> options, RadioGroup group) {
		int len = 0;
		for (QuestionOption option : options) {
			len += option.getText().length();
		}
		if (len > 8) {
			group.setOrientation(RadioGroup.VERTICAL);
		}
	}

	class ViewHolder {
		TextView title;
		RadioButton radio1, radio2, radio3;
		RadioGroup group;
	}
}
