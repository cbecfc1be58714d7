/*
 * Supplies the home tab's view by inflating the tab_hearing layout. Its tiles are wired in the
 * layout, so this class only inflates the view and marks itself ready.
 */
package com.garratra.hearing.fragment_tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;

/**
 * Home tab of MainPagerAdapter: six tiles whose android:onClick handlers are homePageButtonFor1..6 of the
 * host activity (MainTabsActivity).
 */
public class HomePageFragment extends BaseFragment {

    public static HomePageFragment newInstance() {
        HomePageFragment homePageFragment = new HomePageFragment();

        return homePageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_hearing, container, false);
        // isReady is set only after inflation has succeeded, just before the view is returned.
        isReady = true;
        return view;
    }
}
