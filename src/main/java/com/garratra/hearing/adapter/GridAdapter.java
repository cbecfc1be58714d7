/*
 * Grid adapter that pairs each label with the image resource at the same index and sizes every
 * cell so two fit side by side across the screen. The size is computed once in the constructor,
 * and the same layout params object is applied to every cell in getView. Cells are recycled
 * through a tagged view holder.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.util.AppUtils;

public class GridAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Indexed in parallel with labels, so it needs at least as many entries as labels has.
     */
    private int[] imageResIds;
    public String[] labels;
    private int itemWidth = 0;
    private LinearLayout.LayoutParams itemLayoutParams;

    public void setLabels(String[] labels)
    {
    }

    public GridAdapter(Context context, String[] labels, int[] imageResIds){
        this.labels = labels;
        this.context = context;
        this.imageResIds = imageResIds;
        // listening界面padding
        int pading = (int) (context.getResources().getDimension(R.dimen.listening_padding));
        // Horizontal space not available to cells: padding on both sides plus the margin between
        // the two columns.
        int horizontalSpace = (int) (pading * 2 + context.getResources().getDimension(R.dimen.listening_margin));
        // Integer division splits the rest in two; e.g. width 1080, padding 20 and margin 10 give
        // space 50 and itemWidth 515.
        itemWidth = (AppUtils.getScreenWidth(context) - horizontalSpace) / 2;
        // Height is shorter than width by half the padding, so with padding 20 the cell is 515 by
        // 505.
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth - pading / 2);
    }

    @Override
    public int getCount()
    {
        return labels.length;
    }

    @Override
    public Object getItem(int position)
    {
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
        GridViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.listening_grid_item, parent, false);
            holder = new GridViewHolder();
            holder.labelText = (TextView)convertView.findViewById(R.id.grid_text);
            holder.gridLayout = (RelativeLayout)convertView.findViewById(R.id.grid_view);
            holder.iconImage = (ImageView)convertView.findViewById(R.id.grid_iamge);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GridViewHolder)convertView.getTag();
        }
        holder.labelText.setText(labels[position]);
        holder.iconImage.setImageResource(imageResIds[position]);
        holder.gridLayout.setLayoutParams(itemLayoutParams);
        return convertView;
    }

    class GridViewHolder
    {
        TextView labelText;
        RelativeLayout gridLayout;
        ImageView iconImage;
    }

}
