/*
 * Turns the outcome of a publish request into a toast on host.activity. It shows a fixed success
 * text when errorCode is 0, and the given error text for any other code.
 */
package com.garratra.hearing.util;

class PublishCallback extends com.garratra.hearing.api.EmptyTestListener {
    /**
     * Only its activity is read, as the context for the toasts.
     */
    final ShareHelper host;

    PublishCallback(ShareHelper host) {
        this.host = host;
    }


    /**
     * errorCode 0 counts as success; any other code shows the returned error text as the toast.
     */
    @Override
    public void onResultReady(com.garratra.hearing.model.ServerResponse response, String error, int errorCode) {
        if (errorCode == 0)
            com.garratra.hearing.util.AppUtils.showToast(host.activity, "发布成功");
        else
            com.garratra.hearing.util.AppUtils.showToast(host.activity, error);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
