/*
 * Plain holder whose fields are all strings, price included. Any number parsing or formatting is
 * left to the code that reads them, and each setter simply replaces its field.
 */
package com.garratra.hearing.model;

/**
 * A hearing-aid product row as HearingAidProductAdapter shows it: its id, name, price, brand,
 * series, model name and picture path.
 */
public class HearingAidProduct {

    private String id;
    private String name;
    private String price;
    private String brand;
    private String series;
    private String model;
    private String imagePath;

    /**
     * The id can only be written; this class has no getter for it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
