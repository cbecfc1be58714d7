/*
 * Pages through five audiogram charts, each with a caption from Help_chart_array, with a circle
 * indicator tied to the pager. initPager loads the captions before attaching
 * AudiogramPagerAdapter, which inflates one page per chart on demand and removes it when the pager
 * drops it. The page count comes from chartImages, so the caption array needs at least as many
 * entries.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.view.viewpagerindicator.CirclePageIndicator;

public class HelpAudiogramActivity extends HearingBaseActivity implements
		View.OnClickListener {

	private ViewPager pager;
	
	private String[] descriptions;
	/**
	 * Page order follows this array; the caption at the same index in Help_chart_array goes with
	 * each image.
	 */
	private int chartImages[] = new int[] { R.drawable.icon_chart1, R.drawable.icon_chart2,
			R.drawable.icon_chart3, R.drawable.icon_chart4, R.drawable.icon_chart5 };
	
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContent();
		initPager();
	}

	private void initContent() {
		context = this;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.help_audiogram, null);
		setContentView(rootView);

		initData(rootView);

		setTitleText(getResources().getStringArray(R.array.Help_array)[2]);
		confirmExit = false;
	}
	
	private void initPager() {
	
		// Loaded before the adapter is set, since instantiateItem reads it for every page.
		descriptions = getResources().getStringArray(R.array.Help_chart_array);
		
		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new AudiogramPagerAdapter());
		pager.setCurrentItem(0);
		CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(pager);

	}

	private class AudiogramPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		AudiogramPagerAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page view returned by instantiateItem, so it can be removed
			// directly.
			container.removeView((View) object);

		}

		@Override
		public int getCount() {
			return chartImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = inflater.inflate(R.layout.audiogram_item, container, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_image);
			TextView textView = (TextView) imageLayout.findViewById(R.id.item_content);
			
			imageView.setImageResource(chartImages[position]);
			textView.setText(descriptions[position]);

			// The pager positions pages by its own layout, so inserting at child index 0 does not
			// change page order.
			container.addView(imageLayout, 0);
			
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so matching is a plain
			// comparison of the two.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so pages are rebuilt from the arrays after recreation.
			return null;
		}

	}

}
