/*
 * Binds HearingAidProduct entries to rows showing a name, a price, a brand, a series, a model and
 * a photo loaded from a fixed server with the shared ImageLoader. Each bind creates a new
 * ImageFadeInListener, but the URLs it has already shown are kept in a static list shared by every
 * instance. As a result, a photo fades in only on its first successful load in the process, and
 * later binds show it at once. Photo taps go through ProductImageClickListener to the Handler
 * passed to the constructor.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.model.HearingAidProduct;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists HearingAidProduct products; tapping a photo sends what 0 with the position in arg1.
 */
public class HearingAidProductAdapter extends BaseAdapter {

	private Context context;
	public List<HearingAidProduct> items;
	/**
	 * Decides the set icon's visibility on every bind; while false, the icon is hidden on all
	 * rows.
	 */
	private boolean showSetButton = false;
	/**
	 * Built once from the default image drawable and shared by every row's photo load.
	 */
	private DisplayImageOptions placeholder;
	Handler handler;
	
	public HearingAidProductAdapter(Context context,List<HearingAidProduct> items,Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		ImageLoaderHelper helper = new ImageLoaderHelper();
		placeholder = helper.createStretchedOptions(R.drawable.icon_default_image);
	}
	
	public int getCount() {
		// Reads items.size() directly, so items must be non-null before the list asks for a count.
		return items.size();
	}

	public Object getItem(int position) {
		// Returns the position; the product itself can be read from the public items list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
    	ProductHolder holder;
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.hearingaid_product_item, parent, false);
			holder = new ProductHolder();
			holder.nameView = (TextView)view.findViewById(R.id.hearing_item_name);
			holder.priceView = (TextView)view.findViewById(R.id.hearing_item_price);
			holder.brandView = (TextView)view.findViewById(R.id.hearing_item_brand);
			holder.seriesView = (TextView)view.findViewById(R.id.hearing_item_series);
			holder.modelView = (TextView)view.findViewById(R.id.hearing_item_model);
			holder.photoView = (ImageView)view.findViewById(R.id.hearing_item_image);
			holder.setView = (ImageView)view.findViewById(R.id.hearing_item_set);
			view.setTag(holder);
		}else{
			holder = (ProductHolder)convertView.getTag();
		}
		
		HearingAidProduct detail = items.get(position);
		holder.nameView.setText(detail.getName());
		// The price text is wrapped in a currency sign and suffix.
		holder.priceView.setText("￥" + detail.getPrice() + "元");
		
		String brand = detail.getBrand();
		String series = detail.getSeries();
		String model = detail.getModel();
		// Each value goes through AppUtils.valueOrDash before its label is added, and the same is
		// done for series and model.
		holder.brandView.setText("品牌:" + AppUtils.valueOrDash(brand));
		holder.seriesView.setText("系列:" + AppUtils.valueOrDash(series));
		holder.modelView.setText("型号:" + AppUtils.valueOrDash(model));
		
		if(showSetButton){
			holder.setView.setVisibility(View.VISIBLE);
		}else{
			holder.setView.setVisibility(View.GONE);
		}
		
		// The image path is appended straight after the port with no separator, so it must carry its
		// own leading path.
		String picurl = "http://203.0.113.10:8080" + detail.getImagePath();
		// A new listener for each bind is harmless, because its first-display state lives in the
		// static loadedUrls list.
		ImageFadeInListener listener = new ImageFadeInListener();
		ImageLoader.getInstance().displayImage(picurl, holder.photoView, placeholder,listener);
		// Rebound on every getView, so a recycled photo view reports its current position.
		holder.photoView.setOnClickListener(new ProductImageClickListener(this,position));
		
		return view;
	}

	
	class ProductHolder {
		TextView nameView;
		TextView priceView;
		TextView brandView;
		TextView seriesView;
		TextView modelView;
		ImageView photoView;
		ImageView setView;
	}
	
	// Fades an image in only the first time its URL is displayed
	private static class ImageFadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by all listener instances, and synchronized because load
		 * callbacks may arrive from the loader. URLs are added here and never removed.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips both the animation and the recording, so a later successful load
			// of that URL still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				
				if (firstDisplay) {
					// Fades the bitmap in over 500 milliseconds, and only then is the URL recorded
					// as shown.
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}

	}
}
