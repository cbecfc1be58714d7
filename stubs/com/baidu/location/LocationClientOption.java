// Stand-in for the Baidu location SDK, which no registry serves: the options of a LocationClient. The fix comes
// from system properties (see LocationClient), so the GPS, coordinate-type and mode options change nothing.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    /** Milliseconds between fixes; below 1000 there is one fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
