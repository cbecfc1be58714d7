/*
 * Builds Universal Image Loader display options for the app's images and shows images through the
 * library's shared ImageLoader. The builders differ mainly in placeholders, memory caching, corner
 * rounding and scale type. displayImage rebuilds the rounded options for its radius on every call,
 * which also fetches the loader it uses, then hands the load to that loader with an
 * ImageLoadingCallback. measureSquare measures a view and keeps square layout params of its
 * natural width in a field.
 */
package com.garratra.hearing.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garratra.hearing.R;
import com.garratra.hearing.application.MyApplication;

/**
 * 图片加载类
 */
public class ImageLoaderHelper {

    /**
     * Written by initDisplayOptions and read by displayImage.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Stays null until initDisplayOptions runs, which is why displayImage calls that method first.
     */
    private ImageLoader imageLoader;
    private LinearLayout.LayoutParams imageLayoutParams;

    public ImageLoaderHelper() {
        // Turns off the library's own log output.
        com.nostra13.universalimageloader.utils.L.writeLogs(false);
    }

    /**
     * Fetches the loader and rebuilds the options each time; the radius is passed on to RoundedBitmapDisplayer
     * unchanged.
     */
    public void initDisplayOptions(final int radius) {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image).showImageOnFail(R.drawable.icon_default_image).cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius)).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

    /**
     * 图片展示设计
     */
    public DisplayImageOptions createOptions(final int imageResId) {
        // One resource serves as the loading, empty URI and failure placeholder; images are cached
        // on disk only and no scale type is set.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imageResId)
                .showImageForEmptyUri(imageResId)
                .showImageOnFail(imageResId)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Same as createOptions, with the default image as the placeholder.
     */
    public DisplayImageOptions createDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * 图片展示设计
     */
    public DisplayImageOptions createPlainOptions(final int imageResId) {
        // Unlike createOptions, this builder gets no showImageOnLoading(imageResId) call, and gets cacheInMemory(true) instead.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(imageResId)
                .showImageOnFail(imageResId)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true).build();
    }

    public DisplayImageOptions createAvatarOptions() {
        // getDimension returns pixels as a float and the cast truncates, e.g. 12.75 becomes 12.
        int radius = (int) MyApplication.getInstance().getResources()
                .getDimension(R.dimen.head_image_radius);
        // Memory caching is off, so avatars are cached only on disk, and there is no loading
        // placeholder.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_avatar)
                .showImageOnFail(R.drawable.icon_default_avatar)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius))
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

    public DisplayImageOptions createStretchedOptions(final int imageResId) {
        // createOptions plus EXACTLY_STRETCHED, which scales the decoded image to the target size
        // and stretches it if needed.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imageResId)
                .showImageForEmptyUri(imageResId)
                .showImageOnFail(imageResId)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

    public void displayImage(String uri, ImageView imageView, final int radius) {
        initDisplayOptions(radius);
        imageLoader.displayImage(uri, imageView, displayOptions, new ImageLoadingCallback(this));
    }

    public void measureSquare(View view) {
        // UNSPECIFIED with size 0 lets the view report the width it wants with no limit from a
        // parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        AppUtils.logDebug("width==" + width);
        // The width is used for both sides, so a view measuring 120 px wide gives 120 by 120
        // params.
        imageLayoutParams = new LinearLayout.LayoutParams(width, width);
    }
}
