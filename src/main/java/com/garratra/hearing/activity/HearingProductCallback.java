/*
 * Routes the product reply for HearingProductActivity: code 0 passes the whole response to
 * onProductsLoaded. Any other code only shows the server message as a toast.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class HearingProductCallback extends EmptyTestListener {
	final HearingProductActivity activity;

    HearingProductCallback(HearingProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultReady(ServerResponse response, String message,
                              int code) {
        switch (code) {

            case 0:

                activity.onProductsLoaded(response);

                break;

            default:

                AppUtils.showToast(activity.context, message);

                break;
        }
    }
}
