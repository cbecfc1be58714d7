// Stand-in for the Baidu map SDK, which no registry serves: an image drawn on the map (a drawable resource or a view), made into a bitmap when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class BitmapDescriptor {
    private final int resId;
    private final View view;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    Bitmap bitmap(Context context) {
        if (bitmap == null) {
            if (view != null) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(unspecified, unspecified);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } else {
                Drawable drawable = context.getDrawable(resId);
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(new Canvas(bitmap));
            }
        }
        return bitmap;
    }
}
