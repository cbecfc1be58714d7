/*
 * Shows news entries in home_news_item rows, each with a title and one picture. Each record map
 * holds a "title" string and an "images" JSON array string. getView parses that array with
 * JsonParser, takes the first entry, and loads its thumbnail or full path from the server root
 * through the shared ImageLoader. The image options it uses are built once in the constructor, and
 * records must be non-null because getCount reads its size directly.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.util.ImageLoaderHelper;
import com.garratra.hearing.util.JsonParser;

import java.util.HashMap;
import java.util.Vector;

public class NewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private Vector<HashMap<String, Object>> records;
	private DisplayImageOptions imageOptions;

	public NewsAdapter(Context context,
			Vector<HashMap<String, Object>> records) {
		super();
		this.context = context;
		this.records = records;
		// The inflater and the image options are built once here and reused for every row instead
		// of being rebuilt on each bind.
		this.inflater = LayoutInflater.from(context);
		this.imageOptions = new ImageLoaderHelper().createPlainOptions(R.drawable.bg_above_timepicker);
	}

	public void setRecords(Vector<HashMap<String, Object>> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		NewsHolder holder;
		// Recycled rows reuse the cached holder, so the title and the image are both rebound below
		// on every call.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.home_news_item, parent,
					false);
			holder = new NewsHolder();
			holder.image = (ImageView) contentView.findViewById(R.id.news_iv);
			holder.title = (TextView) contentView.findViewById(R.id.title_tv);
			contentView.setTag(holder);
		} else {
			holder = (NewsHolder) contentView.getTag();
		}

		HashMap<String, Object> map = records.get(position);
		holder.title.setText((String) map.get("title"));
		String images = (String) map.get("images");
		// The JSON string is parsed again on each bind, including when a row scrolls back into
		// view.
		Vector<HashMap<String, Object>> imageVector = JsonParser
				.parseArrayResponse(images).getList();
		// Rows without any image entry load nothing and show the empty-image placeholder.
		if (imageVector != null && imageVector.size() > 0) {
			HashMap<String, Object> imageMap = imageVector.get(0);
			String breviaryPath = (String) imageMap.get("breviaryPath");
			String path = "";
			// fall back to the full image when no thumbnail is available
			if (TextUtils.isEmpty(breviaryPath)
					|| breviaryPath.equals("null")) {
				path = "http://203.0.113.10:8080/app/"
						+ imageMap.get("path");
			} else {
				path = "http://203.0.113.10:8080/app/"
						+ breviaryPath;
			}
			ImageLoader.getInstance().displayImage(path, holder.image, imageOptions);
		} else {
			// Passing null still goes through the loader, so a recycled row is rebound instead of
			// keeping the previous row's picture.
			ImageLoader.getInstance().displayImage(null, holder.image, imageOptions);
		}
		return contentView;
	}

	class NewsHolder {
		ImageView image;
		TextView title;
	}

}
