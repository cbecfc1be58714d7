/*
 * Handles the music list reply for FunTreatmentActivity. Rows are parsed into the activity's music
 * list only when the server answered code 0 and this handler was built with category 0.
 */
package com.garratra.hearing.activity;

import java.util.HashMap;
import java.util.Vector;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

/***
 * 处理服务器响应
 */

class FunTreatmentResponseHandler extends EmptyTestListener {

    final FunTreatmentActivity owner;
    final int category;

    FunTreatmentResponseHandler(FunTreatmentActivity owner,int category) {
        this.owner =owner;
        this.category=category;
    }
    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        // Any other category or a failing code is dropped with no toast or other notice.
        if (code== 0 && category == 0) {
            Vector<HashMap<String, Object>> rows = response.getRows();
            owner.parseMusicList(rows);
        }
    }
}
