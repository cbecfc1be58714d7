/*
 * Routes the result of a person-list request back to ChooseHeadsetFragment. A zero code hands the
 * whole response to showPersons, and any other code only shows the returned text as a toast over
 * the fragment's activity.
 */
package com.garratra.hearing.fragment;

import com.garratra.hearing.api.EmptyTestListener;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

/**
 * Shows the returned persons or the error text.
 */
class PersonListCallback extends EmptyTestListener {

    /**
     * The fragment whose list and activity are used. It is set once in the constructor and never
     * replaced.
     */
    private final ChooseHeadsetFragment fragment;

    PersonListCallback(ChooseHeadsetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultReady(ServerResponse response, String t, int errorCode) {
        // Any nonzero code shows t as the toast text.
        switch (errorCode) {
            case 0:
                fragment.showPersons(response);
                break;
            default:
                AppUtils.showToast(fragment.getActivity(), t);
                break;
        }
    }

    /**
     * Overridden as empty, so nothing is shown when the request starts.
     */
    @Override
    public void onStart() {
    }
}
