package com.garratra.hearing.model;

/**
 * A treatment music track: the id in province, the name in district, the download URL in
 * zipCode, the treatment time saved with it in street.
 */
public class PostalAddress {

    private String province;
    private String district;
    private String zipCode;
    private String street;

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
