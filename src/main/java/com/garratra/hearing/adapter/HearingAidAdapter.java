/*
 * Shows a list of ProductInfo entries. Each row has three labelled text fields, a photo loaded
 * from a fixed server, and icons whose visibility depends on two flags. setEditMode and
 * setShowDelete only store these flags, so they take effect the next time getView binds a row.
 * Every click reaches the Handler given to the constructor as a Message whose arg1 is the row
 * position. The set icon sends what 0 with the item's name, and bindListeners wires up delete, map
 * and detail.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.model.ProductInfo;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.List;

public class HearingAidAdapter extends BaseAdapter {

	private Context context;
	public List<ProductInfo> items;
	/**
	 * While true, the map link is hidden, and rows whose item is not enabled show the set icon.
	 */
	private boolean editMode = false;
	private boolean showDelete = false;
	/**
	 * Built once in the constructor and reused for every row's photo.
	 */
	private DisplayImageOptions placeholder;
	Handler handler;
	
	public HearingAidAdapter(Context context,List<ProductInfo> items,Handler handler) {
		this.items = items;
		this.handler = handler;
		this.context = context;
		ImageLoaderHelper helper = new ImageLoaderHelper();
		placeholder = helper.createStretchedOptions(R.drawable.icon_default_image);
	}

	public void setShowDelete(boolean showDelete){
		this.showDelete = showDelete;
	}
	
	public void setEditMode(boolean editable){
		this.editMode = editable;
	}
	
	public void setItems(List<ProductInfo> items){
		this.items = items;
	}
	
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return items == null || items.size() <= 0 ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the ProductInfo, which can be read from the public
		// items list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
    	HearingAidHolder holder;
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.hearingaid_item, parent, false);
			holder = new HearingAidHolder();
			holder.nameView = (TextView)view.findViewById(R.id.hearing_item_name);
			holder.phoneView = (TextView)view.findViewById(R.id.hearing_item_phone);
			holder.addressView = (TextView)view.findViewById(R.id.hearing_item_address);
			holder.mapView = (TextView)view.findViewById(R.id.hearing_item_map);
			holder.detailView = (TextView)view.findViewById(R.id.hearing_item_detail);
			holder.photoView = (ImageView)view.findViewById(R.id.hearing_item_image);
			holder.setView = (ImageView)view.findViewById(R.id.hearing_item_set);
			holder.deleteView = (ImageView)view.findViewById(R.id.hearing_item_del);
			view.setTag(holder);
		}else{
			holder = (HearingAidHolder)convertView.getTag();
		}
		
		ProductInfo item = items.get(position);
		// Each label comes from a string resource and is followed by a field. The name label gets
		// the code, the phone label gets the model, and the address label gets the image.
		holder.nameView.setText(context.getString(R.string.hearing_item_name) + item.getCode());
		holder.phoneView.setText(context.getString(R.string.hearing_item_phone) + item.getModel());
		holder.addressView.setText(context.getString(R.string.hearing_item_address) + item.getImage());
		boolean enabled = item.isEnabled();
		// The set icon and its listener are bound only in edit mode when the item is not enabled.
		// In every other case the icon is hidden, so any listener left over from recycling cannot
		// be tapped.
		if(editMode && !enabled){
			holder.setView.setVisibility(View.VISIBLE);
			holder.setView.setOnClickListener(new HearingAidSetListener(this,item,position));
		}else{
			holder.setView.setVisibility(View.GONE);
		}
		
		if(editMode){
			holder.mapView.setVisibility(View.GONE);
		}else{
			holder.mapView.setVisibility(View.VISIBLE);
		}
		
		if(showDelete){
			holder.deleteView.setVisibility(View.VISIBLE);
		}else{
			holder.deleteView.setVisibility(View.GONE);
		}
		
		
		String picurl = "http://203.0.113.10:8080/tlyht/" + item.getDescription();
		AppUtils.logDebug("picrl==" + picurl);
		// The placeholder options built in the constructor are used while loading, and the null
		// listener means no load callbacks.
		ImageLoader.getInstance().displayImage(picurl, holder.photoView, placeholder,null);
		// Called on every bind, so the delete, map and detail listeners always carry this row's
		// current position.
		bindListeners(holder, position);
		return view;
	}

	// Handler message what: 1 delete, 2 map, 3 detail
	public void bindListeners(HearingAidHolder holder, int position) {
		
		holder.deleteView.setOnClickListener(new HearingAidDeleteListener(this,position));
		holder.mapView.setOnClickListener(new HearingAidMapListener(this,position));
		holder.detailView.setOnClickListener(new HearingAidDetailListener(this,position));
	}
	
	class HearingAidHolder {
		TextView nameView;
		TextView phoneView;
		TextView addressView;
		ImageView photoView;
		ImageView setView;
		ImageView deleteView;
		TextView mapView;
		TextView detailView;
	}
}
