/*
 * Binds each UserProfile in a list to a feed row built from hearing_circle_item. Each row shows a
 * nickname (masked when it is a mobile number), two text fields, a count, an avatar and up to
 * three square thumbnails. Clicks are not handled here: small listener classes post Messages
 * carrying the row position to the Handler passed in. Thumbnail clicks start
 * ImageViewPagerActivity with the full-size URLs. Rows are reused through a CircleViewHolder kept
 * as the view tag, and the thumbnail square size is measured once and then shared by every row.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.ImageViewPagerActivity;
import com.garratra.hearing.model.UserProfile;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CircleAdapter extends BaseAdapter {

	/**
	 * Read on each getView call, so rows already on screen keep their old edit-button state until
	 * they are bound again.
	 */
	public boolean editable = false;
	Context context;
	/**
	 * Replaced by setCircles; getCount treats null as empty, but getView and getItem index it
	 * directly.
	 */
	public List<UserProfile> circles;
	private LayoutInflater inflater;
	/**
	 * Both loaders are the same ImageLoader singleton; only their option sets differ.
	 */
	private ImageLoader pictureLoader;
	private DisplayImageOptions pictureOptions;
	private ImageLoader avatarLoader;
	private DisplayImageOptions avatarOptions;
	/**
	 * Receives click Messages from the listener classes: what 0 for praise, 1 for comment and 2
	 * for edit, with arg1 set to the row position.
	 */
	Handler handler;
	/**
	 * Width-by-width params for the thumbnail frames; null until the first getView measures them,
	 * then reused for all rows.
	 */
	private LinearLayout.LayoutParams squareParams;

	public CircleAdapter(Context context, List<UserProfile> circles,
			Handler handler) {
		super();
		this.context = context;
		this.circles = circles;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		this.initLoaders();
	}

	/**
	 * Called from the constructor; calling it again only reassigns the same singleton and rebuilds
	 * both option objects.
	 */
	public void initLoaders() {
		pictureLoader = ImageLoader.getInstance();
		pictureOptions = new ImageLoaderHelper().createDefaultOptions();
		avatarLoader = ImageLoader.getInstance();
		avatarOptions = new ImageLoaderHelper().createAvatarOptions();
	}

	/**
	 * Does not notify the list view, so the caller must call notifyDataSetChanged for the new data
	 * to show.
	 */
	public void setCircles(List<UserProfile> circles) {
		this.circles = circles;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if (circles != null && circles.size() > 0) {
			return circles.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; one is created per inflated
	 * row and stored as its tag.
	 */
	class CircleViewHolder {
		TextView nameView;
		TextView contentView;
		TextView timeView;
		TextView commentView;
		TextView praiseCountView;
		ImageView praiseIcon;
		ImageView avatar;
		ImageView editButton;
		RelativeLayout praiseLayout;
		ImageView pictureView1;
		ImageView pictureView2;
		ImageView pictureView3;
		RelativeLayout pictureLayout1;
		RelativeLayout pictureLayout2;
		RelativeLayout pictureLayout3;
		LinearLayout pictureContainer;
	}

	// 查找照片相关的控件
	public void bindViews(View view, CircleViewHolder holder) {
		// Three frame and image pairs in order: index 0, 1 and 2 in bindPictures map to the ids
		// with no suffix, suffix 1 and suffix 2.
		holder.pictureContainer = (LinearLayout) view
				.findViewById(R.id.picture_view);
		holder.pictureLayout1 = (RelativeLayout) view
				.findViewById(R.id.list_con_view);
		holder.pictureLayout2 = (RelativeLayout) view
				.findViewById(R.id.list_con_view1);
		holder.pictureLayout3 = (RelativeLayout) view
				.findViewById(R.id.list_con_view2);
		holder.pictureView1 = (ImageView) view.findViewById(R.id.list_con_img);
		holder.pictureView2 = (ImageView) view
				.findViewById(R.id.list_con_img1);
		holder.pictureView3 = (ImageView) view
				.findViewById(R.id.list_con_img2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleViewHolder holder;
		// Only a freshly inflated row looks up its views; a recycled row takes the holder from its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hearing_circle_item, parent, false);
			holder = new CircleViewHolder();
			holder.editButton = (ImageView) convertView.findViewById(R.id.circle_item_edit);
			holder.avatar = (ImageView) convertView.findViewById(R.id.circle_item_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.circle_item_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.circle_item_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.circle_item_time);
			holder.commentView = (TextView) convertView.findViewById(R.id.circle_item_comment);
			holder.praiseCountView = (TextView) convertView.findViewById(R.id.circle_item_praise);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.circle_item_praise_image);
			holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.circle_item_praise_view);
			bindViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder) convertView.getTag();
		}
		final UserProfile circle = circles.get(position);
		UserSession session = circle.getSession();
		String mobile = session.getNickname();
		// Characters 3 to 6 are replaced by four asterisks. For an 11-character value of the form
		// ABCdefgHIJK the result is ABC****HIJK.
		if(AppUtils.isMobileNumber(mobile)) {
			mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
		}
		holder.nameView.setText(mobile);
		holder.contentView.setText(circle.getUsername());
		holder.timeView.setText(circle.getPortrait());
		holder.praiseCountView.setText(circle.getLevel()+"");
		// Listeners are recreated on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		holder.praiseLayout.setOnClickListener(new PraiseClickListener(this, position));
		holder.commentView.setOnClickListener(new CommentClickListener(this, position));
		// Both branches set visibility because a recycled row may still carry the other state.
		if(editable) {
			holder.editButton.setVisibility(View.VISIBLE);
		} else {
			holder.editButton.setVisibility(View.GONE);
		}
		holder.editButton.setOnClickListener(new EditClickListener(this, position));
		String url = session.getCompany();
		// The company field holds a relative avatar path. Null, empty or the literal text "null"
		// fall back to the bundled default avatar.
		if (url != null && url.length() > 0 && !url.equals("null")) {
			url = "http://203.0.113.10:8080/app/"+session.getCompany();
			avatarLoader.displayImage(url, holder.avatar, avatarOptions);
		} else {
			holder.avatar.setImageResource(R.drawable.icon_default_avatar);
		}
		// This must run before bindPictures, which applies squareParams to the three frames.
		if (squareParams == null)
			measureItemWidth(holder.pictureView1);
		bindPictures(holder, circle ,position);
		return convertView;
	}

	/**
	 * Passes the URL list under "urls" and the tapped index under "position". It is static, so the
	 * preview listeners can call it with only the adapter's context.
	 */
	public static void openImagePreview(Context context,
			ArrayList<String> pictureUrls, int position) {
		Intent intent = new Intent(context, ImageViewPagerActivity.class);
		Bundle bundle = new Bundle();
		// 设置当前索引和url集合
		bundle.putInt("position", position);
		bundle.putStringArrayList("urls", pictureUrls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public void bindPictures(CircleViewHolder holder,
			final UserProfile circle, int position) {
		// Full-size URLs in display order; one list is shared by this row's three preview
		// listeners.
		ArrayList imageUrls = new ArrayList<String>();
		String path1 = "";
		String path2 = "";
		String path3 = "";
		// Each map supplies "breviaryPath" for the thumbnail and "path" for the full image; only
		// the first three maps are read.
		List<Map<String, String>> pictures = circle.getTags();
		if (pictures != null && pictures.size() > 0) {// 朋友圈中有照片
			holder.pictureContainer.setVisibility(View.VISIBLE);
			// With five pictures the last branch fills path1 to path3 from indices 0 to 2 and
			// ignores the rest. With two pictures, path3 stays empty and the third frame is
			// hidden.
			if (pictures.size() == 1) {
				path1 = pictures.get(0).get("breviaryPath");
			} else if (pictures.size() == 2) {
				path1 = pictures.get(0).get("breviaryPath");
				path2 = pictures.get(1).get("breviaryPath");
			} else {
				path1 = pictures.get(0).get("breviaryPath");
				path2 = pictures.get(1).get("breviaryPath");
				path3 = pictures.get(2).get("breviaryPath");
			}
			// All three frames get the square params even when some are hidden below.
			holder.pictureLayout1.setLayoutParams(squareParams);
			holder.pictureView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.pictureLayout2.setLayoutParams(squareParams);
			holder.pictureLayout3.setLayoutParams(squareParams);

			String url = "";
			// A slot with an empty thumbnail path is hidden and adds no full-size URL, so
			// imageUrls holds URLs only for shown slots.
			if (!TextUtils.isEmpty(path1)) {
				// 加载第一张照片
				url = "http://203.0.113.10:8080/app/" + path1;
				imageUrls.add("http://203.0.113.10:8080/app/" + pictures.get(0).get("path"));
				holder.pictureLayout1.setVisibility(View.VISIBLE);
				pictureLoader.displayImage(url, holder.pictureView1, pictureOptions,
						new CircleImageLoadCallback());
			} else {
				holder.pictureLayout1.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(path2)) {
				// 加载第二张照片
				url = "http://203.0.113.10:8080/app/" + path2;
				imageUrls.add("http://203.0.113.10:8080/app/" + pictures.get(1).get("path"));
				holder.pictureLayout2.setVisibility(View.VISIBLE);
				pictureLoader.displayImage(url, holder.pictureView2, pictureOptions,
						new CircleImageLoadCallback());
			} else {
				holder.pictureLayout2.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(path3)) {
				// 加载第三张照片
				url = "http://203.0.113.10:8080/app/" + path3;
				imageUrls.add("http://203.0.113.10:8080/app/" + pictures.get(2).get("path"));
				holder.pictureLayout3.setVisibility(View.VISIBLE);
				pictureLoader.displayImage(url, holder.pictureView3, pictureOptions,
						new CircleImageLoadCallback());
			} else {
				holder.pictureLayout3.setVisibility(View.GONE);
			}
		} else {// 朋友圈中没有照片
			// Hiding the container covers all three frames, whose own visibility is left as it
			// was.
			holder.pictureContainer.setVisibility(View.GONE);

		}
		// Set on every bind, even with no pictures; the three listeners open this row's list at
		// fixed indices 0, 1 and 2.
		holder.pictureView1.setOnClickListener(new FirstImagePreviewListener(this, imageUrls));
		holder.pictureView2.setOnClickListener(new SecondImagePreviewListener(this, imageUrls));
		holder.pictureView3.setOnClickListener(new ThirdImagePreviewListener(this, imageUrls));
	}

	/**
	 * Measures with UNSPECIFIED width and height, so the result is the view's own preferred width,
	 * independent of the row or screen. That width becomes both sides of squareParams.
	 */
	public void measureItemWidth(View view) {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSepc = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(widthMeasureSpec, heightMeasureSepc);
		int width = view.getMeasuredWidth();
		AppUtils.log("width==" + width);
		squareParams = new LinearLayout.LayoutParams(width, width);
	}

	/**
	 * On completion it does nothing and on failure it only defers to the base class.
	 */
	private class CircleImageLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
		}
	}
	
}
