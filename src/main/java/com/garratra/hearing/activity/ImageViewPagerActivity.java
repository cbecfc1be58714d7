/*
 * Shows a list of remote images as a full-screen swipeable pager, starting at a chosen page. The
 * "urls" and "position" extras give the list and the start index. ImagePagerAdapter inflates one
 * page per URL and loads the image with Universal Image Loader, using the shared displayOptions
 * and a progress listener tied to the page's spinner. A page change listener receives this
 * activity, and a long press on any image offers to save the image at position through
 * BitmapSaveUtil.
 */
package com.garratra.hearing.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.BitmapSaveUtil;

import java.util.List;

public class ImageViewPagerActivity extends Activity  implements View.OnClickListener, View.OnLongClickListener {
	
	TextView pageIndicator;
	/**
	 * Zero-based index of the page to act on; onLongClick saves imageUrls.get(position), so it
	 * must match the page that is shown.
	 */
	int position = 0;
	private Context context;
	private ImageView backButton;
	List<String>  imageUrls;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewpager_view);
		context = this;
		// Each view is cleared before loading, files are cached on disk, decoding uses RGB_565 (2
		// bytes per pixel), EXIF orientation is applied and images fade in over 300 ms.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
				.build();
		initViews();
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, imageUrls stays null and the size() call on the indicator line throws.
		if(bundle != null){
		   imageUrls = bundle.getStringArrayList("urls");
		   position = bundle.getInt("position",0);
		}
		pageIndicator = (TextView) findViewById(R.id.image_pager_page);
        backButton = (ImageView) findViewById(R.id.image_pager_back);
        backButton.setOnClickListener(this);
    	// The indicator is one-based: position 0 of 5 URLs reads "1/5".
    	pageIndicator.setText((position+1) + "/" + imageUrls.size());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(position);
		pager.setOnPageChangeListener(new ImagePageChangeListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_pager_back:
			finish();
			break;
		}
	}

	/** A long press on the picture offers to save it to the gallery. */
	@Override
	public boolean onLongClick(View v) {
		new BitmapSaveUtil(context).showSaveDialog(imageUrls.get(position));
		return true;
	}

	class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Built from context, which onCreate sets before initViews creates this adapter.
		 */
		private LayoutInflater inflater = LayoutInflater
				.from(context);

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as the key.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated with attachToRoot false, then added to the container explicitly at index 0.
			View imageLayout = inflater.inflate(R.layout.viewpager_item,
					view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			imageView.setOnLongClickListener(ImageViewPagerActivity.this);
			String url = imageUrls.get(position);
			AppUtils.log("imageUrl==" + url);
			ImageLoader.getInstance().displayImage(url,
					imageView, displayOptions, new ImageLoadingProgressListener(this, spinner));
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so the match is a
			// view-to-key equality check.
			return view.equals(object);
		}

		/**
		 * No pager state is saved or restored; the start page comes only from the intent.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	
}
