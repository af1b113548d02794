/*
 * Body for the saved-address removal call (0509), which names the entry by its mapId and poiType
 * strings.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestDelUserPoi extends ModelBase {
    private String mapId;
    private String poiType;//类型

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }
}
