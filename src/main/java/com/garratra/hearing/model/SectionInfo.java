package com.garratra.hearing.model;

import java.util.List;

/**
 * A questionnaire question as JsonParser.parseExamPapers fills it: the id in name, the text in
 * code and the options in items.
 */
public class SectionInfo {

    private String name;
    private String code;
    private double weight;
    private int count;
    private List<NearbyPlace> items;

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

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<NearbyPlace> getItems() {
        return items;
    }

    public void setItems(List<NearbyPlace> items) {
        this.items = items;
    }
}
