/*
 * Body for sending an address from phone to vehicle (0512): a named point with its latitude and
 * longitude, the coordinate system they use, the user id and a waypoint string.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestSendToCar extends ModelBase {
    private String lonlatType;//坐标系类型
    private String poiName;//poi名称
    private String rowLat;//纬度
    private String rowLon;//经度
    private String tid;//用户标识
    /**
     * Waypoints travel as one string, and this class neither defines nor checks their format.
     */
    private String viaLonLat;//途经点

    public void setLonlatType(String lonlatType) {
        this.lonlatType = lonlatType;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setRowLat(String rowLat) {
        this.rowLat = rowLat;
    }

    public void setRowLon(String rowLon) {
        this.rowLon = rowLon;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setViaLonLat(String viaLonLat) {
        this.viaLonLat = viaLonLat;
    }
}
