/*
 * Lists UserSession family members in my_family_list_item rows with a name, a date built from
 * getAvatar, formatted tested and score strings, and a sex icon chosen by getLevel. Each bind
 * attaches a FamilyMemberClickListener to the record area; that listener reads this adapter's
 * context and the bound member to open the test record screen. items must be non-null, since
 * getCount reads its size directly.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.model.UserSession;

import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter {

	/**
	 * Public and replaceable through setItems; the list must be notified after a swap for rows to
	 * rebind.
	 */
	public List<UserSession> items;
	Context context;

	public void setItems(List<UserSession> items) {
		this.items = items;
	}

	public FamilyMemberAdapter(Context context, List<UserSession> items) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the member; code that needs the member reads items
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyMemberHolder holder;
		// Recycled rows reuse the holder cached in the tag, so each field below is set again on
		// every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.my_family_list_item, parent, false);
			holder = new FamilyMemberHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.family_item_name);
			holder.age = (TextView) convertView
					.findViewById(R.id.family_item_age);
			holder.time = (TextView) convertView
					.findViewById(R.id.family_item_time);
			holder.score = (TextView) convertView
					.findViewById(R.id.family_item_score);
			holder.sexImage = (ImageView) convertView
					.findViewById(R.id.family_item_sex);
			holder.recordLayout = (RelativeLayout) convertView
					.findViewById(R.id.family_item_record);

			convertView.setTag(holder);
		} else {
			holder = (FamilyMemberHolder) convertView.getTag();
		}

		UserSession member = this.items.get(position);
		holder.name.setText(member.getNickname());
		// The getAvatar value goes through formatDate, so it must be an unseparated date string of
		// at least six characters, or the insert throws.
		String birthday = member.getAvatar();
		holder.age.setText(formatDate(birthday));

		int haveBeTested = 0;
		holder.time.setText(String.format(context.getResources().getString(
				R.string.have_been_tested), haveBeTested));
		int testScore = 100;
		holder.score.setText(String
				.format(context.getResources().getString(
						R.string.last_record_score), testScore));

		// 0 男性 1 女性
		if (member.getLevel() == 0) {
			holder.sexImage.setImageResource(R.drawable.man_biao);
		} else {
			holder.sexImage.setImageResource(R.drawable.woman_biao);
		}

		// 点击跳转到测试记录
		holder.recordLayout.setOnClickListener(new FamilyMemberClickListener(
				this, member));
		return convertView;
	}

	// 20150831 --> 2015-08-31
	public String formatDate(String date) {
		// The second offset counts the dash already added: "20150831" becomes "2015-0831" after
		// the first insert, and inserting at 7 then gives "2015-08-31". Input shorter than six
		// characters throws StringIndexOutOfBoundsException, and null throws NullPointerException
		// from the StringBuilder constructor.
		StringBuilder dateBuilder = new StringBuilder(date);
		dateBuilder.insert(4, "-");
		dateBuilder.insert(7, "-");
		return dateBuilder.toString();
	}

	class FamilyMemberHolder {
		TextView name;
		TextView age;
		TextView time;
		TextView score;
		ImageView sexImage;
		RelativeLayout recordLayout;
	}

}
