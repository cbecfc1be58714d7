/*
 * Binds a vector of news maps to tab_news_item rows using the view-holder pattern. Each row's
 * first picture is loaded through the shared Universal Image Loader instance. setNews and editable
 * only change fields, so the caller must call notifyDataSetChanged for rows already on screen to
 * change. Each row's edit icon gets a NewsEditClickListener built from this adapter and the row's
 * position.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;
import com.garratra.hearing.util.JsonParser;

import java.util.HashMap;
import java.util.Vector;

/**
 * Lists news rows held as maps keyed "title", "content", "createDate" and "images". Each row has
 * an edit icon that shows only while editable is true.
 */
public class ColumnNewsAdapter extends BaseAdapter {

	/**
	 * May be null, and getCount reports 0 in that case.
	 */
	private Vector<HashMap<String, Object>> news;
	private Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	/**
	 * Replaces the reference without copying or refreshing, so call notifyDataSetChanged
	 * afterwards.
	 */
	public void setNews(Vector<HashMap<String, Object>> news) {
		this.news = news;
	}

	Handler handler;
	/**
	 * This flag is read at bind time, so call notifyDataSetChanged after changing it to refresh
	 * rows already on screen.
	 */
	public boolean editable = false;

	public ColumnNewsAdapter(Context context,
			Vector<HashMap<String, Object>> news, Handler handler) {
		super();
		this.news = news;
		this.handler = handler;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Options are built once per adapter and reused for every row.
		displayOptions = new ImageLoaderHelper().createDefaultOptions();
	}

	@Override
	public int getCount() {
		if (news == null) {
			return 0;
		}
		return news.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row map itself. An out-of-range position throws.
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the list twice.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tab_news_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.news_item_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.news_item_time);
			holder.image = (ImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.edit = (ImageView) convertView
					.findViewById(R.id.notifation_edit);
			// The holder is kept on the view, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// news is non-null here because getCount returns 0 for a null vector.
		HashMap<String, Object> row = news.get(position);
		// The cast requires "title" to hold a String. Any other type throws ClassCastException.
		holder.title.setText((String) row.get("title"));
		String content = (String) row.get("content");
		if (!TextUtils.isEmpty(content) && !content.equals("null")) {
		}

		// The raw createDate object is passed as is, and AppUtils.formatDate does the conversion.
		holder.time.setText(AppUtils.formatDate(row.get("createDate")));

		String imagePaths = (String) row.get("images");
		// "images" holds a JSON array of picture maps, and only the first picture is displayed.
		Vector<HashMap<String, Object>> pics = JsonParser.parseArrayResponse(imagePaths).getList();
		if (pics != null && pics.size() > 0) {
			String url = "";
			HashMap<String, Object> onePic = pics.get(0);
			String thumbPath = (String) onePic.get("breviaryPath");
			// The thumbnail path is used unless it is empty or the literal text "null". In that
			// case the full "path" is used.
			if (!TextUtils.isEmpty(thumbPath) && !thumbPath.equals("null")) {
				url = "http://203.0.113.10:8080/tlyht/" + thumbPath;
			} else {
				// The path object is concatenated, so a missing "path" key yields a URL ending in
				// "null".
				url = "http://203.0.113.10:8080/tlyht/" + onePic.get("path");
			}
			AppUtils.log("url = "+url);
			imageLoader.displayImage(url, holder.image,
					displayOptions);
		} else {
			// No picture: the empty-image placeholder, not a reused row's last picture.
			imageLoader.displayImage(null, holder.image, displayOptions);
		}

		// Both branches set visibility because convert views are reused across rows.
		if(editable){
			holder.edit.setVisibility(View.VISIBLE);
		}else{
			holder.edit.setVisibility(View.GONE);
		}
		// A new listener is bound on every bind so that a recycled view reports its current
		// position, not an earlier one.
		holder.edit.setOnClickListener(new NewsEditClickListener(this,
				position));
		return convertView;
	}

	/**
	 * Caches the row's child views for reuse.
	 */
	class ViewHolder {
		TextView title;
		TextView content;
		TextView time;
		ImageView image;
		ImageView edit;
	}
}
