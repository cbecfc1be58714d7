/*
 * Activity that runs a three-stage flow as a stack of fragments in R.id.simple_fragment, starting
 * with a ChooseHeadsetFragment given a ListeningTestHandler. A row of step markers and the top-bar
 * title follow the current stage: selectStep moves both the highlight and the title. showFragment
 * pushes each next fragment onto the back stack, and level is kept across recreation.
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

public class ListeningTestFragment extends BaseActivity {

    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;

    /**
     * Written to the saved state and read back on recreation; a fresh launch starts at 1.
     */
    int level = 1;
    private TextView step1;
    private TextView step2;
    private TextView step3;

    private List<TextView> stepViews;

    Handler handler = new ListeningTestHandler(this);
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Only a fresh start adds the first fragment, because after recreation the fragment
        // manager restores its own and adding again would duplicate it.
        if (savedInstanceState == null) {
            ChooseHeadsetFragment firstFragment = ChooseHeadsetFragment.newInstance(handler);
            getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, firstFragment).commit();
        } else {
            level = savedInstanceState.getInt("level");
        }
    }


    private void initViews() {
        context = this;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_stack, null);
        setContentView(view);
        initData(view);
        // The title set here is replaced straight away by selectStep(0) below, which sets the step
        // 0 title.
        updateTitle();
        isReady = false;

        step1 = (TextView) findViewById(R.id.setp1);
        step2 = (TextView) findViewById(R.id.setp2);

        // Only two markers are collected although there are three step constants. selectStep(2)
        // therefore leaves both markers grey while still setting its own title.
        stepViews = new ArrayList<>();
        stepViews.add(step1);
        stepViews.add(step2);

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

    public void selectStep(int step) {
        for (int i = 0; i < stepViews.size(); i++) {
            if (i == step) {
                stepViews.get(i).setBackgroundResource(R.drawable.custom_oval_green);
            } else {
                stepViews.get(i).setBackgroundResource(R.drawable.custom_oval_grey);
            }
        }

        // Steps 0 to 2 each map to one string resource; any other value keeps the current title.
        switch (step) {
            case 0:
                setTopBarTitle(getResources().getString(R.string.choose_headset));
                break;
            case 1:
                setTopBarTitle(getResources().getString(R.string.test_noise_title));
                break;
            case 2:
                setTopBarTitle(getResources().getString(R.string.choose_mode));
                break;
        }

    }

    public void updateTitle() {
        int type = AppSettings.getTestType();
        int mode = AppSettings.getTestMode();

        // For type 2 the listening_array entry is chosen with modes 1 and 2 swapped. Mode 1 uses
        // index 2, mode 2 uses index 1, and any other mode is its own index, so mode 3 uses index
        // 3. A negative mode, or one past the array's end, throws ArrayIndexOutOfBoundsException.
        // Types other than 1 and 2 leave the title unchanged.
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
