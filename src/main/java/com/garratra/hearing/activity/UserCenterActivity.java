/*
 * Hosts the My tab as a fragment: onCreate sets the main_tabs_layout content and replaces whatever
 * is in the main_fragment container with a new MineTabFragment, committed once.
 */
package com.garratra.hearing.activity;

import android.os.Bundle;

import com.garratra.hearing.R;
import com.garratra.hearing.fragment_tabs.MineTabFragment;

/**
 * 类功能描述：我的
 */
public class UserCenterActivity extends HearingBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs_layout);
        showMainTabs();
        confirmExit = false;
    }
    private void showMainTabs() {
        MineTabFragment mineTab =MineTabFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mineTab).commit();
    }

}
