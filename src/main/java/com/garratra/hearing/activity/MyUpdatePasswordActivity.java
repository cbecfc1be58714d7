/*
 * Lets the user change their password. Three inputs are checked locally in a fixed order; if all
 * pass, the stored phone, the old password and the new password are posted to the server, and
 * UpdatePasswordCallback receives the result. initViews wires the finish button to this activity's
 * onClick, which calls submitPasswordChange.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.util.AppUtils;
import com.loopj.android.http.RequestParams;

public class MyUpdatePasswordActivity extends HearingBaseActivity {
    private static final String TAG = "MyUpdatePasswordActivity";

    Context context;
    private EditText currentPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button finishButton;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        View layoutView = LayoutInflater.from(context).inflate(R.layout.my_update_password, null);
        setContentView(layoutView);
        initData(layoutView);
        // The title is the sixth entry of the My_Home string array.
        setTitleText(getResources().getStringArray(R.array.My_Home)[5]);
        // settings is fetched again from the AppSettings singleton after initData;
        // submitPasswordChange reads the phone from it.
        settings = AppSettings.getInstance(context);
        currentPasswordInput = (EditText) findViewById(R.id.update_password_current);
        newPasswordInput = (EditText) findViewById(R.id.update_password);
        confirmPasswordInput = (EditText) findViewById(R.id.update_password_config);
        finishButton = (Button) findViewById(R.id.update_finish);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_finish:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    /**
     * 提交密码修改
     */
    public void submitPasswordChange() {
        // The phone is read at submit time, so the value stored most recently is the one sent.
        phone = settings.getPhone();
        // Entries 0–4 of error_password line up with the five checks below in order, so the array
        // needs at least five entries.
        String[] message = getResources().getStringArray(R.array.error_password);
        // Every input is trimmed, so text made only of spaces counts as empty and spaces around a
        // password are never sent.
        String currentPassword = currentPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(currentPassword)) {
            AppUtils.showToast(context, message[0]);
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            AppUtils.showToast(context, message[1]);
            return;
        } else if (newPassword.length() < 6) {
            AppUtils.showToast(context, message[2]);
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            AppUtils.showToast(context, message[3]);
            return;
        } else if (!newPassword.equals(confirmPassword)) {
            AppUtils.showToast(context, message[4]);
            return;
        }

        // Reached only when every check passes; the first check that fails shows one toast and
        // returns.
        RequestParams param = new RequestParams();
        param.put("phone", phone);
        param.put("oldPassword", currentPassword);
        param.put("password", newPassword);
        // The request runs asynchronously, and its outcome is handled in UpdatePasswordCallback,
        // not here.
        ApiClient.request(context, param, "http://203.0.113.10:8080/tlyht/user/modifyPassword",
                new UpdatePasswordCallback(MyUpdatePasswordActivity.this));
    }

}
