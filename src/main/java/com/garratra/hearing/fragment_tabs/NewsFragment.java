/*
 * Drives the news tab. onCreateView builds the sort strip and the list, whose header holds the
 * banner and topic pagers, then starts three requests; NewsDataCallback and TopicHandler fill
 * bannerItems, newsItems and the topic adapter from the replies. Between onResume and onPause a
 * timer advances bannerIndex, and BannerHandler moves the pager to it. Scrolling to the end bumps
 * pageNumber and asks for the next page, which onNewsLoaded places in that page's slot.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.activity.WebViewActivity;
import com.garratra.hearing.adapter.BannerPagerAdapter;
import com.garratra.hearing.adapter.NewsAdapter;
import com.garratra.hearing.adapter.NewsSortAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.util.ImageLoaderHelper;
import com.garratra.hearing.util.JsonParser;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * News tab: a banner of the latest news and a pager of the columns (each opens ColumnsActivity) as the
 * list header, a sort strip and the paged news list. The banner moves on by itself every few seconds.
 */
public class NewsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AbsListView.OnScrollListener {
    /**
     * The banner asks for the first 4 rows of the same page request the list uses, without a sort
     * parameter.
     */
    public static final int BANNER_ROWS = 4;
    public static final int PAGE_ROWS = 10;
    /**
     * The value is in milliseconds and serves as both the first delay and the period, so the first
     * step comes 5 seconds after resume.
     */
    public static final long BANNER_DELAY = 5000;
    /**
     * The index of the chosen entry is sent as the sort parameter, so 0 and 1 are the only values
     * sent.
     */
    public static final String[] SORT_NAMES = {"最新", "最热"};

    Context context;

    ViewPager bannerPager;
    TextView titleView;
    NewsBannerAdapter bannerAdapter;
    /**
     * Read by the banner adapter's count and by the title updates. Each banner reply replaces it
     * whole.
     */
    Vector<HashMap<String, Object>> bannerItems = new Vector<HashMap<String, Object>>();
    /**
     * Shared with the timer task and BannerHandler. It must stay below bannerItems.size() whenever
     * a title is read through it.
     */
    int bannerIndex = 0;
    BannerPagerAdapter topicAdapter;

    NewsSortAdapter sortAdapter;
    int sortIndex = 0;

    ListView newsListView;
    private NewsAdapter newsAdapter;
    private Vector<HashMap<String, Object>> newsItems = new Vector<HashMap<String, Object>>();
    /**
     * The 1-based page of the last list request. It is incremented before each next-page request.
     */
    int pageNumber = 1;
    /**
     * Cleared while a next-page request is pending, then set again from the size of the reply.
     */
    boolean hasMore = true;

    private Handler handler = new BannerHandler(this);
    private Handler topicHandler = new TopicHandler(this);
    private Timer timer;

    private class BannerTask extends TimerTask {
        @Override
        public void run() {
            if (bannerItems.size() > 0) {
                // The index wraps to 0 after the last item: with 4 items, index 3 becomes (3 + 1)
                // % 4 = 0. The task runs on the timer thread, so it only changes the index and
                // leaves the view change to the handler. The size check above also avoids a modulo
                // by zero.
                bannerIndex = (bannerIndex + 1) % bannerItems.size();
                handler.sendEmptyMessage(0);
            }
        }
    }

