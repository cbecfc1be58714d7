/*
 * Supplies the four main tabs to a pager: home, listening test, news and mine, in that position
 * order.
 */
package com.garratra.hearing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.fragment_tabs.HomePageFragment;
import com.garratra.hearing.fragment_tabs.ListeningTestTabFragment;
import com.garratra.hearing.fragment_tabs.MineTabFragment;
import com.garratra.hearing.fragment_tabs.NewsFragment;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{

    public MainPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position){
        // Creates a new fragment on each call; positions outside 0 to 3 would return null, and a
        // count of 4 keeps the pager from asking for them.
        BaseFragment fragment = null;
        switch (position){
            case 0:
                fragment=HomePageFragment.newInstance();
                break;
            case 1:
                fragment= ListeningTestTabFragment.newInstance();
                break;
            case 2:
                fragment= NewsFragment.newInstance();
                break;
            case 3:
                fragment= MineTabFragment.newInstance();
                break;
        }
        
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position)
    {
        // The base implementation returns null, so tabs get no titles from here.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount()
    {
        // Must stay in step with the cases handled in getItem.
        return 4;
    }
}
