/*
 * Shows the More tab: a ListView filled from the More string array, with row taps passed to a
 * TabMoreItemClickListener that holds this activity. The mine_about layout is inflated, and the
 * title bar is set up through the base activity's initData and setTitleText helpers before the
 * list is looked up. onClick sends every click to the base class first, then reacts only to the
 * confirm_ok id, with a toast. shareApp builds a plain-text ACTION_SEND intent and opens the
 * system chooser, titled with the activity title.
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
import com.garratra.hearing.util.AppUtils;

/**
 * 类功能描述：更多
 */
public class TabMoreActivity extends HearingBaseActivity implements View.OnClickListener{
    Context context;
    private ListView listView;
    private TextListAdapter adapter;
    String[] menuItems;
    /**
     * Eleven slots. The null entries are rows with no activity class of their own.
     */
    Class[] activityClasses = { MoreSetActivity.class, MoreNoiseActivity.class,
            FuncHearingAidActivity.class, FuncHearingCircleActivity.class, MoreHelpActivity.class,
            null, MoreFeedbackActivity.class, null, null, null, MoreAboutActivity.class };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setupList();
    }

    private void setupViews(){
        this.context = this;
        View topView = LayoutInflater.from(context).inflate(R.layout.mine_about,null);/*新建一个view 图像*/
        setContentView(topView);
        initData(topView);
        setTitleText("更多");
        hideLeftLayout();
        confirmExit = true;
    }

    private void setupList(){
        listView = (ListView)findViewById(R.id.listView);
        menuItems = context.getResources().getStringArray(R.array.More);
        adapter = new TextListAdapter(context,menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TabMoreItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.confirm_ok:
                AppUtils.showToast(context, "取消");
                break;

        }
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        intent.putExtra(Intent.EXTRA_TEXT, "I have successfully share my message through my app (分享自city丽人馆)");
        // NEW_TASK lets the intent start outside an existing task. createChooser wraps it, so the
        // user picks the target app each time instead of a remembered default.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getTitle()));
    }

}
