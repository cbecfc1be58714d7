/*
 * Handles the volume preset fetch for TestVolumeFragment. Status 0 and status 20 both load the
 * rows into the picture adapter and post a what-1 hint message to the fragment's event handler.
 * Both also show both volume labels and parse the rows; they differ only in the hint text. Any
 * other status opens the guide with the no-result hint.
 */
package com.garratra.hearing.fragment;

import android.os.Message;
import android.view.View;

import com.garratra.hearing.R;
import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

class VolumeCallback extends EmptyTestListener {
    final TestVolumeFragment fragment;

    VolumeCallback(TestVolumeFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResultReady(ServerResponse response, String message, int status) {
        if (status == 0) {
            fragment.picAdapter.setItems(response.getRows());
            fragment.picAdapter.notifyDataSetChanged();
            // A new Message per reply; the hint string goes in obj for the event handler to show.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = fragment.getString(R.string.test_volume_hint_ear);
            fragment.eventHandler.sendMessage(msg);
            fragment.leftVolumeText.setVisibility(View.VISIBLE);
            fragment.rightVolumeText.setVisibility(View.VISIBLE);

            // Parsed after the list and labels are updated, so the labels are already visible when
            // the values arrive.
            fragment.parseValues(response.getRows());
        } else if (status == 20) {
            fragment.picAdapter.setItems(response.getRows());
            fragment.picAdapter.notifyDataSetChanged();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = fragment.getString(R.string.test_volume_hint_no);
            fragment.eventHandler.sendMessage(msg);
            fragment.leftVolumeText.setVisibility(View.VISIBLE);
            fragment.rightVolumeText.setVisibility(View.VISIBLE);

            fragment.parseValues(response.getRows());

        } else {
            String message2 = fragment.getString(R.string.test_volume_hint_no);
            fragment.showGuide(message2);

            // showGuide first sets the text; show makes the guide visible.
            fragment.guideView.show();
        }

    }
}
