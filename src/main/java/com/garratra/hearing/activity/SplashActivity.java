/*
 * Starts the app: first-run users page through four guide images, others see a fading splash image
 * while update and advertisement checks run. Network results come back as messages on a
 * SplashHandler bound to this activity, using the MSG_ codes declared here. login posts a phone
 * and password, and handleLoginResult either caches the session, registers the push alias and
 * opens the main tabs, or falls back to the login screen; both paths finish the splash.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.fragment_tabs.MainTabsActivity;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.api.ApiRequests;
import com.garratra.hearing.api.CustomClient;
import com.garratra.hearing.util.AppUtils;

public class SplashActivity extends InstrumentedActivity {
	static final int SPLASH_DELAY_MS = 1500;
	static final int UPDATE_DELAY_MS = 1100;
	/**
	 * Message codes shared with SplashHandler and the request helpers; they must stay distinct so
	 * messages can be told apart. login sends MSG_NO_NETWORK itself when offline.
	 */
	public static final int MSG_AD_DONE = 0x0b;
	public static final int MSG_UPDATE_CHECKED = 0x0c;
	public static final int MSG_AD_LOADED = 0x0e;
	public static final int MSG_NO_NETWORK = 0x0d;
	Context context;
	com.garratra.hearing.db.AppSettings appPreferences;
	LinearLayout splashLayout;
	RelativeLayout guideLayout, advertisementLayout;
	private ViewPager viewPager;
	private ImageView splashImage;
	private Animation fadeInAnimation;
	/**
	 * Guide pages in display order; the adapter shows one page per entry.
	 */
	private int[] guideImages = { R.drawable.bg_splash1, R.drawable.bg_splash2,
			R.drawable.bg_splash3, R.drawable.bg_splash4 };

	Handler handler = new SplashHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
	}

	private void initViews() {
		context = this;
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		appPreferences = AppSettings.getInstance(context);
		splashLayout = (LinearLayout) findViewById(R.id.splash_view);
		splashImage = (ImageView) findViewById(R.id.splash_image);
		guideLayout = (RelativeLayout) findViewById(R.id.guide_view);
		advertisementLayout = (RelativeLayout) findViewById(R.id.advertisement_view);
		showStartScreen();
	}

	private void showStartScreen() {
		// The guide flag makes exactly one layout visible; the advertisement view starts hidden in
		// both branches.
		if (appPreferences.isGuideRequired()) {
			guideLayout.setVisibility(View.VISIBLE);
			splashLayout.setVisibility(View.GONE);
			advertisementLayout.setVisibility(View.GONE);
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setAdapter(new SplashPagerAdapter());
			viewPager.setCurrentItem(0);
		} else {
			splashLayout.setVisibility(View.VISIBLE);
			guideLayout.setVisibility(View.GONE);
			advertisementLayout.setVisibility(View.GONE);
			splashImage.startAnimation(fadeInAnimation);

			// The update listeners hold this activity so later update results can act on it.
			com.umeng.update.c_2.a(new SplashUpdateListener(this));
			com.umeng.update.c_2.c(SplashActivity.this);
			com.umeng.update.c_2.a(new SplashUpdateDismissListener(this));
		}

	}

	public void login(String phone, String password) {
		if (!AppUtils.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(MSG_NO_NETWORK);
		} else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("phone", phone);
			params.put("password", password);
			String url = "http://203.0.113.10:8080/tlyht/user/login";
			AppUtils.log("url====" + url);

			CustomClient client = ApiClient.getInstance();
			ApiClient.init(context);
			client.post(context, url, params,
					new SplashLoginResponseHandler(this, password));
		}

	}

	public void handleLoginResult(ServerResponse response, String password) {
		// Code 0 is success. The session is stored before the push alias is set and the password
		// saved, and the splash finishes in both branches so Back does not return to it.
		if (response.getCode() == 0) {
			String id = (String) response.getData().get("id");
			UserSession.fillUserInfo(appPreferences, response);
			JPushInterface.setAliasAndTags(context, id, null);
			appPreferences.savePassword(password);
			AppUtils.log("code====" + appPreferences.getToken());
			Intent intent = new Intent(context, MainTabsActivity.class);
			startActivity(intent);
			finish();
		} else {
			AppUtils.log("desc===" + response.getDesc());
			AppUtils.showToast(context, response.getDesc());
			Intent intent1 = new Intent(context, UserLoginActivity.class);
			startActivity(intent1);
			finish();
		}
	}

	final void checkVersion() {
		// Sends device id, version name and the stored advertisement version; the answer arrives
		// as a message on handler rather than a return value.
		String deviceId = AppUtils.getDeviceId(context);
		String version = AppUtils.getVersionName();
		int versionCode = appPreferences.getAdvertVersion();
		ApiRequests.loadInterstitials(context, handler, deviceId, version,
				versionCode);
	}

	final void showAdvertisement(ServerResponse response) {
		// imagePath from the server is relative and gets appended to the fixed server base.
		String imagePath = "http://203.0.113.10:8080/tlyht/"
				+ (String) response.getData().get("imagePath");
		String targetUrl = (String) response.getData().get("targetNews");
		String desc = (String) response.getData().get("title");
		ImageView advertisement = (ImageView) findViewById(R.id.advertisement);
		// Loading is asynchronous; SplashImageLoadListener receives the outcome.
		ImageLoader.getInstance().displayImage(imagePath, advertisement, new SplashImageLoadListener(this));
	}

	/**
	 * Builds guide pages on demand; each page view is its own key object, which isViewFromObject
	 * compares by equality.
	 */
	class SplashPagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = LayoutInflater.from(context);
		/**
		 * Lets GuideEnterClickListener, which is handed the adapter, reach the activity.
		 */
		final SplashActivity owner = SplashActivity.this;

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.splash_item, view,
					false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			Button button = (Button) imageLayout
					.findViewById(R.id.splash_button);
			// Position 3 is the last page only while guideImages has four entries; the enter
			// button shows there alone, so changing the array length means changing this index.
			if (position == 3) {
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new GuideEnterClickListener(this));
			} else {
				button.setVisibility(View.GONE);
			}
			imageView.setImageResource(guideImages[position]);
			// Adding here and removing in destroyItem keeps the container in step with the pager's
			// page lifetime.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so pages are rebuilt from the array after recreation.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}
}
