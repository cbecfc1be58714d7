package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class BrandListHandler extends EmptyTestListener {
    final MyUserInfoActivity owner;
    final int position;

    BrandListHandler(MyUserInfoActivity m, int p) {
        owner = m;
        position = p;
    }

    @Override
    public void onStatusChanged(String resultStr) {
        super.onStatusChanged(resultStr);
        owner.setProductCatalog(resultStr, position);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
