/*
 * Builds the listening-test tab screen. onCreate inflates the tab_listening layout and sets up the
 * shared title bar. It then fills the ListView from the listening_array string resource and passes
 * row taps to a ListeningItemClickListener that holds this activity. setupViews must run before
 * setupList, because the list is found through the content view installed in setupViews.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.TextListAdapter;
import com.garratra.hearing.fragment.ListeningTestFragmentOld;

/**
 * 类功能描述：听力测试的主界面
 */
public class TabListeningActivity extends HearingBaseActivity{
    private TextListAdapter adapter;
    private String[] items;
    Context context;
    private ListView listView;

   /**
    * Four target classes; the first two entries are the same fragment class.
    */
   Class[] tabClasses = { ListeningTestFragmentOld.class,ListeningTestFragmentOld.class, ListeningInterestActivity.class, ListeningQuestionnaireActivity.class };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setupList();
    }

    private void setupViews(){
        this.context = this;
        View topView = LayoutInflater.from(context).inflate(R.layout.tab_listening,null);/*新建一个view 图像*/
        setContentView(topView);
        initData(topView);
        setTitleText("听力测试");
        hideLeftLayout();
        // Set to true on each tab screen here (listening, more, my). The pushed screens, such as
        // ear selection, set it to false.
        confirmExit = true;
    }

    private void setupList(){
        listView = (ListView)findViewById(R.id.listView);
        items = getResources().getStringArray(R.array.listening_array);
        adapter = new TextListAdapter(context,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListeningItemClickListener(this));
    }


}
