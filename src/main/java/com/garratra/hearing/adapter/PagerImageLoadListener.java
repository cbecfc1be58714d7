/*
 * Image-load callback for one pager page. It shows that page's progress bar when loading starts
 * and hides it on success or failure. On failure it also shows a short toast built from the
 * failure type.
 */
package com.garratra.hearing.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PagerImageLoadListener extends SimpleImageLoadingListener
{
    /**
     * Used only for its context when showing the failure toast.
     */
    final ImagePagerAdapter adapter;
    final ProgressBar progressBar;

    PagerImageLoadListener(ImagePagerAdapter adapter, ProgressBar progressBar){
        this.adapter = adapter;
        this.progressBar = progressBar;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        String message = null;
        // Maps each known failure type to a message; a type that matches no case leaves message
        // null.
        switch (failReason.getType())
        {
            case IO_ERROR:
                message = "Input/Output error";
                break;
            case DECODING_ERROR:
                message = "Image can't be decoded";
                break;
            case NETWORK_DENIED:
                message = "Downloads are denied";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory error";
                break;
            case UNKNOWN:
                message = "Unknown error";
                break;
            default:
                break;
        }
        Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();

        // Hidden after the toast so a failed page stops showing progress.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        progressBar.setVisibility(View.GONE);
    }
}
