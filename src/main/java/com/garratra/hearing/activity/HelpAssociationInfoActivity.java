/*
 * Shows one of four preset panels for an association, chosen by the "position" int extra.
 * initContent reads the extra, titles the screen from Help_association at that index and hides all
 * four panels; showPanel then makes only the matching one visible.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratra.hearing.R;

public class HelpAssociationInfoActivity extends HearingBaseActivity {

	private LinearLayout firstPanel;
	private LinearLayout secondPanel;
	private LinearLayout thirdPanel;
	private LinearLayout fourthPanel;
	
	private TextView descriptionText;
	
	
	private Context context;

	private int position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContent();
		showPanel();
	}

	private void initContent() {
		context = this;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.association_info, null);
		setContentView(rootView);

		initData(rootView);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is absent, so a missing position shows the
			// first panel.
			position = bundle.getInt("position");
		}

		// position must be a valid index into Help_association, or this lookup throws before any
		// panel is shown.
		setTitleText(getResources().getStringArray(R.array.Help_association)[position]);
		hideLeftText();
		confirmExit = false;
		
		
		firstPanel = (LinearLayout) findViewById(R.id.association1);
		secondPanel = (LinearLayout) findViewById(R.id.association2);
		thirdPanel = (LinearLayout) findViewById(R.id.association3);
		fourthPanel = (LinearLayout) findViewById(R.id.association4);
		
		// Hiding all four here lets showPanel reveal just one.
		firstPanel.setVisibility(View.GONE);
		secondPanel.setVisibility(View.GONE);
		thirdPanel.setVisibility(View.GONE);
		fourthPanel.setVisibility(View.GONE);
	}
	
	private void showPanel() {

		descriptionText = (TextView) findViewById(R.id.textView);
		
		switch (position) {
		case 0:
			firstPanel.setVisibility(View.VISIBLE);
			break;
		case 1:
			secondPanel.setVisibility(View.VISIBLE);
			break;
		case 2:
			thirdPanel.setVisibility(View.VISIBLE);
			break;
		case 3:
			fourthPanel.setVisibility(View.VISIBLE);
			break;

		// Any position outside 0 to 3 leaves all four panels hidden.
		default:
			break;
		}

	
	}

}
