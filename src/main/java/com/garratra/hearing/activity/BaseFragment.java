/*
 * Fragment counterpart of BaseActivity. onCreate takes the host activity as its context, registers
 * that activity with the application, loads the settings and user state, and builds a reusable
 * confirm dialog on that context. A host must be attached when onCreate runs, since every step
 * there goes through getActivity(). A subclass calls initTopBar with its view before using the
 * top-bar methods. Here the back area finishes the host activity directly, without the sound pause
 * that BaseActivity performs.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.application.MyApplication;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.DialogUtils;

public class BaseFragment extends Fragment implements View.OnClickListener {
	public MyApplication application;
	public TextView topBarTitle, topBarLeftText, topBarRightText;
	public LinearLayout topBarRightLayout, topBarLeftLayout;
	private ImageView topBarRightImage, topBarLeftImage;
	private RelativeLayout topBarRightImageParent;
	private long lastClickTime = 0;
	private Dialog dialog;
	private TextView dialogContent;
	/**
	 * The host activity, captured once in onCreate; the dialog is built on it.
	 */
	private Context context;
	private TextView dialogOkButton, dialogCancelButton;
	public AppSettings settings;
	/**
	 * Read in onCreate and again in every onResume, so it follows changes made elsewhere.
	 */
	public int userState;
	public boolean isReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		context = getActivity();
		application.addActivity(getActivity());
		settings = AppSettings.getInstance(context);
		userState = settings.getUserState();
		initDialog();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		userState = settings.getUserState();
	}

	/**
	 * Works like BaseActivity.initData but also finds the left image. Only the left area gets a
	 * click listener here.
	 */
	public void initTopBar(View parentView) {
		topBarTitle = (TextView) parentView.findViewById(R.id.topBar_title);
		topBarLeftText = (TextView) parentView.findViewById(R.id.topBar_left_text);
		topBarRightText = (TextView) parentView.findViewById(R.id.topBar_right_text);
		topBarRightLayout = (LinearLayout) parentView.findViewById(R.id.topBar_right_layout);
		topBarLeftLayout = (LinearLayout) parentView.findViewById(R.id.topBar_left_layout);
		topBarLeftLayout.setOnClickListener(this);
		topBarRightImage = (ImageView) parentView.findViewById(R.id.topBar_right_image);
		topBarLeftImage = (ImageView) parentView.findViewById(R.id.topBar_left_image);
		topBarRightImageParent = (RelativeLayout) parentView.findViewById(R.id.topBar_right_image_parent);
	}

	public void setTopBarTitle(String topBarTitle) {
		this.topBarTitle.setText(topBarTitle);
	}

	public void hideLeftLayout() {
		topBarLeftLayout.setVisibility(View.GONE);
	}

	/**
	 * Makes the left area visible. A non-empty text is set with middle padding; an empty or null
	 * text hides the text view instead, and nothing here shows it again. An imageResourceId of -1
	 * keeps the current left image, so showLeftLayout(null, -1) leaves only that image.
	 */
	public void showLeftLayout(String text, int imageResourceId) {
		topBarLeftLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(text)) {
			topBarLeftText.setText(text);
			int contentPadding = (int) getResources().getDimension(R.dimen.common_padding_middle);
			topBarLeftText.setPadding(contentPadding, 0, contentPadding, 0);
		} else {
			topBarLeftText.setVisibility(View.GONE);
		}

		if (imageResourceId != -1) {
			topBarLeftImage.setImageResource(imageResourceId);
		}
	}

	/**
	 * Follows the same rules as the activity version: empty text keeps the old label, and -1 skips
	 * the image. Any other id also makes the image holder visible.
	 */
	public void showRightLayout(String text, int imageResourceId) {
		topBarRightLayout.setOnClickListener(this);
		if (!TextUtils.isEmpty(text)) {
			topBarRightText.setText(text);
			int contentPadding = (int) getResources().getDimension(R.dimen.common_padding_middle);
			topBarRightText.setPadding(contentPadding, 0, contentPadding, 0);
		}
		if (imageResourceId != -1) {
			topBarRightImageParent.setVisibility(View.VISIBLE);
			topBarRightImage.setImageResource(imageResourceId);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Finishes the whole host activity, not just this fragment.
		case R.id.topBar_left_layout:
			getActivity().finish();
			break;
		case R.id.confirm_ok:
			dismissDialog();
			break;
		case R.id.confirm_cancel:
			dismissDialog();
			break;
		}
	}
	
	/**
	 * Uses the context captured in onCreate, so it must run after that field is set.
	 */
	public void initDialog() {
		dialog = DialogUtils.createDialog(context, R.layout.common_dialog, R.style.CustomDialog);
		dialogContent = (TextView) dialog.findViewById(R.id.confirm_content);
		dialogOkButton = (TextView) dialog.findViewById(R.id.confirm_ok);
		dialogCancelButton = (TextView) dialog.findViewById(R.id.confirm_cancel);
		dialogOkButton.setOnClickListener(this);
		dialogCancelButton.setOnClickListener(this);
		DialogUtils.setDialogWidth(getActivity(), dialog, R.dimen.confirm_dialog_width_margin);
	}

	/**
	 * Hiding cancel and switching OK to the bottom background stay on the shared dialog until
	 * showConfirmDialogWithButtons puts them back.
	 */
	public void showConfirmDialog(String content, boolean hasCancelButton) {
		dialogContent.setText(content);
		if (!hasCancelButton) {
			dialogCancelButton.setVisibility(View.GONE);
			dialogOkButton.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		}
		dialog.show();
	}
	
	public void showConfirmDialogWithButtons(String content, String buttonOk, String buttonCancel){
		// Restores the two-button layout first, undoing what an earlier showConfirmDialog(content,
		// false) left on the shared dialog.
		dialogCancelButton.setVisibility(View.VISIBLE);
		dialogOkButton.setBackgroundResource(R.drawable.dialog_btn_left_selector);
		dialogContent.setText(content);
		dialogOkButton.setText(buttonOk);
		dialogCancelButton.setText(buttonCancel);
		dialog.show();
	}

	/**
	 * Does nothing when the dialog is null or not showing.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
