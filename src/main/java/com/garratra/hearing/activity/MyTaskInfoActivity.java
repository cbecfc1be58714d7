/*
 * Shows the task list and hides each row whose task is already done, judged from a flag string and
 * from profile fields in settings. The activity's result starts at 99. Row handlers either set a
 * result code from 17 to 20 and finish, so the caller can act on it, or start another screen and
 * finish while keeping 99. The share row opens a share and leaves this screen open.
 */
package com.garratra.hearing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ShareHelper;
import com.umeng.socialize.media.j;

/**
 * 任务详情界面
 *
 */
public class MyTaskInfoActivity extends HearingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.my_task_info_layou, null);
        setContentView(layoutView);
        initData(layoutView);
        setTitleText(getString(R.string.my_task_info));
        setRightAction(null, R.drawable.task_info_right);
        updateTaskVisibility(layoutView);
		// Any exit that no row handler overrides, such as the back button, returns 99 to the
		// caller.
		setResult(99);
    }

    private void updateTaskVisibility(View layout) {
        // Positions 0–4 hide task_1 to task_5 when they hold '1', while position 5 hides the daily
        // row when it is '0'; the string must have at least six characters.
        String task_flag = settings.getTaskFlags();
        if (task_flag.charAt(0) == '1') {
            ((LinearLayout) layout.findViewById(R.id.task_1)).setVisibility(View.GONE);
        }
        if (task_flag.charAt(1) == '1') {
            ((LinearLayout) layout.findViewById(R.id.task_2)).setVisibility(View.GONE);
        }
        if (task_flag.charAt(2) == '1') {
            ((LinearLayout) layout.findViewById(R.id.task_3)).setVisibility(View.GONE);
        }
        if (task_flag.charAt(3) == '1') {
            ((LinearLayout) layout.findViewById(R.id.task_4)).setVisibility(View.GONE);
        }

        if (task_flag.charAt(4) == '1') {
            ((LinearLayout) layout.findViewById(R.id.task_5)).setVisibility(View.GONE);
        }

        if (task_flag.charAt(5) == '0') {//每日签到
            ((LinearLayout) layout.findViewById(R.id.task_day)).setVisibility(View.GONE);
        }
        // The character at position 5 is put into the title format. For example, flags "110103"
        // put "3" into the title.
        char cur_day = task_flag.charAt(5);
        String task_title = getString(R.string.task_info_title);
        //任务标题更新未完成的任务数
        ((TextView) layout.findViewById(R.id.task_title)).setText(String.format(task_title, String.valueOf(cur_day)));

        // Each of tasks 6–9 that is found done hides its row and lowers the count. If address and
        // mobile are set, the count ends at 2 and the header stays; only when all four are done
        // does it reach 0 and hide task_new.
        int task_count = 4;//6,7,8,9
        String address = settings.getAddress();
        // The literal text "null" is treated as missing, the same as null or empty.
        if (address != null && !TextUtils.isEmpty(address) && !address.equals("null")) {//如果地址填好了
            ((LinearLayout) layout.findViewById(R.id.task_6)).setVisibility(View.GONE);
            task_count--;
        }

        String deviceID = settings.getDeviceId();
        if (deviceID != null && !TextUtils.isEmpty(deviceID) && !deviceID.equals("null")) {//如果有设备ID号
            ((LinearLayout) layout.findViewById(R.id.task_7)).setVisibility(View.GONE);
            task_count--;
        }

        String mobile = settings.getMobile();
        // The mobile must be non-empty and also pass AppUtils.isMobileNumber.
        if (!TextUtils.isEmpty(mobile) && AppUtils.isMobileNumber(mobile)) {
            ((LinearLayout) layout.findViewById(R.id.task_8)).setVisibility(View.GONE);
            task_count--;
        }

        // Any balance above zero counts this task as done.
        if (settings.getAccountBalance() > 0) {
            ((LinearLayout) layout.findViewById(R.id.task_9)).setVisibility(View.GONE);
            task_count--;
        }

        if (task_count <= 0)
            ((LinearLayout) layout.findViewById(R.id.task_new)).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBar_right_layout:
                // The top-right action shows only a confirmation dialog with the hint text.
                showConfirm(getString(R.string.task_info_hint), false);
                break;
        }
    }

    public void onItemClick1(View v) {
        // The result codes 17, 18, 19 and 20 tell the calling screen which task was picked; it
        // acts on them after this screen finishes.
        setResult(17);
        finish();
    }

    public void onItemClick2(View v) {
        setResult(18);
        finish();
    }

    //圈子
    public void onItemClick3(View v) {
        // Rows that open a screen finish this one without changing the result, so the caller
        // receives 99.
        Intent intent = new Intent(MyTaskInfoActivity.this, FuncHearingCircleActivity.class);
        startActivity(intent);
        finish();
    }

    //分享
    public void onItemClick4(View v) {
        // Builds the share image from a remote picture address and passes it with the share text;
        // TaskShareListener gets this activity, and the screen stays open.
        j image = new j(this, "http://203.0.113.10:8080/tlyht/user/product/QR_code.png");

        ShareHelper.getInstance(this).shareWithListener(null, null, "声悦，注册送红包！（http://www.share-app.example/）", image, new TaskShareListener(MyTaskInfoActivity.this));
    }

    public void onItemClick5(View v) {
        setResult(19);
        finish();
    }

    //绑定手机
    public void onItemClick6(View v) {
        startActivity(new Intent(this, UserBoundPhoneActivity.class));
        finish();
    }

    //绑定设备
    public void onItemClick7(View v) {
        setResult(20);
        finish();
    }

    //修改个人信息
    public void onItemClick8(View v) {
        startActivity(new Intent(this, MyUserInfoActivity.class));
        finish();
    }

    //账户明细
    public void onItemClick9(View v) {
        startActivity(new Intent(this, AccountDetailActivity.class));
        finish();
    }
}
