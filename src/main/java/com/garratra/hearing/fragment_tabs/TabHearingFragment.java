package com.garratra.hearing.fragment_tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;

/**
 * Home page: six tiles whose android:onClick handlers are homePageButtonFor1..6 of the host
 * activity (MainTabsActivity).
 */
public class TabHearingFragment extends BaseFragment {

    public static TabHearingFragment newInstance() {
        TabHearingFragment tabHearingFragment = new TabHearingFragment();

        return tabHearingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_hearing, container, false);
        isReady = true;
        return view;
    }
}
