/*
 * Opens HelpAssociationInfoActivity for the tapped row; the extras carry only the list index under
 * "position" and no entry data.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class HelpAssociationItemClickListener implements AdapterView.OnItemClickListener {
	final HelpAssociationActivity activity;

    HelpAssociationItemClickListener(HelpAssociationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity.context, HelpAssociationInfoActivity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("position", i);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }
}
