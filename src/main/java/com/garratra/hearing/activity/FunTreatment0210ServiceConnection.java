/*
 * Binds FunTreatment0210Activity to NatureService: on connect the binder is stored on the activity
 * as player and, when the activity already holds a non-empty musicList, that list is handed over
 * as the playlist.
 */
package com.garratra.hearing.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garratra.hearing.service.NatureService;

/***
 * 服务链接，连接后保存播放器并传入播放列表
 */

class FunTreatment0210ServiceConnection implements ServiceConnection{

    final FunTreatment0210Activity owner;

    FunTreatment0210ServiceConnection(FunTreatment0210Activity owner) {this.owner=owner;}
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        owner.player = (NatureService.NatureServiceBinder) iBinder;
        if (owner.player.isPlaying()) {
        }
        // A null or empty list is skipped, so in that case no playlist is set when the service
        // connects.
        if (owner.musicList != null && owner.musicList.size() > 0) {
            owner.player.setPlaylist(owner.context, owner.musicList);
        }
    }
}
