/*
 * Handles taps on the mine-about menu list. A position that has an activity class starts that
 * activity; otherwise a few fixed positions report an event, share the app or show the version
 * dialog.
 */
package com.garratra.hearing.fragment_tabs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

class MoreItemClickListener implements AdapterView.OnItemClickListener {
	final MineAboutFragment fragment;

	MoreItemClickListener(MineAboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A configured activity takes precedence, so the switch only runs for positions whose
		// entry is null.
		if (fragment.menuActivities[position] != null) {//指定的位置有对应的界面
			// menuActivities, menuItems and the list rows share one index. For example, position 7
			// selects both the class slot and the event label at index 7.
			Intent intent = new Intent(fragment.context, fragment.menuActivities[position]);
			fragment.startActivity(intent);
		} else {
			// Null-entry positions other than 5, 7, 8 and 9 do nothing, and 8 shows its dialog
			// without reporting an event.
			switch (position) {
				case 5:
					// Position 5 only reports the event, using its menu label as the event name.
					AppUtils.reportEvent(fragment.context, fragment.menuItems[position]);
					break;
				case 7:
					AppUtils.reportEvent(fragment.context, fragment.menuItems[position]);
					fragment.shareApp();
					break;
				case 8:
					//版本更新
					fragment.showConfirmDialog(fragment.getString(R.string.more_version_update),false);
					break;

				case 9:
					AppUtils.reportEvent(fragment.context, fragment.menuItems[position]);
					break;
			}
					}
	}
}
