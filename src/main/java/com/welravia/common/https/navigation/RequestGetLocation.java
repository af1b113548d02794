/*
 * Body for the real-time location call (0515): the coordinate system type and the user tid, both
 * strings.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestGetLocation extends ModelBase {
    private String lonlatType;//坐标系类型
    private String tid;//用户tid
    public void setLonlatType(String lonlatType) {
        this.lonlatType = lonlatType;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
}
