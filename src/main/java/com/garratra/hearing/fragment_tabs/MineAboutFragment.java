/*
 * Shows the "more" page as a list: menu labels come from the More string array, and a click on a
 * row is handled by MoreItemClickListener, which receives this fragment. The fragment also offers
 * shareApp, which sends a fixed plain-text message through the system chooser, and it answers the
 * confirm_ok click with a toast.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.activity.FuncHearingAidActivity;
import com.garratra.hearing.activity.FuncHearingCircleActivity;
import com.garratra.hearing.activity.MoreAboutActivity;
import com.garratra.hearing.activity.MoreFeedbackActivity;
import com.garratra.hearing.activity.MoreHelpActivity;
import com.garratra.hearing.activity.MoreNoiseActivity;
import com.garratra.hearing.activity.MoreSetActivity;
import com.garratra.hearing.adapter.TextListAdapter;
import com.garratra.hearing.util.AppUtils;

public class MineAboutFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Host activity, set in init; it is package-private so that same-package helpers given this
     * fragment can use it.
     */
    Context context;

    private ListView listView;

    private TextListAdapter adapter;

    /**
     * Eleven entries, four of them null, for rows that have no activity class here. An entry's
     * index is its position in this array, to be matched against menuItems.
     */
    Class[] menuActivities = new Class[]{
            MoreSetActivity.class,
            MoreNoiseActivity.class,
            FuncHearingAidActivity.class,
            FuncHearingCircleActivity.class,
            MoreHelpActivity.class,
            null,
            MoreFeedbackActivity.class,
            null,
            null,
            null,
            MoreAboutActivity.class,
    };

    /**
     * Labels from R.array.More; the list shows them in array order.
     */
    String[] menuItems;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_about, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // The context must be set before initListView, because the adapter is built with it.
        context = getActivity();
        initTopBar(view);
        setTopBarTitle("更多");
        hideLeftLayout();
        isReady = true;
        initListView(view);
    }

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        // The labels are loaded once per view creation; changing the array's order or length moves
        // them out of step with menuActivities.
        menuItems = getResources().getStringArray(R.array.More);
        adapter = new TextListAdapter(context, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // BaseFragment handles the click first, and then only confirm_ok is answered here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirm_ok:
                AppUtils.showToast(context, "取消");
                break;
        }
    }

    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "I have successfully share my message through my app (分享自DemoApp)";
        String shareSub = "Share";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // FLAG_ACTIVITY_NEW_TASK lets the share activity start in a task of its own.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is titled with the host activity's title.
        startActivity(Intent.createChooser(sharingIntent, getActivity().getTitle()));
    }
}
