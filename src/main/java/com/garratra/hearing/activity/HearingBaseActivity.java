/*
 * Base activity that the other screens extend to share a top bar, one reusable confirm dialog, a
 * choice-list dialog, a sex picker, a code-button countdown and a loading dialog shared across
 * screens. onCreate builds the confirm and choice dialogs once, so their show methods only refill
 * and show them. Subclasses must call initData with their inflated root view before any top-bar
 * method, because the bar fields stay null until then. Clicks from the bar and from the dialogs
 * all arrive at onClick, which subclasses override and chain to through super.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.ChoiceListAdapter;
import com.garratra.hearing.application.MyApplication;
import com.garratra.hearing.callbacks.StringCallback;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.DialogUtils;

import java.util.List;
import java.util.Timer;

public class HearingBaseActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
    public MyApplication app;
    public TextView titleText;
    public TextView leftText;
    public TextView rightText;
    public LinearLayout rightLayout;
    public LinearLayout leftLayout;
    private RelativeLayout rightImageParent;
    private ImageView rightImage;
    Dialog choiceDialog;
    private ListView choiceListView;
    private TextView choiceTitle;
    private Dialog confirmDialog;
    private TextView confirmContent;
    private TextView confirmOk, confirmCancel;
    private Dialog sexDialog;
    private Button femaleButton, maleButton;
    public AppSettings settings;
    /**
     * Cached from settings in onCreate and read again in onResume, so a change made on another
     * screen is seen on return.
     */
    public int userState;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long lastBackTime = 0;
    /**
     * When true, back must be pressed twice within two seconds to finish; when false, one press
     * finishes.
     */
    public boolean confirmExit = false;
    Button codeButton;
    private Timer codeTimer;
    /**
     * Static, so every activity shares one tracked loading dialog and dismissLoading can close it
     * from any screen.
     */
    private static Dialog loadingDialog;
    private int countdownSeconds = 60;
    /**
     * stopCountdown restores this to countdownSeconds (60) so that the next countdown starts from
     * the full value.
     */
    int remainingSeconds = countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();

        app.addActivity(this);
        settings = AppSettings.getInstance(this);
        userState = settings.getUserState();
        // Both dialogs are built here, so showConfirm and showChoiceDialog depend on onCreate
        // having run; before that their views are null.
        initConfirmDialog();
        initChoiceDialog();
    }

    /**
     * 根据组件ID获取一个组件,并强制转换
     */
    protected <T extends View> T findView(int resid) {
        // Unchecked cast: the caller's target type picks T, so a mismatched view type fails with
        // ClassCastException at the caller's assignment, not inside this method.
        return (T) this.findViewById(resid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userState = settings.getUserState();
        com.umeng.a.g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
    }

    /**
     * Every id looked up here must exist in the given layout, or later top-bar calls throw
     * NullPointerException. Only the left layout gets a listener here; setRightAction wires the
     * right one.
     */
    public void initData(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.topBar_title);
        leftText = (TextView) rootView.findViewById(R.id.topBar_left_text);
        rightText = (TextView) rootView.findViewById(R.id.topBar_right_text);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.topBar_right_layout);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.topBar_left_layout);
        leftLayout.setOnClickListener(this);
        rightImage = (ImageView) rootView.findViewById(R.id.topBar_right_image);
        rightImageParent = (RelativeLayout) rootView.findViewById(R.id.topBar_right_image_parent);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void hideLeftLayout() {
        leftLayout.setVisibility(View.GONE);
    }

    public void hideLeftText() {
        leftText.setVisibility(View.GONE);
    }

    /**
     * A null or empty text keeps the current right text and padding, and an imageId of -1 leaves
     * the image parent's visibility unchanged. Later calls only overwrite and never clear, which
     * is how HearingMineActivity2 swaps its edit and finish labels while passing -1.
     */
    public void setRightAction(String text, int imageId) {
        rightLayout.setOnClickListener(this);
        if (!TextUtils.isEmpty(text)) {
            rightText.setText(text);
            final int padding = (int) getResources().getDimension(R.dimen.common_padding_middle);
            rightText.setPadding(padding, 0, padding, 0);
        }
        if (imageId != -1) {
            rightImageParent.setVisibility(View.VISIBLE);
            rightImage.setImageResource(imageId);
        }
    }

    /**
     * The bar's left layout finishes the activity, and the confirm and sex buttons only dismiss
     * their dialog. Subclasses that need to act on a button override this, call super first and
     * then handle their own ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.topBar_left_layout:
                finish();
                break;

            case R.id.confirm_ok:
                dismissConfirm();
                break;
            case R.id.confirm_cancel:
                dismissConfirm();
                break;

            case R.id.sex_female:
                if (sexDialog != null && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
                break;
            case R.id.sex_male:
                if (sexDialog != null && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Overriding so that the user is allowed to click the back button twice
     * before the app actually exits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (confirmExit) {
                // Example: with lastBackTime 0, a press at 10000 ms gives a difference above 2000,
                // so the hint shows and lastBackTime becomes 10000. A press at 11500 gives 1500
                // and finishes; a press at 12500 instead would give 2500, show the hint again and
                // restart the window.
                if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                            .show();
                    lastBackTime = System.currentTimeMillis();
                } else {
                    finish();
                    AppUtils.logDebug("onKeyDown finish();");
                }
            } else {
                finish();
                AppUtils.logDebug("onKeyDown finish();");
            }

        } else {
            // Only non-back keys reach the framework default; the back key is always consumed by
            // returning true.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void initConfirmDialog() {
        confirmDialog = DialogUtils.createDialog(this, R.layout.common_dialog,
                R.style.CustomDialog);
        // Not cancelable, so back and outside touches leave it open; only the ok and cancel
        // buttons dismiss it.
        confirmDialog.setCancelable(false);
        confirmContent = (TextView) confirmDialog
                .findViewById(R.id.confirm_content);
        confirmOk = (TextView) confirmDialog.findViewById(R.id.confirm_ok);
        confirmCancel = (TextView) confirmDialog.findViewById(R.id.confirm_cancel);
        confirmOk.setOnClickListener(this);
        confirmCancel.setOnClickListener(this);
        DialogUtils.setDialogWidth(this, confirmDialog,
                R.dimen.confirm_dialog_width_margin);
    }

    /**
     * Because the dialog is shared, each show method sets visibility and background itself.
     * Without a cancel button, ok gets the full-width bottom background but keeps whatever text it
     * last had. With one, both buttons go back to their default strings.
     */
    public void showConfirm(String content, boolean hasCancelButton) {
        confirmContent.setText(content);
        if (!hasCancelButton) {
            confirmCancel.setVisibility(View.GONE);
            confirmOk.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
        } else {
            // both buttons with their own texts, whatever an earlier confirm left
            confirmCancel.setVisibility(View.VISIBLE);
            confirmCancel.setText(R.string.confirm_cancel);
            confirmOk.setText(R.string.confirm_ok);
            confirmOk.setBackgroundResource(R.drawable.dialog_btn_left_selector);
        }
        confirmContent.setTextSize(18);
        confirmDialog.show();
    }

    /**
     * Single button with caller-given text; the content is drawn at size 12 instead of 18.
     */
    public void showConfirmWithOk(String content, String ok) {
        confirmContent.setText(content);
        confirmCancel.setVisibility(View.GONE);
        confirmOk.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
        confirmOk.setText(ok);
        confirmContent.setTextSize(12);
        confirmDialog.show();
    }

    /**
     * Two buttons with caller-given texts; the ok button takes the left-half background so it sits
     * beside cancel.
     */
    public void showConfirmTwoButtons(String content, String ok, String cancel) {
        confirmCancel.setVisibility(View.VISIBLE);
        confirmOk.setBackgroundResource(R.drawable.dialog_btn_left_selector);

        confirmContent.setText(content);
        confirmContent.setTextSize(18);
        confirmOk.setText(ok);
        confirmCancel.setText(cancel);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Does nothing when the dialog is missing or already hidden, so both confirm buttons can call
     * it unconditionally.
     */
    public void dismissConfirm() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public void initChoiceDialog() {
        choiceDialog = DialogUtils.createDialog(this,
                R.layout.common_choice_dialog, R.style.CustomDialog);
        choiceListView = (ListView) choiceDialog.findViewById(R.id.choice_listView);
        choiceTitle = (TextView) choiceDialog.findViewById(R.id.choice_dialog_title);
        DialogUtils.setDialogWidth(this, choiceDialog,
                R.dimen.choice_dialog_width_margin);
    }

    /**
     * A new adapter and item listener are set on every call, so the list and callback from the
     * latest call replace any earlier ones.
     */
    public void showChoiceDialog(String choiceTitleText, final List<String> list,
                                 final StringCallback stringCallback) {
        choiceTitle.setText(choiceTitleText);
        ChoiceListAdapter adapter = new ChoiceListAdapter(
                getApplicationContext(), list);
        choiceListView.setAdapter(adapter);
        choiceListView.setOnItemClickListener(new DialogItemClickListener(this, stringCallback, list));
        choiceDialog.show();
    }

    /**
     * Builds a new dialog on each call and stores it in sexDialog; onClick dismisses whichever
     * dialog that field holds at the time.
     */
    public void showSexDialog() {
        sexDialog = DialogUtils.createDialog(this,
                R.layout.common_sex_dialog, R.style.CustomDialog);
        femaleButton = (Button) sexDialog.findViewById(R.id.sex_female);
        maleButton = (Button) sexDialog.findViewById(R.id.sex_male);
        femaleButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        sexDialog.show();
    }

    /**
     * The button is disabled and given the unable background before the timer starts. The task
     * first runs after 10 ms and then every 1000 ms.
     */
    public void startCountdown(Button button) {
        this.codeButton = button;
        codeButton.setBackgroundResource(R.drawable.btn_radius_bg_unable);
        codeButton.setEnabled(false);
        codeTimer = new Timer();
        codeTimer.schedule(new CountdownTimerTask(this), 10, 1000);
    }


    /**
     * Acts only while a timer exists. cancel stops future runs and purge drops the cancelled task.
     * The button then gets back its register_code text, its blue selector and its enabled state.
     */
    public void stopCountdown() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer.purge();
            codeTimer = null;
            remainingSeconds = countdownSeconds;
            codeButton.setText(getString(R.string.register_code));
            codeButton.setBackgroundResource(R.drawable.btn_radius_bg_selector_blue);
            codeButton.setEnabled(true);
        }
    }

    /**
     * Skips creation while a loading dialog is showing, so repeated calls do not stack dialogs.
     * Any exception from creating or showing it is printed and not rethrown.
     */
    public static void showLoading(Context context) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            try {
                try {
                    loadingDialog = DialogUtils.createCommonLoadingDialog(context);
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {

            }
        }
    }


    /**
     * Does nothing when no loading dialog is showing, so it can be called after any request
     * whether or not showLoading ran.
     */
    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
