/*
 * Shows a prompt screen. It inflates its layout, makes the logo text visible with the
 * version_Family string, and keeps the standard and add buttons hidden. No title is set and no
 * click handlers are registered here.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.R;

public class MyFamilyPromptActivity extends HearingBaseActivity implements View.OnClickListener {

    private Context context;
    private TextView logoText;
    private ImageView logoImage;
    private Button standardButton;
    private Button addButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        context = this;
        View rootView = LayoutInflater.from(context).inflate(R.layout.my_family_prompt, null);
        setContentView(rootView);
        
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        logoText = (TextView) findViewById(R.id.logo_text);
        logoText.setText(getString(R.string.version_Family));
        logoText.setVisibility(View.VISIBLE);
        standardButton = (Button) rootView.findViewById(R.id.listening_family_standard);
        addButton = (Button) rootView.findViewById(R.id.listening_family_add);
        // INVISIBLE rather than GONE, so the two buttons still take up their space in the layout.
        standardButton.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.INVISIBLE);
    }

}
