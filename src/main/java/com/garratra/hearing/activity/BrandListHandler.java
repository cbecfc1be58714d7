/*
 * Forwards the raw server reply to MyUserInfoActivity.setProductCatalog, along with the kind fixed
 * at construction, so one class serves every catalog list on that screen.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;

class BrandListHandler extends EmptyTestListener {
    final MyUserInfoActivity owner;
    final int kind;

    BrandListHandler(MyUserInfoActivity m, int p) {
        owner = m;
        kind = p;
    }

    @Override
    public void onStatusChanged(String resultStr) {
        super.onStatusChanged(resultStr);
        owner.setProductCatalog(resultStr, kind);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
