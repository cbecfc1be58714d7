/*
 * Passes a hearing-aid search result to TabHearingAidFragment.onSearchResult when the status is 0.
 * Any other status shows the server message as a toast in the fragment's context.
 */
package com.garratra.hearing.fragment_tabs;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class SearchResultCallback extends EmptyTestListener {
    final TabHearingAidFragment owner;

    SearchResultCallback(TabHearingAidFragment tabHearingAidFragment) {
        owner = tabHearingAidFragment;
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int verifyStatus) {
        if (verifyStatus == 0) {
            owner.onSearchResult(response);
        } else {
            AppUtils.showToast(owner.context, message);
        }
    }
}
