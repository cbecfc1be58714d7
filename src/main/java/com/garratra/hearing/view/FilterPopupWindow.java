/*
 * Full-screen popup that offers filter choices and reports the tapped one to the caller's Handler
 * as an empty message code. The constructor inflates filter_popup and makes this class the click
 * listener of its six text views. It also makes the window focusable with a transparent background
 * and passes touches on the content to PopupTouchListener, which dismisses the popup when a touch
 * is released above the panel.
 */
package com.garratra.hearing.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garratra.hearing.R;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

	private static final String TAG = "SharePopupWindow";
	/**
	 * Public so that PopupTouchListener can find the share_popup panel inside it.
	 */
	public View contentView;
	private Context context;
	private TextView allText ,cancelText,oneText, fiveText, tenText, fiftyText;
	private Handler handler;


	public FilterPopupWindow(Context context,Handler handler) {
		super(context);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler=handler;
		contentView = inflater.inflate(R.layout.filter_popup, null);
		initViews();

		setContentView(contentView);

		// Matching the parent in both directions makes the window cover the screen, so touches
		// beside the panel still reach contentView's touch listener.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);		
		setAnimationStyle(R.style.AnimShare);
		
		// Colour 0 is fully transparent, so the screen beneath shows around the panel.
		setBackgroundDrawable(new ColorDrawable(0));
		contentView.setOnTouchListener(new PopupTouchListener(this));

	
	}
	

	private void initViews() {
		//cancel
		cancelText=(TextView)contentView.findViewById(R.id.search_cancel);
		cancelText.setOnClickListener(this);
		//all
		allText = (TextView)contentView.findViewById(R.id.search_all);
		allText.setOnClickListener(this);
		oneText = (TextView)contentView.findViewById(R.id.search_1);
		oneText.setOnClickListener(this);
		fiveText = (TextView)contentView.findViewById(R.id.search_5);
		fiveText.setOnClickListener(this);
		tenText = (TextView)contentView.findViewById(R.id.search_10);
		tenText.setOnClickListener(this);
		fiftyText = (TextView)contentView.findViewById(R.id.search_50);
		fiftyText.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		// Dismissed before the switch, so every choice, cancel included, closes the popup.
		this.dismiss();
		// Codes are 0 for cancel, 1 to 4 for search_1, search_5, search_10 and search_50 in that
		// order, and 5 for search_all; the receiving handler must map them the same way.
		switch (viewid) {
		case R.id.search_cancel:
			handler.sendEmptyMessage(0);
			break;
		case R.id.search_1:
			handler.sendEmptyMessage(1);
			break;
		case R.id.search_5:
			handler.sendEmptyMessage(2);
			break;
		case R.id.search_10:
			handler.sendEmptyMessage(3);
			break;
		case R.id.search_50:
			handler.sendEmptyMessage(4);
			break;
		case R.id.search_all:
			handler.sendEmptyMessage(5);
			break;
		default:
			this.dismiss();
			break;
		}
	}

}
