package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class FamilyBrandListCallback extends EmptyTestListener {
    final MyFamilyAddActivity owner;
    final int position;

    FamilyBrandListCallback(MyFamilyAddActivity m, int p) {
        owner = m;
        position = p;
    }

    @Override
    public void onStatusChanged(String resultStr) {
        super.onStatusChanged(resultStr);
        owner.setBrandOptions(resultStr, position);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
