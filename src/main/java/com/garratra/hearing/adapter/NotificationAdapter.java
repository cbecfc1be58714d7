/*
 * Shows Notice items in mine_notifation_item rows with their text, date, an optional remote image
 * and an edit button whose visibility follows the public editable flag. Edit clicks go to a
 * NotificationEditListener, which posts a message with the row position to the handler. Images
 * with a usable path load through the shared ImageLoader with a NotificationImageListener
 * attached. Callers who change editable or call setItems must then notify the list so the rows
 * rebind.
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
import com.garratra.hearing.model.Notice;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.List;

/**
 * Lists Notice items; edit clicks are reported through the handler given to the constructor.
 */
public class NotificationAdapter extends BaseAdapter {

	private Context context;
	private List<Notice> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Read on every bind, so a change only shows on rows bound after it; the caller must refresh
	 * the list.
	 */
	public boolean editable = false;

	/**
	 * Package-private so NotificationEditListener can post to it; it must be non-null before any
	 * edit click.
	 */
	Handler handler;

	public NotificationAdapter(Context context, List<Notice> items,
			Handler handler) {
		super();
		this.items = items;
		this.handler = handler;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.imageOptions = new ImageLoaderHelper().createDefaultOptions();
	}

	public void setItems(List<Notice> items) {

		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested until items are set.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NotificationHolder holder;
		// The holder is cached in the tag, so recycled rows skip findViewById and get every view
		// reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.mine_notifation_item, parent, false);
			holder = new NotificationHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.notifation_item_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.notifation_item_time);
			holder.image = (ImageView) convertView
					.findViewById(R.id.notifation_item_image);
			holder.editButton = (ImageView) convertView
					.findViewById(R.id.notifation_edit);
			convertView.setTag(holder);
		} else {
			holder = (NotificationHolder) convertView.getTag();
		}
		Notice item = this.items.get(position);
		// The title view shows the text and the time view shows getDate.
		holder.title.setText(item.getText());
		holder.time.setText(item.getDate());

		if (editable) {
			holder.editButton.setVisibility(View.VISIBLE);
		} else {
			holder.editButton.setVisibility(View.GONE);
		}
		// A new listener is set on every bind because a recycled row changes position, and a
		// listener kept from an earlier bind would report the old one. It is set even while the
		// button is hidden, so it is ready when editable is turned on.
		holder.editButton.setOnClickListener(new NotificationEditListener(
				NotificationAdapter.this, position));

		// getImagePath holds a relative image path; it is prefixed with the server root before
		// loading.
		String path = item.getImagePath();
		// Empty paths and paths containing "er_icon.png" are never loaded; the row shows the
		// empty-image placeholder.
		if (!TextUtils.isEmpty(path) && !path.contains("er_icon.png")) {
			path = "http://203.0.113.10:8080/app/" + path;
			// Only this branch attaches the image listener; the empty-path branch loads without
			// one.
			imageLoader.displayImage(path, holder.image, this.imageOptions,
					new NotificationImageListener(NotificationAdapter.this));
		} else {
			imageLoader.displayImage(null, holder.image, this.imageOptions);
		}
		return convertView;
	}

	class NotificationHolder {
		TextView title;
		TextView time;
		ImageView image;
		ImageView editButton;
	}
}
