/*
 * Rows are recycled through a ViewHolder kept in the view tag. selectedIndex starts at 0, so the
 * first track looks chosen until setSelectedIndex is called. The list must be redrawn after that
 * call before the change shows.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.model.MusicTrack;

import java.util.List;

/**
 * Single-choice list showing each MusicTrack name. The row at selectedIndex gets the
 * checked radio image.
 */
public class SongAdapter extends BaseAdapter {

	public List<MusicTrack> songs;
	private Context context;

	public SongAdapter(Context context, List<MusicTrack> list) {
		super();
		this.songs = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the MusicTrack; the track itself is read from songs.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int selectedIndex = 0;

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.song_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.song_item_title);
			holder.radio = (ImageView) convertView
					.findViewById(R.id.song_item_radio);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(songs.get(position).getName());

		// Both images are set explicitly, so a recycled row drops an old check mark.
		if (position == selectedIndex) {
			holder.radio.setImageResource(R.drawable.radiobtn_checked);
		} else {
			holder.radio.setImageResource(R.drawable.radiobtn_unchecked);
		}

		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView radio;
	}
}
