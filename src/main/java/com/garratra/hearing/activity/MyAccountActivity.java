/*
 * Shows the user's account balance and red-packet total, both read from AppSettings, and opens
 * AccountDetailActivity for either one. onCreate inflates the layout and hands the root to the
 * base class's initData before setting the title and filling the two amounts. The two navigation
 * methods differ only in the "state" extra they send.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;

public class MyAccountActivity extends HearingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        View rootView = LayoutInflater.from(this).inflate(R.layout.my_account_layout, null);
        setContentView(rootView);
        initData(rootView);
        
        setTitleText(getString(R.string.my_account));
        
        showAmounts(rootView);
    }

    /**
     * Each amount is read from AppSettings and passed through AppUtils.formatAmount before it is
     * written to its TextView.
     */
    private void showAmounts(View rootView) {
        String myCount = AppUtils.formatAmount(AppSettings.getAccountBalance());
        TextView tv = (TextView) rootView.findViewById(R.id.my_account_sum);
        tv.setText(myCount);
        String myPacket = AppUtils.formatAmount(AppSettings.getRedPackageSum());
        tv = (TextView) rootView.findViewById(R.id.my_red_package_sum);
        tv.setText(myPacket);
    }
    
    /**
     * The method is public and takes a single View, the form a layout's onClick attribute
     * requires. This one sends state 0 and toRedPackageDetail sends state 1, both to the same
     * detail activity.
     */
    public void toAccountDetail(View row) {
        Intent i = new Intent(this, AccountDetailActivity.class);
        i.putExtra("state", 0);
        startActivity(i);
    }
    
    public void toRedPackageDetail(View row) {
        Intent i = new Intent(this, AccountDetailActivity.class);
        i.putExtra("state", 1);
        startActivity(i);
    }
}
