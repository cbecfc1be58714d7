/*
 * Routes taps on TestActivity's list by row position: 0 opens MainActivity, 1 shows the loading
 * dialog, 2 the confirm dialog, others nothing. It reads the activity's package-private fields, so
 * initViews must have run first.
 */
package com.garratra.hearing;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.activity.MainActivity;

class TestItemClickListener implements AdapterView.OnItemClickListener{
	final TestActivity activity;
	TestItemClickListener(TestActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position){		
		case 0:
			Intent intent= new Intent(activity.context, MainActivity.class);
			activity.startActivity(intent);
			break;
		case 1:
			activity.loadingDialog.show();
			break;
		case 2:
			activity.confirmDialog.show();
			break;
		default:break;
		}		
	}

}
