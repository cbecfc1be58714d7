package com.garratra.hearing.fragment_tabs;

import android.graphics.Bitmap;
import android.view.View;

class TabImageLoadListener extends com.d.a.b.f.d {
    final NewsFragment.NewsBannerAdapter parent;

    TabImageLoadListener(NewsFragment.NewsBannerAdapter adapter) {
        parent = adapter;
    }

    /**
     * Both overrides only call the superclass, so loading behaves exactly as in the base listener.
     */
    @Override
    public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
        super.a(imageUri, view, failReason);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
    }
}
