/*
 * Acts on the music list reply only when the request succeeded and the callback was built with
 * type 0.
 */
package com.garratra.hearing.activity;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

/***
 * 处理音乐列表的服务器响应
 */

class TreatmentListCallback extends EmptyTestListener {

    final FunTreatment0210Activity owner;
    final int type;

    TreatmentListCallback(FunTreatment0210Activity owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onResultReady(ServerResponse response, String content, int code) {
        if (code == 0 && type == 0) {
            // Only the rows of the response are passed on. Any other reply type, or a nonzero
            // code, is dropped with no message.
            owner.onMusicListLoaded(response.getRows());
        }
    }
}
