/*
 * Stores the MusicService binder on FunTreatmentActivity as musicService once the service
 * connects; a disconnect leaves the stored binder unchanged.
 */
package com.garratra.hearing.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garratra.hearing.service.MusicService;

class FunTreatmentMusicConnection implements ServiceConnection{

    final FunTreatmentActivity owner;

    FunTreatmentMusicConnection(FunTreatmentActivity owner) {
        this.owner= owner;
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the bound service to return a MusicService.MusicServiceBinder; any
        // other binder throws ClassCastException.
        owner.musicService = (MusicService.MusicServiceBinder) iBinder;
        if (owner.musicService.isPlaying()) {
        }
    }
}
