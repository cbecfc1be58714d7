/*
 * Shows the doctor's diagnosis for one listening test, whose id comes in the "id" intent extra.
 * requestDiagnosis posts that id. DoctorSuggestCallback keeps the reply in data and calls
 * showDiagnosis, which switches between the no-diagnosis and has-diagnosis layouts.
 */
package com.garratra.hearing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;

public class DoctorSuggestActivity extends HearingBaseActivity {
    /**
     * Filled by the callback; showDiagnosis reads diagnosisState, diagnosisResult and uploadTime
     * from it.
     */
    HashMap<String, Object> data;

    RelativeLayout noDiagnosisLayout;

    RelativeLayout hasDiagnosisLayout;

    TextView diagnosisContentView;

    TextView diagnosisTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.doctor_suggest_layout, null);
        setContentView(view);
        // The request goes out before the views are bound, while showDiagnosis relies on the view
        // fields that bindViews sets.
        requestDiagnosis();
        bindViews(view);
        initData(view);
        setTitleText(getString(R.string.result_report));
    }

    private void bindViews(View view) {
        noDiagnosisLayout = (RelativeLayout)view.findViewById(R.id.no_diagnosis);
        hasDiagnosisLayout = (RelativeLayout)view.findViewById(R.id.has_diagnosis);
        diagnosisContentView = (TextView)view.findViewById(R.id.has_diagnosis_content);
        diagnosisTimeView = (TextView)view.findViewById(R.id.has_diagnosis_time);
    }

    final void showDiagnosis() {
        String diagnosisState = (String)data.get("diagnosisState");
        // State "0" means no diagnosis yet; any other value shows the result text and the
        // formatted upload time.
        if (diagnosisState.equals("0")) {
            noDiagnosisLayout.setVisibility(View.VISIBLE);
        } else {
            noDiagnosisLayout.setVisibility(View.GONE);
            hasDiagnosisLayout.setVisibility(View.VISIBLE);
            diagnosisContentView.setText((String)data.get("diagnosisResult"));
            diagnosisTimeView.setText(AppUtils.formatTime((String)data.get("uploadTime")));
        }
    }

    private void requestDiagnosis() {

        RequestParams params = new RequestParams();
        params.put("listenTestID", this.getIntent().getStringExtra("id"));
        ApiClient.post(this, params, "http://203.0.113.10:8080/tlyht/user/acquireDiagnosis", new DoctorSuggestCallback(this));
    }
}
