// Stand-in for the Baidu location SDK, which no registry serves: one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String address;

    BDLocation(double latitude, double longitude, float radius, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** The address, or null unless LocationClientOption.setIsNeedAddress(true) asked for it. */
    public String getAddrStr() {
        return address;
    }
}
