/*
 * Shows a treatment-evaluation result page built from three integer scores passed as the intent
 * extras score1, score2 and score3. The scores are filled into format strings from resources: the
 * first takes score1 and score3, and the second takes score2 and the sum of all three. setupViews
 * must run first so the TextViews exist in the content view when populateResult looks them up.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.R;

public class TreatmentEvaluatingResultActivity extends HearingBaseActivity{
    private Context context;
    private TextView contentText;
    private TextView resultText1;
    private TextView resultText2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        populateResult();
    }

    private void setupViews(){
        this.context = this;
        View contennt = LayoutInflater.from(context).inflate(R.layout.evaluate_result, null);/*新建一个view 图像*/
        setContentView(contennt);
        initData(contennt);
        // EvaluateAdapter's rows share this layout without its top bar
        contennt.findViewById(R.id.evaluate_top_bar).setVisibility(View.VISIBLE);

        setTitleText(getResources().getString(R.string.treatment_evaluating_result));
        confirmExit = false;
    }

    private void populateResult(){
        resultText1 = (TextView) findViewById(R.id.evaluate_text1);
        resultText2 = (TextView) findViewById(R.id.evaluate_text2);
        contentText = (TextView) findViewById(R.id.textView);

        String contentStr = getResources().getString(R.string.evaluating_result_content);

        String result1 = getResources().getString(R.string.evaluating_result1);
        String result2 = getResources().getString(R.string.evaluating_result2);

        Bundle extras = getIntent().getExtras();
        // Without extras, the raw resource strings are shown unformatted; a key missing from
        // present extras reads as 0. Example: scores 3, 4 and 5 fill result1 with 3 and 5, and
        // result2 with 4 and 12.
        if (extras != null) {
            int score1 = extras.getInt("score1");
            int score2 = extras.getInt("score2");
            int score3 = extras.getInt("score3");

            result1 = String.format(result1, score1, score3);
            result2 = String.format(result2, score2, score1 + score2 + score3);

        }

        contentText.setText(contentStr);
        resultText1.setText(result1);
        resultText2.setText(result2);
    }

}
