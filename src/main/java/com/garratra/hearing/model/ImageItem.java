/*
 * Holds one URL. Nothing in this class assigns it, and only getUrl reads it.
 */
package com.garratra.hearing.model;

/**
 * An image page entry (ImagePagerAdapter): the image URL.
 */
public class ImageItem {

    private String url;

    public String getUrl() {
        return url;
    }
}
