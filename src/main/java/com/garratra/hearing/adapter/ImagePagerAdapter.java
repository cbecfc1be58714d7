/*
 * Pager adapter that shows one remote image per page from a list of ImageItem URLs.
 * instantiateItem inflates a page and starts an asynchronous load whose PagerImageLoadListener
 * toggles that page's progress bar. It then adds the page to the container and returns the page
 * view as its key, which isViewFromObject and destroyItem depend on. No pager state is saved or
 * restored.
 */
package com.garratra.hearing.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garratra.hearing.R;
import com.garratra.hearing.model.ImageItem;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.ImageLoaderHelper;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter
{
    Context context;
    private List<ImageItem> items;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    public ImagePagerAdapter(Context context, List<ImageItem> items){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);

        // Built once and reused for every page load.
        imageOptions = new ImageLoaderHelper().createStretchedOptions(R.drawable.icon_default_image);

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position)
    {
        View imageLayout = inflater.inflate(R.layout.viewpager_item, view, false);
        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
        String imageUrl = items.get(position).getUrl();
        AppUtils.log("imageUrl=="+imageUrl);
        // The listener gets this adapter for its context and this page's own progress bar, so each
        // page tracks its own load.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions, new PagerImageLoadListener(this, progressBar));

        view.addView(imageLayout, 0);
        // Returning the view itself is what lets isViewFromObject match by equality and
        // destroyItem remove it directly.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }
}
