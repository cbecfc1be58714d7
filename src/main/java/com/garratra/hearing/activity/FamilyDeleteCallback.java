/*
 * After a delete request finishes, drops the member from the activity's list and redraws the list.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class FamilyDeleteCallback extends EmptyTestListener {
    final MyFamilyInfoActivity owner;
    final int position;

    FamilyDeleteCallback(MyFamilyInfoActivity m, int p) {
        owner = m;
        position = p;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // position is the index captured at construction, and the member is removed by that index.
        owner.members.remove(position);
        owner.adapter.setItems(owner.members);
        owner.adapter.notifyDataSetChanged();
    }
}
