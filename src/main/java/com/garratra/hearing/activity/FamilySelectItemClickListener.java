/*
 * Tapping a row flips that row's selection in the adapter and redraws the list so the checked
 * state shows at once.
 */
package com.garratra.hearing.activity;

import android.view.View;
import android.widget.AdapterView;

class FamilySelectItemClickListener implements AdapterView.OnItemClickListener {
    final MyFamilySelectActivity owner;

    FamilySelectItemClickListener(MyFamilySelectActivity m){
        owner = m;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.adapter.toggleSelection(position);
        owner.adapter.notifyDataSetChanged();
    }
}
