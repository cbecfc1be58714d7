/*
 * Sets the fragment's current token from the spinner choice. Position 0 uses the token of the
 * signed-in account. Any later position uses the token of the persons entry one place earlier. The
 * persons list must therefore match the spinner entries after the first.
 */
package com.garratra.hearing.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.AppUtils;

/**
 * Selects the own account (first entry) or one of the listed persons.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    private final ChooseHeadsetFragment fragment;

    SpinnerSelectionListener(ChooseHeadsetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            fragment.settings.setCurrentToken(fragment.settings.getToken());
        } else {
            // Example: position 3 reads persons.get(2), which is cast to UserSession.
            fragment.settings.setCurrentToken(((UserSession) fragment.persons.get(position - 1)).getToken());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        AppUtils.log("onNothingSelected");
    }
}
