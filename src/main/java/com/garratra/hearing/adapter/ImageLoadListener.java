/*
 * Finishes an asynchronous picture load for one PictureAdapter row. When Universal Image Loader
 * delivers a bitmap, the listener looks inside the row view for the ImageView tagged with the
 * loaded URI and sets the bitmap there. Matching by tag lets a recycled row that now shows another
 * picture ignore the result.
 */
package com.garratra.hearing.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garratra.hearing.util.AppUtils;

class ImageLoadListener extends SimpleImageLoadingListener {
    final int position;
    final View itemView;
    final PictureAdapter adapter;

    ImageLoadListener(PictureAdapter adapter,int position, View itemView) {
    	this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;        
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);        
        if(loadedImage!=null){
        	AppUtils.log(position + "==picUrl==" + "imageUri==" + imageUri);
        	// PictureAdapter tags each photo view with its file URI before loading, so a null here
        	// means the row now shows a different URI.
        	ImageView imageView = (ImageView) itemView.findViewWithTag(imageUri);
        	if(imageView!=null){
        		imageView.setImageBitmap(loadedImage);
        		AppUtils.log(position + "==picUrl==" + "imageViewByTag11111111==" );
            	
        	}else{
        		AppUtils.log(position + "==picUrl==" + "imageViewByTag2222222==");
        	}
        }
    }
}
