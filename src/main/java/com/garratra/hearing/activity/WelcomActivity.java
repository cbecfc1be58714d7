/*
 * Shows a swipeable guide of four full-screen images. onCreate sets the splash layout, and
 * initViews finds the splash and guide containers. showGuide then hides the splash container,
 * shows the guide and attaches a SplashPagerAdapter that builds one page for each entry in
 * splashImages. Every page's image gets a WelcomeCloseListener built from the adapter.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.support.v4.view.PagerAdapter;

import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;

/***
 * 欢迎页，名称是 splash.xml ，但其实起到引导作用
 * 四张静态图，不加任何动画
 */
public class WelcomActivity extends HearingBaseActivity {

    private LinearLayout splashView; //开始页面
    private RelativeLayout guideView; //引导页面

    private Context context;
    private ViewPager viewPager;
    private AppSettings config;

    /**
     * Pages follow this array's order, and getCount returns its length, so adding an entry adds a
     * page.
     */
    private int[] splashImages = {
            R.drawable.bg_splash1,
            R.drawable.bg_splash2,
            R.drawable.bg_splash3,
            R.drawable.bg_splash5
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        initViews();
    }

    private void initViews() {
        context = this;
        config = AppSettings.getInstance(context);
        splashView = (LinearLayout) findViewById(R.id.splash_view);
        guideView = (RelativeLayout) findViewById(R.id.guide_view);
        showGuide();
    }

    private void showGuide() {
        guideView.setVisibility(View.VISIBLE);
        // The splash container is hidden right away, so only the guide pages are seen.
        splashView.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new SplashPagerAdapter());
        viewPager.setCurrentItem(0);
    }

    /**
     * ViewPage适配器
     */
    class SplashPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        final WelcomActivity activity = WelcomActivity.this;

        public SplashPagerAdapter() {
            super();
            // Reads the activity's context field, so the adapter must be created after initViews
            // has set it, as showGuide does.
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned, which the pager passes back as
            // object.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return splashImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated against the container for its layout params but not attached, since addView
            // below attaches it.
            View layout = inflater.inflate(R.layout.splash_item, container, false);
            assert layout != null;
            ImageView imageView = (ImageView) layout.findViewById(R.id.image);
            Button button = (Button) layout.findViewById(R.id.splash_button);
            // Each page hides its button, so a tap on the image is the page's only action.
            button.setVisibility(View.GONE);
            imageView.setOnClickListener(new WelcomeCloseListener(this));

            imageView.setImageResource(splashImages[position]);
            container.addView(layout, 0);
            // Returning the view itself lets isViewFromObject match it by equality.
            return layout;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the pager has no adapter state to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
