/*
 * Feeds a ViewPager with banner pages, one for each map in items. Each page inflates an image
 * layout, loads the map's "photo" path from a fixed server through the shared ImageLoader, and
 * attaches a BannerClickListener. That listener reads this adapter's package-private context and
 * items fields when it builds the activity intent.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class BannerPagerAdapter extends PagerAdapter  {
	private LayoutInflater inflater;
	Vector<HashMap<String,Object>> items;
	Context context;
	
	public BannerPagerAdapter(Context context,Vector<HashMap<String,Object>> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only replaces the reference, so the pager sees the new list after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setItems(Vector<HashMap<String,Object>> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own root view, because instantiateItem returns the inflated
		// layout itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.viewpager_info_item,view,false);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		imageView.setOnClickListener(new BannerClickListener(this,position));
		
		String url = "http://203.0.113.10:8080/tlyht/" + items.get(position).get("photo");
		ImageLoaderHelper helper = new ImageLoaderHelper();
		DisplayImageOptions options = helper.createPlainOptions(R.drawable.bg_above_timepicker);
		ImageLoader.getInstance().displayImage(url, imageView, options);
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the layout that instantiateItem added, so removing it undoes that add.
		container.removeView((View) object);
	}

}
