/*
 * Lets the user type an amount and posts it to the server as a recharge deal record. onCreate
 * inflates and titles the screen before bindViews looks up the input and button, because
 * findViewById only works once the content view is set. A click on the recharge button checks that
 * the amount is not blank, shows a loading dialog and sends a JSON body through
 * ApiClient.postJson. The reply goes to RechargeOrderCallback.
 */
package com.garratra.hearing.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garratra.hearing.R;
import com.garratra.hearing.codec.DataRequester;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountRechargeActivity extends HearingBaseActivity implements View.OnClickListener {

    DataRequester requester;
    float balance = 0;
    Dialog loadingDialog;
    Context context;

    private EditText moneyInput;
    private Button rechargeButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initView();
        bindViews();
    }

    private void bindViews() {
        moneyInput = (EditText) findViewById(R.id.recharge_money);
        
        rechargeButton = (Button) findViewById(R.id.recharge_account_btn);
        rechargeButton.setOnClickListener(this);
        
        // resultHandler is set by a field initializer, so it already exists when onCreate reaches
        // this line.
        requester = new DataRequester(resultHandler);
    }

    private void initView() {
        context = this;
        View rootView = LayoutInflater.from(context).inflate(R.layout.my_account_recharge, null);
        setContentView(rootView);
        initData(rootView);
        String[] menuItems = null;
        String title = "";
        // userState comes from the base class. A value of 1 takes the title from the first entry
        // of the My_Home array; any other value takes it from My_Professional.
        if (this.userState == 1) {
            menuItems = getResources().getStringArray(R.array.My_Home);
            title = menuItems[0];
        } else {
            menuItems = getResources().getStringArray(R.array.My_Professional);
            title = menuItems[0];
        }
        setTitleText(title);
        confirmExit = false;
        
        loadingDialog = DialogUtils.createCommonLoadingDialog(context);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.recharge_account_btn:
            String money = moneyInput.getText().toString().trim();
            // The check runs on trimmed text, so input made only of spaces is also refused with a
            // toast and nothing is sent. Otherwise the text is passed on without being parsed.
            if (TextUtils.isEmpty(money)) {
                AppUtils.showToast(context, "请先输入充值金额");
                return;
            }
            recharge(money);
            break;
        }
    }
    
    public void recharge(String money) {
        // The dialog is created once in initView, so recharge must not run before initView has.
        loadingDialog.show();
        AppUtils.logDebug("money===" + money);
        
        JSONObject json = new JSONObject();
        JSONObject userObj = new JSONObject();
        try {
            // dealAmount carries the amount as the typed string, and content embeds the same
            // string in a description. The user is identified by a nested object that holds only
            // the id from AppSettings.
            json.put("dealAmount", money);
            json.put("content", "账户充值" + money + "元");
            json.put("recharge", true); // 充值记录
            userObj.put("id", AppSettings.getUserId());
            json.put("user", userObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://203.0.113.10:8080/tlyht/user/addDealRecord";
        ApiClient.postJson(context, url, json.toString(), new RechargeOrderCallback(this));
    }
    
    private static final int RECHARGE_FLAG = 1;
    private Handler resultHandler = new PayResultHandler(this);
    
    Handler handler = new RechargeResultHandler(this);
}
