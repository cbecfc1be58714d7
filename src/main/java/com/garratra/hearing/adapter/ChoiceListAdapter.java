/*
 * List adapter that shows each string of a list in a one-text row, reusing recycled rows through a
 * tagged view holder.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garratra.hearing.R;

import java.util.List;

public class ChoiceListAdapter extends BaseAdapter
{

    private Context context;
    public List<String> items;

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setItems(List<String> items)
    {
        this.items = items;
    }

    public ChoiceListAdapter(Context context, List<String> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the string at it.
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
        ChoiceViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored as the tag; otherwise the holder is read back, avoiding repeated findViewById
        // calls.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.choice_list_item, parent, false);
            holder = new ChoiceViewHolder();
            holder.text = (TextView)convertView.findViewById(R.id.choice_item_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChoiceViewHolder)convertView.getTag();
        }
        holder.text.setText(items.get(position));
        return convertView;
    }

    class ChoiceViewHolder
    {
        TextView text;
    }
    
}
