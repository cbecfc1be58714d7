/*
 * Shows ProductInfo items as hearing_preferential_item rows with a title, a body text, three
 * labelled lines and an image. getView reuses rows through a PreferentialViewHolder stored in the
 * view tag. It builds each labelled line from a localized string resource followed by a field
 * value. On every bind it loads the image from the description field appended to a fixed base URL
 * through the shared ImageLoader.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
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
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.HearingUtils;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.List;

public class PreferentialAdapter extends BaseAdapter {

	/**
	 * Replaced by setItems without a refresh; getCount treats null as empty, but getView indexes
	 * it directly.
	 */
	private List<ProductInfo> items;
	private Context context;
	private DisplayImageOptions options;

	/**
	 * Does not notify the list view, so the caller must call notifyDataSetChanged for new items to
	 * show.
	 */
	public void setItems(List<ProductInfo> items) {
		this.items = items;
	}

	public PreferentialAdapter(Context context, List<ProductInfo> items) {
		super();
		this.items = items;
		this.context = context;
		this.options = new ImageLoaderHelper()
				.createStretchedOptions(R.drawable.icon_default_image);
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
		// Returns the position itself as a boxed Integer, not the ProductInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreferentialViewHolder holder;
		if (convertView == null) {
			// The inflater is obtained from the context on each inflate rather than kept in a
			// field.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hearing_preferential_item, parent, false);
			holder = new PreferentialViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.hearing_item_title);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.hearing_item_phone);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.hearing_item_address);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.hearing_item_content);
			holder.unitView = (TextView) convertView
					.findViewById(R.id.hearing_item_unit);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.hearing_item_image);
			convertView.setTag(holder);
		} else {
			holder = (PreferentialViewHolder) convertView.getTag();
		}
		ProductInfo item = items.get(position);
		holder.titleView.setText(item.getCode());
		holder.contentView.setText(item.getBrand());
		String spec = item.getSeries();
		// nullToEmpty keeps a null series out of the text, so the label alone is shown. The phone
		// and address lines append the model and image fields after their labels.
		holder.unitView.setText(context.getString(R.string.hearing_item_uint)+ HearingUtils.nullToEmpty(spec)) ;
		holder.phoneView.setText(context.getString(R.string.hearing_item_phone)+item.getModel());
		holder.addressView.setText(context.getString(R.string.hearing_item_address)+item.getImage());
		// Loaded on every bind with no listener, and the built URL is written to the log.
		String picUrl = "http://203.0.113.10:8080/app/"+item.getDescription();
		AppUtils.log("picrl=="+picUrl);
		ImageLoader.getInstance().displayImage(picUrl, holder.imageView, options, null);
		return convertView;
	}

	class PreferentialViewHolder {
		TextView titleView;
		TextView contentView;
		TextView unitView;
		TextView phoneView;
		TextView addressView;
		ImageView imageView;
	}
}
