/*
 * Opens the image preview at index 1 of the row's full-size URL list, which is captured when the
 * row is bound.
 */
package com.garratra.hearing.adapter;

import android.view.View;

import java.util.ArrayList;

class SecondImagePreviewListener implements View.OnClickListener {
	final CircleAdapter adapter;
	final ArrayList pictureUrls;

	SecondImagePreviewListener(CircleAdapter adapter, ArrayList list) {
		this.adapter = adapter;
		pictureUrls = list;
	}

	// 打开预览界面
	@Override
	public void onClick(View view) {
		CircleAdapter.openImagePreview(adapter.context, pictureUrls, 1);
	}
}
