/*
 * Body for the add saved-address call (0508): name, type, area, city, map id and coordinates, all
 * as strings filled through setters, with no getters.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestAddUserPoi extends ModelBase {
    private String areaName;//区名称
    private String cityName;//城市名称
    private String latitude;//地址纬度
    private String longitude;//地址经度
    private String mapId;
    private String poiName;//poi名称
    private String poiType;//类型

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Latitude and longitude are kept as strings and are not parsed or range-checked here.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }
}
