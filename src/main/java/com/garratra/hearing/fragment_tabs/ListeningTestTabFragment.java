/*
 * Shows the listening-test tab: four text entries and a central button, all routed through one
 * onClick that starts the matching activity. The central button checks
 * settings.hasDoneQuestionnaire first. If the questionnaire is not finished, it shows a toast and
 * opens the questionnaire with canPass true instead of the test. The questionnaire menu entry
 * always opens it with canPass false.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.activity.ListeningQuestionnaireActivity;
import com.garratra.hearing.activity.MineTestRecordActivity;
import com.garratra.hearing.activity.MyFamilyInfoActivity;
import com.garratra.hearing.activity.TestSettingActivity;
import com.garratra.hearing.activity.UserCenterActivity;
import com.garratra.hearing.fragment.ListeningTestFragment;
import com.garratra.hearing.util.AppUtils;

public class ListeningTestTabFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Host activity, reassigned in setup each time the view is created; every intent and toast in
     * this class is built from it.
     */
    private Context context;


    public static ListeningTestTabFragment newInstance(){
        ListeningTestTabFragment fragment = new ListeningTestTabFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_listening_test, container, false);
        setup(view);
        return view;
    }

    private void setup(View view) {
        // context must be set before initViews wires the clicks, because every click handler
        // builds its intent from it.
        context = getActivity();
        isReady = true;
        initViews(view);
    }

    private void initViews(View view) {
        initTopBar(view);
        setTopBarTitle(getResources().getString(R.string.listening_test));
        // Only an icon is shown on the right, with null text, and the left side of the top bar is
        // hidden.
        showRightLayout(null, R.drawable.icon_tab5_n);
        hideLeftLayout();

        TextView testListening_1 = (TextView) view.findViewById(R.id.test_page_4_1);
        testListening_1.setOnClickListener(this);

        TextView testListening_2 = (TextView) view.findViewById(R.id.test_page_4_2);
        testListening_2.setOnClickListener(this);

        TextView testListening_3 = (TextView) view.findViewById(R.id.test_page_4_3);
        testListening_3.setOnClickListener(this);

        TextView testListening_4 = (TextView) view.findViewById(R.id.test_page_4_4);
        testListening_4.setOnClickListener(this);

        Button testListening_5 = (Button) view.findViewById(R.id.test_page_mid);
        testListening_5.setOnClickListener(this);

    }

    /**
     * Opens the questionnaire with a fixed title and position 1. canPass is true when the test
     * button redirects a user who has not finished it, and false when the menu entry is used.
     */
    public void openQuestionnaire(Boolean canPass) {
        Intent intent = new Intent(context, ListeningQuestionnaireActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "问卷调查");
        bundle.putInt("position", 1);
        bundle.putBoolean("canPass", canPass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Stays null for ids that are not listed, so an unmatched click starts nothing.
        Intent intent = null;
        switch (view.getId()) {
            // The top bar's right icon leads to the user center.
            case R.id.topBar_right_layout:
                intent = new Intent(context, UserCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.test_page_mid:
                // The returned flag is unboxed in the if below, so the test opens only once the
                // questionnaire is recorded as done.
                Boolean canTest = settings.hasDoneQuestionnaire();
                if (canTest) {
                    intent = new Intent(context, ListeningTestFragment.class);
                    startActivity(intent);
                } else {
                    // The user is told to finish the questionnaire first, and it is then opened
                    // with canPass true.
                    AppUtils.showToast(context, "首次使用，请先完成问卷调查");
                    openQuestionnaire(true);
                }
                break;
            case R.id.test_page_4_1:
                openQuestionnaire(false);
                break;
            case R.id.test_page_4_2:
                intent = new Intent(context, MyFamilyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.test_page_4_3:
                intent = new Intent(context, MineTestRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.test_page_4_4:
                intent = new Intent(context, TestSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1: ;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
