/*
 * Adapter for a headset choice list backed by a vector of key-value maps, where row 0 is a fixed
 * Bluetooth entry and later rows read every second map. getCount turns the map count into a row
 * count, and getView picks the map at twice the row index. selectedPosition, set from outside,
 * decides which row is drawn as checked. Remote images go through the shared ImageLoader with
 * options built once in the constructor.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class HeadsetAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Holds only the holder of the row being bound in the current getView call; every call
     * overwrites it.
     */
    private HeadsetViewHolder viewHolder;
    /**
     * -1 matches no row, so nothing is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1; // 选中的位置
    private Vector<HashMap<String, Object>> items;
    private DisplayImageOptions imageOptions;
    private boolean imageLoadEnabled = true;

    public HeadsetAdapter(Context context, Vector<HashMap<String, Object>> items){
        this.context = context;
        this.items = items;
        initImageOptions();
    }

    /**
     * Also re-enables image loading; the list redraws only after the caller notifies the adapter
     * of the change.
     */
    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        imageLoadEnabled = true;
    }

    public void setItems(Vector<HashMap<String, Object>> items)
    {
        this.items = items;
    }

    public void initImageOptions(){
        ImageLoaderHelper helper = new ImageLoaderHelper();
        imageOptions = helper.createPlainOptions(R.drawable.icon_default_image);
    }

    @Override
    public int getCount()
    {
        // Non-empty input yields half the entries plus one row, e.g. 4 or 5 entries give 3 rows
        // and 1 entry gives 1; empty input gives 0.
        int count = items.size();
        if(count != 0)
            return count / 2 + 1;
        return count / 2;
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            viewHolder = new HeadsetViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.headset_type_item, null);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.headset_image);
            viewHolder.checkLayout = (RelativeLayout)convertView.findViewById(R.id.headset_check);
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.headset_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (HeadsetViewHolder)convertView.getTag();
        }

        // The selected row and the rest use different checkbox drawables and text colors.
        if (selectedPosition == position)
        {
            viewHolder.checkLayout.setBackgroundResource(R.drawable.choose_checkbox_n);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.bg_color));
        }
        else
        {
            viewHolder.checkLayout.setBackgroundResource(R.drawable.choose_checkbox_p);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.grey));
        }
        // Row 0 never reads the data and always shows the built-in Bluetooth headset image.
        if(position == 0){
            viewHolder.nameText.setText("");
            viewHolder.image.setImageResource(R.drawable.bluetooth_headset);
        }else if(position > 0 && position < 3 && position * 2 < items.size()){
            String headsetName = (String) items.get(position * 2).get("earplug_model");
            if(headsetName.equals("0")) {
                viewHolder.nameText.setText("");
            } else if(headsetName.equals("1")) {
                viewHolder.nameText.setText("");
            } else if(headsetName.equals("2")) {
                viewHolder.nameText.setText("");
            }
            String imageUrl = (String) items.get(position * 2).get("");
            // Skips loading when the path is null or empty, or when image loading is switched off.
            if(!TextUtils.isEmpty(imageUrl) && imageLoadEnabled){
                AppUtils.log("url = http://203.0.113.10:8080/tlyht/" + imageUrl);
                ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/tlyht/" + imageUrl, viewHolder.image, imageOptions, null);
            }
        }else{
            viewHolder.nameText.setText("");
        }        
        return convertView;
    }

    class HeadsetViewHolder
    {
        ImageView image;
        RelativeLayout checkLayout;
        TextView nameText;
    }

}
