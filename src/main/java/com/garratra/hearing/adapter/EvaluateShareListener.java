/*
 * Keeps the EvaluateAdapter whose row share button it is attached to by bindRow.
 */
package com.garratra.hearing.adapter;

import android.view.View;

class EvaluateShareListener implements View.OnClickListener {

	final EvaluateAdapter adapter;
	
	EvaluateShareListener(EvaluateAdapter adapter){
		this.adapter = adapter;
	}
	
	public void onClick(View v) {

	}
}
