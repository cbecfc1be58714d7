/*
 * Records which of a question row's three radio buttons is checked, writing 1, 2 or 3 into the
 * adapter's shared answers list at this row's position.
 */
package com.garratra.hearing.adapter;

import android.widget.RadioGroup;

import com.garratra.hearing.R;

class AnswerCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final QuestionAdapter adapter;
	final int position ;

	AnswerCheckedListener(QuestionAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Any other id, such as -1 when the group is cleared, leaves the stored answer as it was.
		if(checkedId ==  R.id.question_radio1){
			adapter.answers.set(position, 1);
		}else if(checkedId ==  R.id.question_radio2){
			adapter.answers.set(position, 2);
		}else if(checkedId ==  R.id.question_radio3){
			adapter.answers.set(position, 3);
		}
	}
}
