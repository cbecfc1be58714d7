package com.garratra.hearing.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.d.a.b.DisplayImageOptions;
import com.d.a.b.ImageLoader;
import com.d.a.b.a.ImageScaleType;
import com.garratra.hearing.R;
import com.garratra.hearing.application.MyApplication;

/**
 * 图片加载类
 */
public class ImageLoaderHelper {

    /**
     * Rebuilt on every displayImage call, so it always holds the options of the most recent call.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private LinearLayout.LayoutParams imageLayoutParams;

    public ImageLoaderHelper() {
        // Runs once for each helper that is constructed.
        com.d.a.c.d.b(false);
    }

    /**
     * Fetches the loader and rebuilds the options each time; the radius is passed on to c_2
     * unchanged.
     */
    public void initDisplayOptions(final int radius) {
        imageLoader = ImageLoader.a();
        displayOptions = new DisplayImageOptions.Builder().b(R.drawable.icon_default_image)
                .c(R.drawable.icon_default_image).d(R.drawable.icon_default_image).d(true)
                .b(true).e(true).a(new com.d.a.b.c.c_2(radius)).a(ImageScaleType.EXACTLY_STRETCHED).d();
    }

    /**
     * 图片展示设计
     */
    public DisplayImageOptions createOptions(final int iMage) {
        return new DisplayImageOptions.Builder()
                .b(iMage)
                .c(iMage)
                .d(iMage)
                .d(true)
                .e(true).d();
    }

    public DisplayImageOptions createDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .b(R.drawable.icon_default_image)
                .c(R.drawable.icon_default_image)
                .d(R.drawable.icon_default_image)
                .d(true)
                .e(true).d();
    }

    /**
     * 图片展示设计
     */
    public DisplayImageOptions createPlainOptions(final int iMage) {
        // Unlike createOptions, this builder gets no b(iMage) call, and gets b(true) instead.
        return new DisplayImageOptions.Builder()
                .c(iMage)
                .d(iMage)
                .d(true)
                .b(true)
                .e(true).d();
    }

    public DisplayImageOptions createAvatarOptions() {
        // getDimension gives pixels as a float and the cast truncates, e.g. 8.6 becomes 8.
        int radius = (int) MyApplication.getInstance().getResources()
                .getDimension(R.dimen.head_image_radius);
        return new DisplayImageOptions.Builder()
                .c(R.drawable.icon_default_avatar)
                .d(R.drawable.icon_default_avatar)
                .b(false)
                .d(true)
                .a(new com.d.a.b.c.c_2(radius))
                .e(true)
                .a(ImageScaleType.EXACTLY_STRETCHED).d();
    }

    public DisplayImageOptions createStretchedOptions(final int iMage) {
        return new DisplayImageOptions.Builder()
                .b(iMage)
                .c(iMage)
                .d(iMage)
                .d(true)
                .e(true)
                .a(ImageScaleType.EXACTLY_STRETCHED).d();
    }

    /**
     * Options are rebuilt for every image, so images with different radii can share one helper.
     */
    public void displayImage(String uri, ImageView imageView, final int radius) {
        initDisplayOptions(radius);
        imageLoader.displayImage(uri, imageView, displayOptions, new ImageLoadingCallback(this));
    }

    /**
     * Measures the view with no size limits and keeps a square layout of its natural width, e.g.
     * width 120 gives 120 x 120.
     */
    public void measureSquare(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        AppUtils.logDebug("width==" + width);
        // The params are only stored in the field here.
        imageLayoutParams = new LinearLayout.LayoutParams(width, width);
    }
}
