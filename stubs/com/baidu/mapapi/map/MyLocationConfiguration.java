// Stand-in for the Baidu map SDK, which no registry serves: how the own location is shown; only its mode type is used.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    /**
     * Empty here, while the Baidu SDK offers NORMAL, FOLLOWING and COMPASS.
     */
    public enum LocationMode {
    }
}