    public static NewsFragment newInstance() {
        NewsFragment newsFragment = new NewsFragment();

        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        isReady = true;
        View view = inflater.inflate(R.layout.tab_news, container, false);

        GridView sortView = (GridView) view.findViewById(R.id.news_sort_grid);
        sortAdapter = new NewsSortAdapter(context, SORT_NAMES);
        sortView.setAdapter(sortAdapter);
        sortView.setOnItemClickListener(new SortItemClickListener(this));

        newsListView = (ListView) view.findViewById(R.id.news_list);
        // The banner is the list's header, so it is row 0 of the list.
        View header = inflater.inflate(R.layout.tab_news_header, newsListView, false);
        bannerPager = (ViewPager) header.findViewById(R.id.news_banner_pager);
        titleView = (TextView) header.findViewById(R.id.news_banner_title);
        bannerAdapter = new NewsBannerAdapter(this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(this);
        ViewPager topicPager = (ViewPager) header.findViewById(R.id.news_topic_pager);
        topicAdapter = new BannerPagerAdapter(context, new Vector<HashMap<String, Object>>());
        topicPager.setAdapter(topicAdapter);
        // The header is added before setAdapter, which older Android releases require.
        newsListView.addHeaderView(header);

        newsAdapter = new NewsAdapter(context, newsItems);
        newsListView.setAdapter(newsAdapter);
        newsListView.setOnItemClickListener(new NewsItemClickListener(this));
        newsListView.setOnScrollListener(this);

        // The banner and the first list page are requested separately, and each NewsDataCallback
        // knows which one it serves by its flag.
        loadNews(true);
        loadNews(false);
        ApiRequests.loadNewsTopics(context, topicHandler);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timer(true) runs on a daemon thread. A new timer is made on every resume because a
        // cancelled Timer cannot schedule tasks again.
        timer = new Timer(true);
        timer.schedule(new BannerTask(), BANNER_DELAY, BANNER_DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops banner steps while the tab is paused; onResume starts a fresh
        // timer.
        timer.cancel();
    }

    /**
     * true loads the banner, false loads page pageNumber of the list in the chosen sort.
     */
    void loadNews(boolean banner) {
        RequestParams params = new RequestParams();
        if (banner) {
            params.put("page", 1);
            params.put("rows", BANNER_ROWS);
        } else {
            params.put("page", pageNumber);
            params.put("rows", PAGE_ROWS);
            params.put("sort", sortIndex);
        }
        ApiClient.request(context, params, "http://203.0.113.10:8080/api/user/publishNews/page", new NewsDataCallback(this, banner));
    }

    /**
     * The rows replace whatever stands at the place of page pageNumber, so a cached copy of the
     * page followed by the fresh one shows the page once.
     */
    void onNewsLoaded(Vector<HashMap<String, Object>> rows) {
        // Example: on page 3 with 25 rows held, the list is cut to min(25, 20) = 20 and the new
        // rows follow. The 5 old rows of page 3 are thus replaced rather than duplicated.
        newsItems.setSize(Math.min(newsItems.size(), (pageNumber - 1) * PAGE_ROWS));
        newsItems.addAll(rows);
        // A full page of 10 rows means more may follow. A shorter reply stops further loads until
        // the sort changes.
        hasMore = rows.size() == PAGE_ROWS;
        newsAdapter.notifyDataSetChanged();
    }

    void openNewsDetail(int index, boolean fromBanner) {
        // fromBanner picks which vector the index reads, so banner positions and list positions
        // are never mixed.
        HashMap<String, Object> news = fromBanner ? bannerItems.get(index) : newsItems.get(index);
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://203.0.113.10:8080/tlyht/user/news_html?id=" + news.get("id"));
        bundle.putString("title", (String) news.get("title"));
        // With a text and a picture to share, the web view shows its comment bar.
        String content = (String) news.get("content");
        bundle.putString("content", TextUtils.isEmpty(content) ? (String) news.get("title") : content);
        // The images field is JSON array text. Only the first entry's path becomes the picture,
        // and with no entries the imageUrl extra is left out.
        Vector<HashMap<String, Object>> imageVector = JsonParser.parseArrayResponse((String) news.get("images")).getList();
        if (imageVector.size() > 0) {
            bundle.putString("imageUrl", "http://203.0.113.10:8080/app/" + imageVector.get(0).get("path"));
        }
        intent.putExtras(bundle);

        // The read reward is requested before the detail screen starts, for banner and list taps
        // alike.
        ApiRequests.rewardRead(context);

        startActivity(intent);
    }

    @Override
    public void onPageSelected(int position) {
        // Following manual swipes here means the next timer step continues from the page the user
        // chose.
        bannerIndex = position;
        titleView.setText((String) bannerItems.get(position).get("title"));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // At the end of the list the next page is loaded; hasMore stays false until it arrives.
        if (scrollState == SCROLL_STATE_IDLE && hasMore
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            // getCount includes the header row, so count - 1 is the last news row. Clearing
            // hasMore before the request stops repeated idle events at the bottom from asking for
            // the same page twice.
            hasMore = false;
            pageNumber++;
            loadNews(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Message 4 (ResultMessenger) brings the columns of getNewsZt for the column pager.
     */
    static class TopicHandler extends Handler {
        final NewsFragment newsFragment;

        TopicHandler(NewsFragment fragment) {
            newsFragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                // The message object is cast to the row vector without a check, so the sender must
                // put that type in obj.
                newsFragment.topicAdapter.setItems((Vector<HashMap<String, Object>>) msg.obj);
                newsFragment.topicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One page per banner item: its first image, opening the news when tapped.
     */
    static class NewsBannerAdapter extends PagerAdapter {
        final NewsFragment newsFragment;
        /**
         * One set of display options, built with the bg_above_timepicker drawable, is created per
         * adapter and reused for every banner image.
         */
        private DisplayImageOptions options = new ImageLoaderHelper().createPlainOptions(R.drawable.bg_above_timepicker);

        NewsBannerAdapter(NewsFragment fragment) {
            newsFragment = fragment;
        }

        /**
         * Called after bannerItems is replaced, so the pager reads the new count.
         */
        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return newsFragment.bannerItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(newsFragment.context).inflate(R.layout.viewpager_info_item, container, false);
            ImageView imageView = (ImageView) page.findViewById(R.id.image);
            imageView.setOnClickListener(new BannerClickListener(this, position));
            String images = (String) newsFragment.bannerItems.get(position).get("images");
            Vector<HashMap<String, Object>> imageVector = JsonParser.parseArrayResponse(images).getList();
            if (imageVector.size() > 0) {
                ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/app/" + imageVector.get(0).get("path"),
                        imageView, options, new BannerImageLoadListener(this));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view was added to the container in instantiateItem, so it is removed here
            // when the pager drops it.
            container.removeView((View) object);
        }
    }
}
