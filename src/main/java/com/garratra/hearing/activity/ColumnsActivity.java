/*
 * Lists the articles of one column, whose id and title arrive as intent extras, and opens a tapped
 * article in WebViewActivity. ApiRequests.loadNewsByTopic delivers its result to ColumnsHandler,
 * which fills the shared items vector and then calls refreshAdapter. ColumnsItemClickListener
 * calls openItem with the tapped row index. openItem builds an image URL, a text snippet and the
 * article URL from that row's fields, sends a read reward and starts the web view.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garratra.hearing.R;
import com.garratra.hearing.adapter.ColumnNewsAdapter;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.util.JsonParser;

import java.util.HashMap;
import java.util.Vector;

/**
 * 栏目文章列表
 */
public class ColumnsActivity extends HearingBaseActivity {

    public static final int DEFAULT_PAGE = 1;

    private Context context;

    private String columnId;

    private Handler handler = new ColumnsHandler(this);

    /**
     * Package-visible so the handler and the click listener can fill and index it; the adapter is
     * built on the same vector.
     */
    Vector<HashMap<String, Object>> items;

    private ColumnNewsAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;

        final LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.columns_layout, null);
        setContentView(view);

        columnId = getIntent().getStringExtra("id");
        String title = this.getIntent().getStringExtra("title");

        initData(view);
        setTitleText(title);

        loadColumns();

    }

    private void loadColumns() {
        // The list starts empty and the adapter is attached before the request goes out, so
        // refreshAdapter finds an adapter when results arrive.
        items = new Vector<HashMap<String, Object>>();
        ListView listView = (ListView) findViewById(R.id.columns_lv);
        adapter = new ColumnNewsAdapter(this, items, null);
        listView.setAdapter(adapter);
        ApiRequests.loadNewsByTopic(this, handler, columnId);

        listView.setOnItemClickListener(new ColumnsItemClickListener(this));
    }

    /**
     * i indexes items directly, so callers must pass a position within items.
     */
    public void openItem(int i) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();

        String id = (String) items.get(i).get("id");

        String title = (String) items.get(i).get("title");
        HashMap<String, Object> newsItem = items.get(i);
        // "images" is a JSON array string; only its first element is used.
        String jsonImages = (String) newsItem.get("images");

        Vector<HashMap<String, Object>> images = JsonParser.parseArrayResponse(jsonImages)
                .getList();
        if (images != null && images.size() > 0) {
            HashMap<String, Object> firstImage = images.get(0);
            String breviaryPath = (String) firstImage.get("breviaryPath");
            String imageUrl;
            // The thumbnail path is used when present. An empty value or the literal text "null"
            // falls back to "path": with breviaryPath "null" and path "a/b.jpg", the URL is the
            // server base plus "a/b.jpg".
            if (TextUtils.isEmpty(breviaryPath) || breviaryPath.equals("null")) {
                imageUrl = "http://203.0.113.10:8080/tlyht/" + firstImage.get("path");
            } else {
                imageUrl = "http://203.0.113.10:8080/tlyht/" + breviaryPath;
            }

            bundle.putString("imageUrl", imageUrl);
        }
        String content = (String) newsItem.get("content");

        // Snippet fallback chain: the row's own content, then the first element of the "contents"
        // JSON array, then the title.
        if (TextUtils.isEmpty(content)) {
            String jsonContents = (String) newsItem.get("contents");
            Vector<HashMap<String, Object>> contents = JsonParser.parseArrayResponse(jsonContents)
                    .getList();
            if (contents != null && contents.size() > 0) {
                HashMap<String, Object> firstContent = contents.get(0);
                content = (String) firstContent.get("content");
                if (TextUtils.isEmpty(content) || content.equals("null")) {
                    content = title;
                }
            } else {
                content = title;
            }
        }

        bundle.putString("content", content);
        String url = "http://203.0.113.10:8080/tlyht/user/news_html?id=" + id;
        bundle.putString("url", url);
        bundle.putString("title", title);

        intent.putExtras(bundle);

        // The read reward is requested every time an article is opened, before the web view
        // starts.
        ApiRequests.rewardRead(context);

        startActivity(intent);
    }

    /**
     * Run after items changes: it pushes the same vector back into the adapter and redraws the
     * list.
     */
    final void refreshAdapter() {
        adapter.setNews(items);
        adapter.notifyDataSetChanged();
    }

}
