/*
 * Lets the user pick at most one family member, reusing the family row layout with only the name
 * and a checkbox bound. The selection is a single index held in selectedPosition, where -1 means
 * none. toggleSelection updates that index, and getView checks the box of the row whose position
 * matches it. Neither toggleSelection nor setItems refreshes the list, so the caller notifies the
 * adapter afterwards.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.model.UserSession;

import java.util.List;

/**
 * 选择家庭成员部分资料
 * 
 */
public class ProfileSelectAdapter extends BaseAdapter {
	private boolean selectionEnabled = false;
	public List<UserSession> items;
	private Context context;
	/**
	 * -1 means nothing is selected; any other value is a row position in items.
	 */
	private int selectedPosition = -1;

	public ProfileSelectAdapter(Context context, List<UserSession> items) {
		super();
		this.items = items;
		this.context = context;
	}

	public void toggleSelection(int position) {
		if (selectedPosition == position) {
			// Choosing the selected row again clears it: with 2 selected, toggleSelection(2) gives
			// -1, while toggleSelection(3) moves the selection to 3.
			selectedPosition = -1;
		} else {
			selectedPosition = position;
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setItems(List<UserSession> items) {
		// selectedPosition is kept, so after a swap it points at whichever member sits at that
		// index in the new list.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the member.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfileHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.my_family_list_item, parent, false);
			holder = new ProfileHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.family_item_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.family_item_check);
			// The checkbox is made visible only when a row is first inflated; recycled rows
			// already have it visible.
			holder.checkBox.setVisibility(View.VISIBLE);

			convertView.setTag(holder);
		} else {
			holder = (ProfileHolder) convertView.getTag();
		}
		UserSession member = this.items.get(position);
		// Reuses the family list row layout: the name view and the check of the selected member.
		holder.name.setText(member.getNickname() + "的资料");
		// The check state is set on every bind, so a recycled row never keeps the previous row's
		// check.
		holder.checkBox.setChecked(position == selectedPosition);
		return convertView;
	}

	class ProfileHolder {
		TextView name; // 名字
		CheckBox checkBox;
	}
}
