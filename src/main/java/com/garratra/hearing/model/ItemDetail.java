package com.garratra.hearing.model;

/**
 * A hearing-aid product row: id in code, name in title, the picture path in imageUrl (read
 * back as the category too), price in date and the model name in remark.
 */
public class ItemDetail {

    private String code;
    private String title;
    private String imageUrl;
    private String date;
    private String address;
    private String remark;

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
