/*
 * onCreate must run before anything else: in this order it registers the activity with the
 * application, loads the settings and user state, and builds the dialog. A subclass then calls
 * initData with its inflated layout, because every top-bar method reads the views that lookup
 * fills. A subclass that overrides onClick must pass ids it does not handle to super.onClick, or
 * the dialog buttons and the back area do nothing.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.application.MyApplication;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.DialogUtils;
import com.garratra.hearing.util.SoundPlayer;

/**
 * Shared base for activities. It wires the top bar, keeps one reusable confirm dialog, caches the
 * user state and routes back navigation through finishAndPauseSound.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public MyApplication application;
	public TextView topBarTitle, topBarLeftText, topBarRightText;
	public LinearLayout topBarRightLayout, topBarLeftLayout;
	private ImageView topBarRightImage;
	private RelativeLayout topBarRightImageParent;
	private long lastClickTime = 0;
	private Dialog dialog;
	private TextView dialogContent;
	private TextView dialogOkButton, dialogCancelButton;
	public AppSettings settings;
	/**
	 * Read from the settings in onCreate and read again in every onResume, so a change made while
	 * another screen was in front is seen on return.
	 */
	public int userState;
	public boolean isReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		application.addActivity(this);
		settings = AppSettings.getInstance(BaseActivity.this);
		userState = settings.getUserState();
		// The dialog is built once here, so either show method can be called any time after
		// onCreate.
		initDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		userState = settings.getUserState();
	}

	/**
	 * Finds the top-bar views inside parentView, which must contain the topBar ids. Only the left
	 * area gets its click listener here; the right one gets it in showRightLayout.
	 */
	public void initData(View parentView) {
		topBarTitle = (TextView) parentView.findViewById(R.id.topBar_title);
		topBarLeftText = (TextView) parentView.findViewById(R.id.topBar_left_text);
		topBarRightText = (TextView) parentView.findViewById(R.id.topBar_right_text);
		topBarRightLayout = (LinearLayout) parentView.findViewById(R.id.topBar_right_layout);
		topBarLeftLayout = (LinearLayout) parentView.findViewById(R.id.topBar_left_layout);
		topBarLeftLayout.setOnClickListener(this);
		topBarRightImage = (ImageView) parentView.findViewById(R.id.topBar_right_image);
		topBarRightImageParent = (RelativeLayout) parentView.findViewById(R.id.topBar_right_image_parent);
	}

	public void setTopBarTitle(String topBarTitle) {
		this.topBarTitle.setText(topBarTitle);
	}

	public void hideLeftLayout() {
		topBarLeftLayout.setVisibility(View.GONE);
	}

	/**
	 * Text and image are both optional. An empty text keeps the current label, and an
	 * imageResourceId of -1 leaves the image holder untouched; any other id makes the holder
	 * visible. For example, showRightLayout("", -1) only makes the right area clickable.
	 */
	public void showRightLayout(String text, int imageResourceId) {
		topBarRightLayout.setOnClickListener(this);
		if (!TextUtils.isEmpty(text)) {
			topBarRightText.setText(text);
			// getDimension returns pixels as a float, and the cast drops the fraction.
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
		case R.id.topBar_left_layout:
			finishAndPauseSound();
			break;
		case R.id.confirm_ok:
			dismissDialog();
			break;
		case R.id.confirm_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key takes the same path as the top-bar back area, and the event is still passed
		// on to the superclass afterwards.
		case KeyEvent.KEYCODE_BACK://返回键
			finishAndPauseSound();
               break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void initDialog() {
		dialog = DialogUtils.createDialog(this, R.layout.common_dialog, R.style.CustomDialog);
		dialogContent = (TextView) dialog.findViewById(R.id.confirm_content);
		dialogOkButton = (TextView) dialog.findViewById(R.id.confirm_ok);
		dialogCancelButton = (TextView) dialog.findViewById(R.id.confirm_cancel);
		dialogOkButton.setOnClickListener(this);
		dialogCancelButton.setOnClickListener(this);
		DialogUtils.setDialogWidth(this, dialog, R.dimen.confirm_dialog_width_margin);
	}

	/**
	 * With hasCancelButton false, the cancel button is hidden and OK gets the bottom-button
	 * background. Both changes stay on the shared dialog for later calls.
	 */
	public void showConfirmDialog(String content, boolean hasCancelButton) {
		dialogContent.setText(content);
		if (!hasCancelButton) {
			dialogCancelButton.setVisibility(View.GONE);
			dialogOkButton.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
		}
		dialog.show();
	}
	
	/**
	 * Replaces the content and both labels. The labels stay on the shared dialog for later
	 * showConfirmDialog calls, which set only the content.
	 */
	public void showConfirmDialogWithButtons(String content, String buttonOk, String buttonCancel){
		dialogContent.setText(content);
		dialogOkButton.setText(buttonOk);
		dialogCancelButton.setText(buttonCancel);
		dialog.show();
	}

	/**
	 * Does nothing when the dialog is null or not showing, so both buttons and subclasses can call
	 * it at any time.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * finish() only asks the system to close the activity, so the sound check below still runs
	 * within this call.
	 */
	public void finishAndPauseSound() {
		finish();
		//关闭音乐
		if (SoundPlayer.getInstance(getApplicationContext()).isPlayingSafely()) {
			SoundPlayer.getInstance(getApplicationContext()).pause();
		}
	}

}
