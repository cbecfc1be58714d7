/*
 * Shows a list of UserProfile rows as comment entries, each with a name followed by a colon, a
 * text line and a time line. A null list counts as zero rows. setComments only swaps the list and
 * does not notify observers, so callers must call notifyDataSetChanged after it.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.model.UserProfile;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<UserProfile> comments;
	private Context context;

	public void setComments(List<UserProfile> comments) {
		this.comments = comments;
	}

	private Handler handler;

	public CommentAdapter(Context context,
			List<UserProfile> comments, Handler handler) {
		super();
		this.comments = comments;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (comments == null) {
			return 0;
		}
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void bindHolder(ViewHolder holder, int position) {

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_circle_comment_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.comment_item_name);
			holder.title = (TextView) convertView
					.findViewById(R.id.comment_item_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards against a null or empty list when a view is requested; in that case the holder is
		// returned without new text.
		if (comments != null && comments.size() > 0) {
			UserProfile row = comments.get(position);
			// The profile's username fills the text line and its portrait string fills the time
			// line, while the name before the colon comes from its session.
			String content = row.getUsername();
			String time = row.getPortrait();
			String userName = row.getSession().getName();
			holder.name.setText(userName + ":");
			holder.title.setText(content);
			holder.time.setText(time);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView name;
		TextView time;
	}
}
