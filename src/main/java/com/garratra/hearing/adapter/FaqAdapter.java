/*
 * Shows ProductInfo items as help_faq_item rows, each with a title, a body text and an image.
 * getView reuses rows through a FaqViewHolder kept in the view tag and fills the texts from the
 * code and brand fields. It loads the image through the shared ImageLoader, with stretched
 * options, from the description field appended to a fixed base URL.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.List;

public class FaqAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Public and replaced by setItems without a refresh; getCount treats null as empty, but
	 * getView and getItem index it directly.
	 */
	public List<ProductInfo> items;
	private DisplayImageOptions options;
	private Context context;
	
	/**
	 * Called from the constructor; the default image drawable is handed to the helper as part of
	 * the display options.
	 */
	public void initOptions() {
		options = new ImageLoaderHelper().createStretchedOptions(R.drawable.icon_default_image);
	}

	public void setItems(List<ProductInfo> items) {
		this.items = items;
	}

	public FaqAdapter(Context context, List<ProductInfo> items) {
		super();
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.initOptions();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaqViewHolder holder;
		// Only a freshly inflated row looks up its views; a recycled row takes them from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.help_faq_item, parent, false);
			holder = new FaqViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.faq_item_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.faq_item_content);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.faq_item_image);
			convertView.setTag(holder);
		} else {
			holder = (FaqViewHolder) convertView.getTag();
		}
		ProductInfo item = items.get(position);
		holder.titleView.setText(item.getCode());
		holder.contentView.setText(item.getBrand());
		// The description field is treated as a relative image path under the base URL.
		String imgUrl = "http://203.0.113.10:8080/app/" + item.getDescription();
		if(imgUrl != null && !imgUrl.equals("null") && imgUrl.length() > 0) {
			ImageLoader.getInstance().displayImage(imgUrl, holder.imageView, options, new FaqImageLoadCallback());
		}
		return convertView;
	}

	class FaqViewHolder {
		TextView titleView;
		TextView contentView;
		ImageView imageView;
	}
	
	/**
	 * On success it only reads the bitmap's width and height; nothing else happens on completion.
	 */
	private class FaqImageLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if(loadedImage != null) {
				int width = loadedImage.getWidth();
				int height = loadedImage.getHeight();
			}
		}
		
	}
	
	
}
