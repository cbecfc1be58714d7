/*
 * Routes a click in the listening tab list. Once the survey is done it opens the class at that
 * position. Until then it opens entry 3 of tabClasses with survey extras, whatever row was
 * clicked.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.util.AppUtils;

class ListeningItemClickListener implements AdapterView.OnItemClickListener {
    final TabListeningActivity activity;

    ListeningItemClickListener(TabListeningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	if (activity.settings.isSurveyDone()){
	        // A null entry at the clicked position means the click opens nothing.
	        if (activity.tabClasses[position] != null) {
	            Intent intent = new Intent(activity.context,
	            		activity.tabClasses[position]);
	            activity.startActivity(intent);
	        }
    	}else{
    		AppUtils.showToast(activity.context, "首次使用，请先完成问卷调查");
    	    // Index 3 is launched with a title and position 1 in its extras, whatever row was
    	    // clicked.
    	    Intent intent = new Intent(activity.context ,activity.tabClasses[3]);
    	    Bundle bundle = new Bundle(); 
            bundle.putString("title", "问卷调查");
            bundle.putInt("position", 1);
    	    intent.putExtras(bundle);
    	    activity.startActivity(intent);
    	}
        // The last entry of tabClasses is never saved as the last position. With a length of 5,
        // only positions 0 to 3 are saved, and they are saved even before the survey is done.
        if (position < activity.tabClasses.length - 1){
        	activity.settings.setLastPosition(position);
        }
    }
}
