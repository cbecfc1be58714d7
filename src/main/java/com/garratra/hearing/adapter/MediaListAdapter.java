/*
 * List adapter for audio files that shows a 1-based number and each AudioFileItem's name per row,
 * reusing recycled rows through a tagged view holder.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.model.AudioFileItem;

import java.util.List;

public class MediaListAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Public and may be null; getCount then reports 0, so getView is not asked for rows.
     */
    public List<AudioFileItem> items;

    public MediaListAdapter(Context context, List<AudioFileItem> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        if(items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the AudioFileItem.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MediaViewHolder holder;
        // Inflates a row and tags it with a holder only when no recycled row is supplied.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.media_list_item, parent, false);
            holder = new MediaViewHolder();
            holder.numberText = (TextView)convertView.findViewById(R.id.media_num);
            holder.nameText = (TextView)convertView.findViewById(R.id.media_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MediaViewHolder)convertView.getTag();
        }
        // Display numbers start at 1, so position 0 shows "1" and position 9 shows "10".
        holder.numberText.setText("" + (position + 1));
        holder.nameText.setText(items.get(position).getName());
        return convertView;
    }

    class MediaViewHolder
    {
        TextView numberText;
        TextView nameText;
    }
    
}
