/*
 * Plain holder shared by several screens. Besides its getter and setter pairs, it has four alias
 * setters that write into other fields, so what a getter returns depends on which setter was used
 * last.
 */
package com.garratra.hearing.model;

/**
 * A shop, offer or FAQ entry. The shop screens keep the phone in model, the address in image,
 * the longitude in price and the latitude in discount, so those setters share one field.
 */
public class ProductInfo {

    private String name;
    private String code;
    private String model;
    private String image;
    private String brand;
    private String series;
    private String description;
    private double price;
    private double discount;
    /**
     * Until they are set, enabled is false and price and discount are 0.0, as Java field defaults.
     */
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * setPhone overwrites model, so getModel returns the phone on the shop screens; there is no
     * separate phone getter.
     */
    public void setPhone(String phone) {
        model = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * setAddress overwrites image, so getImage returns the address.
     */
    public void setAddress(String address) {
        image = address;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The longitude lands in price, so getPrice returns it, and a later setPrice replaces it.
     */
    public void setLongitude(double longitude) {
        price = longitude;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * The latitude lands in discount and is read back through getDiscount.
     */
    public void setLatitude(double latitude) {
        discount = latitude;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
