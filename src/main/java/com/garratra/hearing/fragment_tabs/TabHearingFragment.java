/*
 * Builds the main tab bar and the pager and keeps them in step. A tab tap moves the pager, a page
 * change marks the matching tab selected and stores its index in settings, and onResume restores
 * the stored index. Tabs and pages share one index because the tabs are added in order.
 */
package com.garratra.hearing.fragment_tabs;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.adapter.MainPagerAdapter;
import com.garratra.hearing.view.MainTabItem;

/**
 * The four-tab main screen of MainTabsActivity: the pages of MainPagerAdapter above a bar of MainTabItem
 * (MainTabsActivity.TAB_IMAGES / TAB_TITLES). The tab shown is kept as the settings' tab index, so a screen
 * that sets it (the questionnaire result sets 1) chooses the tab shown on return.
 */
public class TabHearingFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout tabBar;

    public static TabHearingFragment newInstance() {
        TabHearingFragment tabHearingFragment = new TabHearingFragment();

        return tabHearingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_tabs_pager, container, false);
        // TAB_TITLES is filled from resources here, before the loop reads it, so the static array
        // holds the titles for the current resources.
        MainTabsActivity.TAB_TITLES = getResources().getStringArray(R.array.main_tabs_title);
        tabBar = (LinearLayout) view.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < MainTabsActivity.TAB_COUNT; i++) {
            MainTabItem item = new MainTabItem(getActivity());
            item.setIcon(MainTabsActivity.TAB_IMAGES[i]);
            item.setText(MainTabsActivity.TAB_TITLES[i]);
            item.setOnClickListener(this);
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            tabBar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager = (ViewPager) view.findViewById(R.id.main_viewpager);
        // With TAB_COUNT - 1 offscreen pages, for example 3 when there are four tabs, every tab
        // page stays created while another is shown.
        viewPager.setOffscreenPageLimit(MainTabsActivity.TAB_COUNT - 1);
        viewPager.setAdapter(new MainPagerAdapter(getFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        isReady = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setCurrentItem(settings.getTabIndex(), false);
        // setCurrentItem does not fire onPageSelected when the item is unchanged. The direct call
        // refreshes the tab states and the stored index in every case.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View view) {
        viewPager.setCurrentItem(tabBar.indexOfChild(view), false);
    }

    @Override
    public void onPageSelected(int position) {
        settings.setTabIndex(position);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
