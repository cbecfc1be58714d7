/*
 * Builds themed Android dialogs from layout resources and sizes them against the screen.
 * createDialog is the base that the two loading-dialog builders call; they then adjust
 * cancelability and wire up views. The width helpers are applied separately, to a dialog that has
 * already been built.
 */
package com.garratra.hearing.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.R;

public class DialogUtils {

	/**
	 * Dialogs start out cancelable, so the back key dismisses them. A builder that needs a
	 * blocking dialog must reset this afterwards, as createLoadingDialog does.
	 */
	public static Dialog createDialog(Context context, int layoutId,
			int styleResId) {
		Dialog customDialog = new Dialog(context, styleResId);
		customDialog.setContentView(layoutId);
		customDialog.setCancelable(true);
		customDialog.setTitle("hhh");
		return customDialog;
	}

	public static Dialog createLoadingDialog(Context context, String text) {
		Dialog customDialog = DialogUtils.createDialog(context,
				R.layout.loading_progress, R.style.CustomDialog);
		TextView contentView = (TextView) customDialog
				.findViewById(R.id.dialog_content);
		// This overrides the cancelable default from createDialog, so the back key cannot close
		// the loading dialog. Apart from code, the cancel image wired below is the only way to
		// dismiss it. The layout must contain dialog_content and imageView_cancle; otherwise
		// findViewById returns null and the following calls throw.
		customDialog.setCancelable(false);
		contentView.setText(text);
		ImageView cancleView = (ImageView) customDialog
				.findViewById(R.id.imageView_cancle);
		cancleView.setOnClickListener(new DismissClickListener(customDialog));
		return customDialog;
	}

	public static Dialog createCommonLoadingDialog(Context context) {
		Dialog customDialog = DialogUtils.createDialog(context,
				R.layout.common_loading_dialog, R.style.CustomDialog);
		customDialog.setCancelable(true);
		return customDialog;

	}

	public static void setDialogWidth(Activity activity, Dialog dialog,
			int dimenId) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// getDimension returns pixels as a float, which the cast truncates. For example, a
		// 1080-pixel display with a 60dp margin at density 3 (180 px) gives a dialog 900 px wide.
		int width = (int) activity.getResources().getDimension(dimenId);
		params.width = display.getWidth() - width;
		dialog.getWindow().setAttributes(params);

	}

	public static void setDefaultDialogWidth(Activity activity, Dialog dialog) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// This is the same calculation as setDialogWidth, with the margin fixed to
		// song_dialog_width_margin.
		int width = (int) activity.getResources().getDimension(
				R.dimen.song_dialog_width_margin);
		params.width = display.getWidth() - width;
		dialog.getWindow().setAttributes(params);
	}
}
