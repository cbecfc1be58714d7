/*
 * Activity that runs a test flow as a stack of fragments in R.id.simple_fragment, starting with a
 * TestFirstFragment given a ListeningTestOldHandler. Above the fragments sits a row of five step
 * markers, of which selectStep highlights one. showFragment pushes each next fragment onto the
 * back stack. updateTitle picks the top-bar title from the saved test type and mode, and level is
 * kept across recreation.
 */
package com.garratra.hearing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseActivity;
import com.garratra.hearing.db.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class ListeningTestFragmentOld extends BaseActivity {


    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;

    /**
     * Written to the saved state and read back on recreation; a fresh launch starts at 1.
     */
    int level = 1;
    private TextView step1;
    private TextView step2;
    private TextView step3;
    private TextView step4;
    private TextView step5;

    private List<TextView> stepViews;

    Handler handler = new ListeningTestOldHandler(this);
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Only a fresh start adds the first fragment, because after recreation the fragment
        // manager restores its own and adding again would duplicate it.
        if (savedInstanceState == null) {
            TestFirstFragment firstFragment = TestFirstFragment.newInstance(handler);
            getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, firstFragment).commit();
        } else {
            level = savedInstanceState.getInt("level");
        }

    }


    private void initViews() {
        context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_stack_old, null);
        setContentView(view);
        initData(view);
        updateTitle();
        isReady = false;

        step1 = (TextView) findViewById(R.id.setp1);
        step2 = (TextView) findViewById(R.id.setp2);
        step3 = (TextView) findViewById(R.id.setp3);
        step4 = (TextView) findViewById(R.id.setp4);
        step5 = (TextView) findViewById(R.id.setp5);

        stepViews = new ArrayList<>();
        stepViews.add(step1);
        stepViews.add(step2);
        stepViews.add(step3);
        stepViews.add(step4);
        stepViews.add(step5);

        // Must come after stepViews is filled. Unlike ListeningTestFragment, selecting a step here
        // never changes the title, so the title from updateTitle stays.
        selectStep(0);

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
     * Colours the marker at index step green and all others grey. Valid indexes run 0 to 4, and
     * any other value leaves every marker grey.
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
        int type = AppSettings.getTestType();
        int mode = AppSettings.getTestMode();

        // Type 1 picks one of two fixed strings by whether the mode is 4. Type 2 picks from
        // listening_array with modes 1 and 2 swapped (mode 1 uses index 2, mode 2 uses index 1),
        // while other modes are their own index, so mode 3 uses index 3. A mode outside the array
        // throws ArrayIndexOutOfBoundsException.
        if (type == 1) {
            if (mode == 4) {
                setTopBarTitle("听力测试");
            } else {
                setTopBarTitle("基准测试");
            }
        } else if (type == 2) {
            String[] titles = getResources().getStringArray(R.array.listening_array);
            if (mode == 1) {
                setTopBarTitle(titles[2]);
            } else if (mode == 2) {
                setTopBarTitle(titles[1]);
            } else {
                setTopBarTitle(titles[mode]);
            }
        }
    }

}
