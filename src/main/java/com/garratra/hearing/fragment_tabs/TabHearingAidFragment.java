/*
 * Shows the hearing-aid shop screen: a grid of shop names from a string array, a keyword search
 * box, and a top-bar button to the write page. A search posts page 1 of ten rows to the shop
 * endpoint; SearchResultCallback hands the reply back to onSearchResult, which opens the search
 * page when rows came back. Grid touches also feed a GestureDetector that counts flings and opens
 * the write page on the sixth; the count resets after that and on every resume.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.HearingBaseActivity;
import com.garratra.hearing.activity.HearingMineActivity;
import com.garratra.hearing.activity.HearingNearlyActivity;
import com.garratra.hearing.activity.HearingPreferentialActivity;
import com.garratra.hearing.activity.HearingProductActivity;
import com.garratra.hearing.activity.HearingSearchActivity;
import com.garratra.hearing.activity.HearingWriteActivity;
import com.garratra.hearing.adapter.ListeningGridAdapter;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class TabHearingAidFragment extends HearingBaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Application context, used for inflating, the adapter, toasts and the intents this screen
     * starts.
     */
    Context context;
    private GridView gridView;
    private List<ProductInfo> searchResults;
    private TextView searchButton;
    private EditText searchInput;
    private ListeningGridAdapter adapter;
    private String[] shopNames;
    Class[] activityClasses = {HearingMineActivity.class, HearingNearlyActivity.class, HearingPreferentialActivity.class, HearingProductActivity.class};
    private GestureDetector gestureDetector;

    private int flingCount = 0;
    private final int flingLimit = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        View v = LayoutInflater.from(context).inflate(R.layout.tab_hearingaid, null);
        setContentView(v);
        setupViews(v);
    }

    private void setupViews(View view) {
        // initData runs before the views are bound, so it must not rely on fields set in
        // bindViews.
        initData(view);
        setTitleText("助听器店");
        bindViews(view);
    }

    private void bindViews(View root) {
        searchInput = (EditText) root.findViewById(R.id.hearingAid_editText);
        searchButton = (TextView) root.findViewById(R.id.hearingAid_search);
        searchButton.setOnClickListener(this);

        gridView = (GridView) root.findViewById(R.id.hearingAid_grid);

        shopNames = getResources().getStringArray(R.array.hearingAid_array);
        adapter = new ListeningGridAdapter(context, shopNames);
        gridView.setAdapter(adapter);
        // Item clicks go to HearingAidItemClickListener, which is given this activity.
        gridView.setOnItemClickListener(new HearingAidItemClickListener(this));

        gestureDetector = new GestureDetector(context, this);
        // Every grid touch is passed to the detector; since the callbacks here return false,
        // onTouch normally returns false and the grid still scrolls and handles clicks itself.
        gridView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch only adds the two ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBar_right_layout:
                Intent intent = new Intent(context, HearingWriteActivity.class);
                startActivity(intent);
                break;
            case R.id.hearingAid_search:
                performSearch();
                break;
        }
    }

    public void performSearch() {
        // Surrounding spaces are trimmed, so a keyword of only spaces counts as empty.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            AppUtils.showToast(context, "搜索内容不能为空");
        } else {
            // A fresh list is made for each new search before page 1 is requested.
            searchResults = new ArrayList<>();
            requestSearchPage(1, keyword);
        }
    }

    public void requestSearchPage(int page, String keyword) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        // Ten rows per page; page numbers start at 1.
        params.put("rows", 10);
        params.put("name", keyword);
        com.garratra.hearing.api.ApiClient.post(context, params, "http://203.0.113.10:8080/tlyht/user/pageHearingShop", new SearchResultCallback(this));
    }

    public void onSearchResult(ServerResponse response) {
        Vector<HashMap<String, Object>> resp = response.getRows();
        if (resp != null && resp.size() > 0) {
            Intent intent = new Intent(context, HearingSearchActivity.class);
            // The whole response, not just its rows, goes as the list extra, so ServerResponse has
            // to be serializable or parcelable.
            intent.putExtra("list", response);
            startActivity(intent);
        } else {
            AppUtils.showToast(context, "搜索结果为空，请重新搜索");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on resume means flings made before leaving the screen never count toward the
        // limit.
        flingCount = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        AppUtils.log("onDown");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        AppUtils.log("onShowPress");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AppUtils.log("onSingleTapUp");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AppUtils.log("onScroll");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        AppUtils.log("onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        flingCount++;
        AppUtils.log("onFling flingNums=" + flingCount);
        // a number of flings over the grid opens the write page
        if (flingCount == flingLimit) {
            Intent intent = new Intent(context, HearingWriteActivity.class);
            startActivity(intent);
            // After opening, the count starts over: flings 1 to 5 only log, the sixth opens the
            // page and sets the count back to 0.
            flingCount = 0;
        }
        // Returning false leaves the fling to the grid as well.
        return false;
    }
}
