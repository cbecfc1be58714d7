/*
 * Shows the help topics as a text list whose labels come from the Help_array resource, titled with
 * element 4 of the More array. initView must run before setupList, because the list view is looked
 * up in the content view that initView sets. Row clicks go to MoreHelpItemClickListener, which is
 * given this activity.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.TextListAdapter;

public class MoreHelpActivity extends HearingBaseActivity implements View.OnClickListener {

    private ListView listView;
    private TextListAdapter adapter;
    Context context;
    private String[] helpItems;

    /**
     * Five help screens in a fixed order; the field is package-visible, so the listener built with
     * this activity can read it.
     */
    Class[] targetActivities = { HelpFAQActivity.class, HelpHearingCommonActivity.class,
            HelpAudiogramActivity.class, HelpTestActivity.class, HelpAssociationActivity.class };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setupList();
    }

    private void initView() {
        context = this;

        View container = LayoutInflater.from(context).inflate(R.layout.common_list_view, null);
        
        setContentView(container);
        initData(container);
        setTitleText(getResources().getStringArray(R.array.More)[4]);
        
        confirmExit = false;
    }

    private void setupList() {
        listView = (ListView) findViewById(R.id.listView);
        helpItems = getResources().getStringArray(R.array.Help_array);
        adapter = new TextListAdapter(context, helpItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreHelpItemClickListener(this));
    }

    
}
