/*
 * Shows the My tab, whose menu depends on the inherited userState: the value 1 loads the My_Home
 * array, and any other value loads My_Professional. The list and its adapter are rebuilt in
 * onResume rather than onCreate, so a userState change made while another screen was on top shows
 * on return. openItem maps a row position to the screen to start, using the same userState test,
 * because the two menus order their rows differently.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.TextListAdapter;

public class TabMyActivity extends HearingBaseActivity {
    private Context context;
    private TextListAdapter adapter;
    private ListView listView;
    private String[] items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        this.context = this;
        View contennt = LayoutInflater.from(context).inflate(R.layout.tab_my, null);/*新建一个view 图像*/
        setContentView(contennt);
        confirmExit = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupList();
    }

    private void setupList(){
        listView = (ListView)findViewById(R.id.listView);

        // userState 1 is the ordinary user. Every other value takes the professional menu, not
        // just one specific code.
        if (userState == 1) { // 普通用户
            items = getResources().getStringArray(R.array.My_Home);
        } else { // 专业用户
            items = getResources().getStringArray(R.array.My_Professional);
        }
        adapter = new TextListAdapter(context,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TabMyItemClickListener(this));
    }

    /**
     * Positions 0 and 1 open the same screens for both menus. From 2 on, the targets shift. For
     * ordinary users, HearingMineActivity is at 3, test records at 4 and password change at 5; for
     * professional users they are at 2, 3 and 4. For example, position 4 opens
     * MineTestRecordActivity when userState is 1 and MyUpdatePasswordActivity otherwise. Positions
     * outside 0 to 5 start nothing.
     */
    public void openItem(int position) {
        switch (position) {
            case 0:
                Intent intent0 = new Intent(context, AccountDetailActivity.class);
                startActivity(intent0);
                break;
            case 1:
                Intent intent1 = new Intent(context, MyUserInfoActivity.class);
                startActivity(intent1);
                break;

            case 2:
                if (userState != 1) {// 专业用户
                    Intent intent = new Intent(context, HearingMineActivity.class);
                    startActivity(intent);
                }
                break;

            case 3:
                if (userState == 1) {// 普通用户
                    Intent intent3 = new Intent(context, HearingMineActivity.class);
                    startActivity(intent3);
                } else {
                    Intent intent = new Intent(context, MineTestRecordActivity.class);
                    startActivity(intent);
                }
                break;

            case 4:
                if (userState == 1) {
                    Intent intent4 = new Intent(context, MineTestRecordActivity.class);
                    startActivity(intent4);
                } else {
                    Intent intent4 = new Intent(context, MyUpdatePasswordActivity.class);
                    startActivity(intent4);
                }
                break;

            case 5:
                Intent intent5 = new Intent(context, MyUpdatePasswordActivity.class);
                startActivity(intent5);
                break;
        }
        if (userState == 1) {// 普通用户

        }
    }

}
