/*
 * Reports the outcome of TestStartFragment.uploadResults as a toast through the application
 * context: a fixed success text on status 0, otherwise the message given with the response.
 */
package com.garratra.hearing.fragment;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

class SaveResultCallback extends EmptyTestListener {
    final TestStartFragment fragment;

    SaveResultCallback(TestStartFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int status) {
        if(status==0){
            AppUtils.showToast(fragment.appContext, "测试数据保存成功");
        }else{
            AppUtils.showToast(fragment.appContext,message);
        }
    }
}
