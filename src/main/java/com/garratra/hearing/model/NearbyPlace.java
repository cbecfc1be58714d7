package com.garratra.hearing.model;

/**
 * A questionnaire option as JsonParser.parseExamPapers fills it: the id in name, the text in
 * address and the score in distance.
 */
public class NearbyPlace {

    private String name;
    private String address;
    private double distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
