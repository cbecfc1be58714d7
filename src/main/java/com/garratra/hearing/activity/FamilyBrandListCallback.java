/*
 * Hands the raw server reply string to MyFamilyAddActivity.setBrandOptions, along with the type
 * fixed at construction, so one callback class covers several option lists.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class FamilyBrandListCallback extends EmptyTestListener {
    final MyFamilyAddActivity owner;
    final int type;

    FamilyBrandListCallback(MyFamilyAddActivity m, int p) {
        owner = m;
        type = p;
    }

    @Override
    public void onStatusChanged(String resultStr) {
        super.onStatusChanged(resultStr);
        owner.setBrandOptions(resultStr, type);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
