/*
 * Holds a point as latitude and longitude strings plus an address; only the coordinates have
 * getters.
 */
package com.welravia.common.model;

public class Location extends ModelBase {
    // 纬度
    private String latitude;
    // 经度
    private String longitude;
    private String address;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
