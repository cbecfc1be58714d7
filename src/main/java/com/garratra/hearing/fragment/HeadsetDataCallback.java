/*
 * Receives the server's headset data for ChooseHeadsetFragment. On code 0 or 20 it sets the static
 * testing flag, loads the response rows into the picture adapter and refreshes the list. It then
 * hands the same rows to the fragment's audiogram parsing.
 */
package com.garratra.hearing.fragment;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;

/**
 * Shows the returned rows and marks whether a test is running.
 */
class HeadsetDataCallback extends EmptyTestListener {

    private final ChooseHeadsetFragment fragment;

    HeadsetDataCallback(ChooseHeadsetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultReady(ServerResponse serverResponse, String t, int errorCode) {
        // Codes 0 and 20 both show the rows and parse the audiogram, and differ only in the shared
        // testing flag. Any other code is ignored.
        switch (errorCode) {
            case 0:
                // The flag is static, so every ChooseHeadsetFragment sees the value set by the
                // latest response.
                ChooseHeadsetFragment.testing = true;
                // The same rows list goes to the adapter and to parseAudiogram, so both work from
                // one object.
                fragment.pictureAdapter.setItems(serverResponse.getRows());
                fragment.pictureAdapter.notifyDataSetChanged();
                fragment.parseAudiogram(serverResponse.getRows());
                break;
            case 20:
                ChooseHeadsetFragment.testing = false;
                fragment.pictureAdapter.setItems(serverResponse.getRows());
                fragment.pictureAdapter.notifyDataSetChanged();
                fragment.parseAudiogram(serverResponse.getRows());
                break;
        }
    }
}
