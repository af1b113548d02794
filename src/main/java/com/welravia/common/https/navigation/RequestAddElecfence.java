/*
 * Body for the add-fence call (0504): a circular fence given by center lat/lon strings and a float
 * radius, together with city code, type, map level and user tid; values are set through setters
 * and there are no getters.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestAddElecfence extends ModelBase {
    private String cityCode;//城市编码
    private String endTime;//电子围栏结束时间
    private String fenceName;//围栏名称
    private String fenceType;//围栏类型
    private String lat;//围栏中心点纬度坐标
    private String lon;//围栏中心点经度坐标
    private String mapLevel;//地图级别
    private String ownerCode;//围栏所属企业/人
    /**
     * Primitive float, so it stays 0 until setRadius is called; this code does not fix the unit.
     */
    private float radius; //围栏半径
    private String startTime;//电子围栏开始时间
    private String tid;//用户tid

    /**
     * Setters store values exactly as given, with no parsing or range checks on coordinates or
     * radius.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMapLevel(String mapLevel) {
        this.mapLevel = mapLevel;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
