/*
 * Shows a ranking list built from a vector of maps that hold name, score and portrait strings. The
 * first three rows show a medal image from rankIcons in place of a number, and lower rows show
 * their rank counted from one, so the rows must already be in ranking order. Portraits load
 * through the shared ImageLoader with avatar options built once in the constructor.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class RankAdapter extends BaseAdapter {

	private Vector<HashMap<String, Object>> rankings;
	private Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	public void setRankings(Vector<HashMap<String, Object>> rankings) {
		this.rankings = rankings;
	}

	/**
	 * Indexed by positions 0 to 2, which matches the position <= 2 check in getView.
	 */
	private int[] rankIcons = { R.drawable.icon_rank_first,
			R.drawable.icon_rank_second, R.drawable.icon_rank_third };
	private LinearLayout.LayoutParams itemParams;
	private Handler handler;

	public RankAdapter(Context context,
			Vector<HashMap<String, Object>> rankings, Handler handler) {
		super();
		this.rankings = rankings;
		this.handler = handler;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new ImageLoaderHelper().createAvatarOptions();
	}

	@Override
	public int getCount() {
		return rankings == null ? 0 : rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return rankings.get(position);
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
					R.layout.fragment_test_sort_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.sort_item_name);
			holder.score = (TextView) convertView
					.findViewById(R.id.sort_item_score);
			holder.rankView = (LinearLayout) convertView
					.findViewById(R.id.sort_item_rank_view);
			holder.rank = (TextView) convertView
					.findViewById(R.id.sort_item_rank);
			holder.portrait = (ImageView) convertView
					.findViewById(R.id.sort_item_image);
			holder.rankImage = (ImageView) convertView
					.findViewById(R.id.sort_item_rank_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (rankings != null && rankings.size() > 0) {
			HashMap<String, Object> row = rankings.get(position);
			// The map values are cast to String, so each name, score and portrait entry must be a
			// String or absent.
			String name = (String) row.get("name");
			String score = (String) row.get("score");
			holder.name.setText(name);
			holder.score.setText(score + " 分");
			if (position <= 2) { // 前三名显示小图标
				// Both branches set the visibility of the medal and number views, so a recycled
				// row switches cleanly between them.
				holder.rankImage.setVisibility(View.VISIBLE);
				holder.rankView.setVisibility(View.GONE);
				holder.rankImage.setImageResource(rankIcons[position]);
			} else {
				// Example: position 3 shows "4".
				holder.rank.setText((position + 1) + "");
				holder.rankImage.setVisibility(View.GONE);
				holder.rankView.setVisibility(View.VISIBLE);
			}
			String portrait = (String) row.get("portrait");
			// An empty or missing portrait skips the load.
			if (portrait != null && portrait.length() > 0) {
				// The stored portrait is a relative path, joined here to the server base.
				String imgUrl = "http://203.0.113.10:8080/tlyht/" + portrait;
				imageLoader.displayImage(imgUrl, holder.portrait,
						displayOptions);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView name, score, rank;
		LinearLayout rankView;
		ImageView rankImage, portrait;
	}
}
