/*
 * Keeps the EvaluateAdapter whose row email button it is attached to by bindRow.
 */
package com.garratra.hearing.adapter;

import android.view.View;

class EvaluateEmailListener implements View.OnClickListener {

	final EvaluateAdapter adapter;
	
	EvaluateEmailListener(EvaluateAdapter adapter){
		this.adapter = adapter;
	}
	
	public void onClick(View v) {
		
	}
}
