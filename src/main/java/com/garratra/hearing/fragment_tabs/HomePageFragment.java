package com.garratra.hearing.fragment_tabs;

/**
 * Home tab of MainPagerAdapter: the same home page as TabHearingFragment.
 */
public class HomePageFragment extends TabHearingFragment {

    public static HomePageFragment newInstance() {
        HomePageFragment homePageFragment = new HomePageFragment();

        return homePageFragment;
    }
}
