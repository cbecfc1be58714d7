/*
 * Reports the outcome of a share started through ShareHelper as a toast on its activity. Success,
 * failure and cancellation each show their own short message, whatever the platform.
 */
package com.garratra.hearing.util;

import com.umeng.socialize.UMShareListener;

class ShareResultListener implements UMShareListener {
    final ShareHelper host;

    ShareResultListener(ShareHelper host) {
        this.host = host;
    }

    @Override
    public void onResult(com.umeng.socialize.b.c_2 platform) {
        com.garratra.hearing.util.AppUtils.showToast(host.activity, "分享成功啦");
    }

    @Override
    public void onError(com.umeng.socialize.b.c_2 platform, Throwable t) {
        com.garratra.hearing.util.AppUtils.showToast(host.activity, "分享失败啦");
    }

    @Override
    public void onCancel(com.umeng.socialize.b.c_2 platform) {
        com.garratra.hearing.util.AppUtils.showToast(host.activity, "分享取消了");
    }
}
