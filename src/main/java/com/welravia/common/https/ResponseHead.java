package com.welravia.common.https;

import com.welravia.common.model.ModelBase;

/**
 * Response header. resCode is compared as a string ("200", "202", "601", "602"). Locally built
 * error responses fill it with HTTP or internal codes.
 */
public class ResponseHead extends ModelBase {

	private String cmdType;
	private String eventID;
	private String resCode;
	private String resDesc;
	private String resTime;

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getResCode() {
        return resCode;
    }

    /**
     * The result code, which the pages compare with "200".
     */
    public String getCode() {
        return resCode;
    }

    /**
     * The command type, under the name that the requesters read.
     */
    public String getTag() {
        return cmdType;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getResDesc() {
        return resDesc;
    }

    /**
     * The result text, under the name that the pages read.
     */
    public String getMessage() {
        return resDesc;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public void setResTime(String resTime) {
        this.resTime = resTime;
    }
}
