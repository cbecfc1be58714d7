package com.garratra.hearing.model;

/**
 * An image page entry (ImagePagerAdapter); phone holds the image URL.
 */
public class ContactInfo {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
