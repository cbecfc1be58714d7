/*
 * Activity that runs a test flow as a stack of fragments in R.id.simple_fragment, starting with a
 * TestFirstFragment given a FamilyTestHandler. Above the fragments sits a row of four step
 * markers, one of them highlighted. showFragment pushes the next fragment and selectStep moves the
 * highlight. The saved test mode decides whether the fourth marker is shown and, with the test
 * type, which title appears. level survives recreation through the saved instance state.
 */
package com.garratra.hearing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseActivity;
import com.garratra.hearing.db.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class ListeningTestFamilyFragment extends BaseActivity {


    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;

    /**
     * Written to the saved state and read back on recreation; a fresh launch starts at 1.
     */
    int level = 1;
    private LinearLayout stepLayout;
    private TextView step1;
    private TextView step2;
    private TextView step3;
    private TextView step4;

    private List<TextView> stepViews;

    /**
     * Built with this activity and handed to the first fragment.
     */
    Handler handler = new FamilyTestHandler(this);
    private Context context;
   private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Only a fresh start adds the first fragment. After recreation the fragment manager
        // restores its own fragments, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            TestFirstFragment firstFragment = TestFirstFragment.newInstance(handler);
            getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, firstFragment).commit();
        } else {
            level = savedInstanceState.getInt("level");
        }

    }


    private void initViews() {
        context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_stack_family, null);
        setContentView(view);
        initData(view);
        updateTitle();
        isReady = false;

        stepLayout = (LinearLayout) findViewById(R.id.setp_view);
        step1 = (TextView) findViewById(R.id.setp1);
        step2 = (TextView) findViewById(R.id.setp2);
        step3 = (TextView) findViewById(R.id.setp3);
        step4 = (TextView) findViewById(R.id.setp4);

        stepViews = new ArrayList<>();
        stepViews.add(step1);
        stepViews.add(step2);
        stepViews.add(step3);
        stepViews.add(step4);

        // Must come after stepViews is filled, since selectStep walks that list.
        selectStep(0);

        mode = AppSettings.getTestMode();

        // In mode 4 only three markers remain. The weight sum drops to 3 so they share the row,
        // and GONE removes the fourth from layout. It stays in stepViews, so selectStep(3) would
        // colour a hidden marker.
        if (mode == 4) {
            stepLayout.setWeightSum(3);
            step4.setVisibility(View.GONE);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("level", level);

    }

    void showFragment(Fragment fragment) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simple_fragment, fragment);
        // fragment open transition
        transaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back stack entry lets a back press undo the replace and return to the previous
        // fragment.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Colours the marker at index step green and all others grey. An index outside 0 to 3, such as
     * 4, leaves every marker grey.
     */
    public void selectStep(int step) {
        for (int i = 0; i < stepViews.size(); i++) {
            if (i == step) {
                stepViews.get(i).setBackgroundResource(R.drawable.custom_oval_green);
            } else {
                stepViews.get(i).setBackgroundResource(R.drawable.custom_oval_grey);
            }
        }

    }

    public void updateTitle() {
        // Only test type 1 sets a title, choosing between two fixed strings by whether the mode is
        // 4. Other types leave the title unchanged.
        int type = AppSettings.getTestType();

        if (type == 1) {
            if (AppSettings.getTestMode() == 4) {
                setTopBarTitle("听力测试");
            } else {
                setTopBarTitle("基准测试");
            }
        }
    }

}
