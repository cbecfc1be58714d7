/*
 * Drives a two-ear hearing test. The user picks the first ear, and dispatchTest opens the test
 * screen that matches AppSettings' test type. Each finished ear comes back through
 * onActivityResult into advanceStage. The first pass shows the finish view, whose button calls
 * switchEar for the other ear. The second pass uploads the 14 values in the static testResults
 * list, as a form or as JSON by type, and finishes the activity. earSign, stageCount and testType
 * are the session state; the host handler lives in a static field.
 */
package com.garratra.hearing.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestStartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The application context stays usable for toasts and the JSON post after advanceStage
     * finishes the activity.
     */
    Context appContext;
    private RadioButton leftEarRadio;
    private LinearLayout prepareLayout;
    private LinearLayout startingLayout;
    private LinearLayout finishLayout;
    private TextView startingTitle;
    private TextView startingEar;
    private TextView finishText;
    private TextView finishTitle;
    private int earSign = 0;// 左耳0，右耳1
    private int stageCount = 0;// 核对阶段次数
    private int testType;// 测试类型
    /**
     * Must hold exactly 14 values for the form upload: the first tested ear's seven, then the
     * other ear's seven.
     */
    public static List<Integer> testResults;// 测试结果数据

    /**
     * Left seven then right seven; resultIndex maps each key to its place in testResults.
     */
    private String[] frequencyKeys = {
            "left125hz","left250hz","left500hz","left1000hz","left2000hz","left4000hz","left8000hz",
            "right125hz","right250hz","right500hz","right1000hz","right2000hz","right4000hz","right8000hz",
    };

    private static Handler handler;
    /**
     * Only this code with RESULT_OK advances the stage in onActivityResult.
     */
    private static final int REQUEST_CODE = 99;

    static TestStartFragment newInstance(Handler h) {
        handler = h;

        TestStartFragment fragment = new TestStartFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's handler, also when the system made this fragment again without newInstance.
        handler = getActivity() instanceof ListeningTestFragmentOld ? ((ListeningTestFragmentOld) getActivity()).handler : ((ListeningTestFamilyFragment) getActivity()).handler;

        appContext = this.getActivity().getApplicationContext();
        // A fresh, empty list each time the fragment is created.
        testResults = new ArrayList<Integer>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_test_start, container, false);

        bindViews(rootView);

        return rootView;
    }

    public void bindViews(View rootView) {
        prepareLayout = (LinearLayout) rootView.findViewById(R.id.test_start_prepare);
        ((Button) rootView.findViewById(R.id.button)).setOnClickListener(this);
        leftEarRadio = (RadioButton) rootView.findViewById(R.id.ear_left);

        startingLayout = (LinearLayout) rootView.findViewById(R.id.starting_view);
        ((Button) rootView.findViewById(R.id.starting_Hearing)).setOnClickListener(this);

        startingTitle = (TextView) rootView.findViewById(R.id.starting_Hearing_title);
        startingEar  = (TextView) rootView.findViewById(R.id.starting_Hearing_ear);
        finishLayout = (LinearLayout) rootView.findViewById(R.id.finish_view);
        finishText = (TextView) rootView.findViewById(R.id.test_finish_text);
        finishTitle = (TextView) rootView.findViewById(R.id.test_finish_title);
        ((Button) rootView.findViewById(R.id.finish_Hearing)).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showEarPrompt(int earSign) {
        String title = "";
        String content = "";
        String earStr = "";
        if (earSign == 0) {
            title = getString(R.string.test_start_left);
            content = getString(R.string.test_starting_content);
            earStr = getString(R.string.ear_left);
        } else {
            title = getString(R.string.test_start_right);
            content = getString(R.string.test_starting_content);
            earStr = getString(R.string.ear_right);
        }

        startingTitle.setText(title);

        // The content text takes the ear name as its format argument; for example, earSign 1
        // inserts the right-ear string.
        content = String.format(content, earStr);
        startingEar.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // dispatchTest reads the radio again, so both places set the same value.
                if (leftEarRadio.isChecked())
                    this.earSign = 0;
                else
                    this.earSign = 1;
                dispatchTest();
                break;
            case R.id.starting_Hearing:
                advanceStage();
                break;
            case R.id.finish_Hearing:
                switchEar();
                break;
            default:
                break;
        }
    }

    /**
     * 调取测试流程
     */
    public void dispatchTest() {
        if (leftEarRadio.isChecked())
            this.earSign = 0;
        else
            this.earSign = 1;

        // Read fresh on each dispatch; types other than 0 to 4 do nothing.
        testType = AppSettings.getTestType();
        if (testType == 0) {
            openPrimaryTest();
        } else if(testType==1||testType==2){
            openAdvancedWithLists();
        }else if (testType == 3) {
            // Type 3 leaves the next step to the host, with the ear in arg1.
            sendHandlerMessage();
        }else if (testType == 4) {
            openAdvancedBasic();
        }
    }

    /**
     *显示开始界面
     */
    public void showStartingView() {
        showEarPrompt(this.earSign);

        this.prepareLayout.setVisibility(View.GONE);
        this.startingLayout.setVisibility(View.VISIBLE);
    }

    /**
     *阶段前进
     */
    public void advanceStage() {
        // The first call shows the finish view for the ear just tested. The second, and any later
        // call, uploads the results and finishes the activity.
        stageCount++;

        if (stageCount < 2) {
            String topLabel = "";
            String middleText = "";
            if (this.earSign == 0) {
                topLabel = getString(R.string.test_finish_left);
                middleText = getString(R.string.test_start_left);
            } else {
                topLabel = getString(R.string.test_finish_right);
                middleText = getString(R.string.test_start_right);
            }
            this.finishText.setText(topLabel);
            this.finishTitle.setText(middleText);

            this.prepareLayout.setVisibility(View.GONE);
            this.startingLayout.setVisibility(View.GONE);
            this.finishLayout.setVisibility(View.VISIBLE);
        } else {
            // 结果处理
            for (int i = 0; i < testResults.size(); i++)
                AppUtils.log(i + "===listDBS==" + String.valueOf(testResults.get(i)));

            // Type 4 posts JSON; the others use the form upload, which returns early unless
            // exactly 14 values are present.
            if (testType == 4) {
                uploadResultsJson();
            } else {
                uploadResults();
            }
            // For type 3 the basic result screen is opened after the finish call.
            this.getActivity().finish();
            if (testType == 3)
                startActivity(new Intent(appContext, TestBasicResultActivity.class));
        }
    }

    /**
     * 切换到另一侧耳朵
     */
    public void switchEar() {
        // Flips the ear, then dispatches as dispatchTest does but without reading the radio.
        if (this.earSign == 0) {
            this.earSign = 1;
        } else {
            this.earSign = 0;
        }

        testType = AppSettings.getTestType();
        if (testType == 0) {
            openPrimaryTest();
        } else if(testType==1||testType==2){
            openAdvancedWithLists();
        }else if (testType == 3) {
            sendHandlerMessage();
        }else if (testType == 4) {
            openAdvancedBasic();
        }
    }

    public void openAdvancedWithLists() {
        Intent intent = new Intent(this.getActivity(), TestAdvancedActivity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("earSign", this.earSign);
        // The static preset arrays from TestVolumeFragment; the log lines below need both to be
        // non-null and non-empty.
        bundle.putStringArray("left", TestVolumeFragment.leftPresets);
        bundle.putStringArray("right", TestVolumeFragment.rightPresets);
        AppUtils.log("leftEars==" + TestVolumeFragment.leftPresets[0]);
        AppUtils.log("rightEars==" + TestVolumeFragment.rightPresets[0]);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_CODE);

        // The host activity finishes right after the test is started.
        this.getActivity().finish();
    }

    public void openPrimaryTest() {
        Intent intent = new Intent(this.getActivity(), TestBasicActivity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("earSign", this.earSign);
        bundle.putStringArray("left", TestVolumeFragment.leftPresets);
        bundle.putStringArray("right", TestVolumeFragment.rightPresets);
        // Unlike openAdvancedWithLists, the host stays open here, so onActivityResult can advance
        // the stage.
        bundle.putBoolean("isPrimary", true);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_CODE);
    }

    public void sendHandlerMessage() {
        Message msg = Message.obtain();
        // what 2 with the ear in arg1 is the message this fragment sends to the host handler.
        msg.what = 2;
        msg.arg1 = this.earSign;

        handler.sendMessage(msg);
    }

    /**
     * 打开测试界面，只传耳朵标记
     */
    public void openAdvancedBasic() {
        Intent intent = new Intent(this.getActivity(), TestAdvancedActivityFamily.class);
        Bundle bundle = new Bundle();

        bundle.putInt("earSign", this.earSign);
        intent.putExtras(bundle);

        // Started without a result code, so this path never returns to advanceStage through
        // onActivityResult.
        startActivity(intent);

        this.getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = this.getActivity();
        // A cancelled or failed test leaves the current view unchanged.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    advanceStage();
                    break;
            }
        }
    }

    /**
     * testResults holds the ear tested first, then the other; earSign is now the ear tested last.
     * Returns where the value of frequencyKeys[key] stands in it.
     */
    private int resultIndex(int key) {
        // If the left ear was tested last (earSign 0), the right came first. Key 0 (left125hz)
        // then reads index 7, and key 7 (right125hz) reads index 0. If the right was last, keys
        // map straight through.
        return this.earSign == 0 ? (key + 7) % 14 : key;
    }

    /**
     * 上传测试结果
     */
    public void uploadResults() {

        if (testResults == null || testResults.size() != 14)
            return;

        RequestParams params = new RequestParams();

        for (int i = 0; i < frequencyKeys.length; i++) {
            // Values are sent as Integer parameters under the fixed key names.
            params.put(frequencyKeys[i], testResults.get(resultIndex(i)));
        }
        // Base is "1" only for test type 3.
        if (testType == 3)
            params.put("Base", "1");
        else
            params.put("Base", "0");

        ApiClient.post(
                this.getActivity(),
                params,
                "http://203.0.113.10:8080/tlyht/user/diagnose",
                new SaveResultCallback(this));
    }

    public void uploadResultsJson() {
        String personId = AppSettings.getPersonId();
        JSONObject j = new JSONObject();
        try {
            JSONObject p = new JSONObject();
            p.put("id", personId);

            // The JSON body carries base 0, a person object holding the stored id, then the 14
            // keyed values.
            j.put("base", 0);
            j.put("person", p);

            for (int i = 0; i < frequencyKeys.length; i++) {

                // A JSONException stops filling, but the partly built object is still posted
                // below.
                j.put(frequencyKeys[i], testResults.get(resultIndex(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppUtils.log("json==" + j.toString());

        ApiClient.postJson(
                appContext,
                "http://203.0.113.10:8080/tlyht/user/diagnoseJon",
                j.toString(),
                new DiagnoseCallback(this));
    }
}
