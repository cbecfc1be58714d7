package com.garratra.hearing.model;

/**
 * A hearing-aid product row as HearingAidProductAdapter shows it: id in code, name in title,
 * price in imageUrl, brand in date, series in address, model name in remark and the picture path
 * in category.
 */
public class ItemDetail {

    private String code;
    private String title;
    private String imageUrl;
    private String date;
    private String address;
    private String remark;
    private String category;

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
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
