package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

	public List<String> pictures;
	private Context context;
	private LinearLayout.LayoutParams itemParams;
	/**
	 * Replaced in the constructor by the publish_image_target dimension; it is the decode size
	 * requested for every thumbnail.
	 */
	private int targetSize = 100;
	private LayoutInflater inflater;

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	Handler handler;
	private ImageSize imageSize;

	public PictureAdapter(Context context, List<String> pictures,
			Handler handler, boolean fixedSize) {
		super();
		this.context = context;
		this.fixedSize = fixedSize;
		this.pictures = pictures;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		loadOptions();
		targetSize = (int) context.getResources().getDimension(
				R.dimen.publish_image_target);
		imageSize = new ImageSize(targetSize, targetSize);
	}

	private DisplayImageOptions displayOptions;
	private boolean fixedSize = false;

	public void loadOptions() {
		displayOptions = new ImageLoaderHelper().createDefaultOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return pictures == null ? 0 : (pictures.size() > 0 ? pictures.size()
				: 0);
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void computeItemParams() {
		// Example: a 1080 px screen with a 30 px margin gives (1080 - 30) / 3 = 350 px square
		// cells.
		int width = (int) (AppUtils.getScreenWidth(context) - context
				.getResources().getDimension(R.dimen.common_margin)) / 3;
		AppUtils.log("width==" + targetSize);
		itemParams = new LinearLayout.LayoutParams(width, width);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.container = (FrameLayout) convertView
					.findViewById(R.id.upload_flPic);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.picture_item_photo);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.picture_item_del);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Computed on the first getView that needs it, then reused for every later cell.
		if (fixedSize && itemParams == null) {
			computeItemParams();
		}
		
		if (itemParams != null) {
			holder.container.setLayoutParams(itemParams);
		}
		String picUrl = "file://" + getItem(position);
		// The tag must be set before loadImage so that the listener can match its result to this
		// view.
		holder.photo.setTag(picUrl);
		AppUtils.log(position + "==picUrl==" + "path==" + picUrl);
		ImageLoader.getInstance().loadImage(picUrl, imageSize, displayOptions,
				new ImageLoadListener(this, position, convertView));

		// A new listener for each bind ties the click to the position this view now shows.
		holder.delete.setOnClickListener(new PictureDeleteListener(this,
				position));

		return convertView;
	}

	class ViewHolder {
		ImageView photo;
		ImageView delete;
		FrameLayout container;
	}
}
