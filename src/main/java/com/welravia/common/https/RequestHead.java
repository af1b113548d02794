/*
 * Carries the request header and builds its values in fillHeader: login identifiers from
 * ShareManager, a 14-digit request time, a unique event ID, and the app version and package.
 * RequestManager calls fillHeader before each dispatch, so cmdType must already be set.
 */
package com.welravia.common.https;

import com.welravia.common.base.AppInfo;
import com.welravia.common.model.ModelBase;
import com.welravia.common.share.ShareManager;
import com.welravia.common.util.RandomUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestHead extends ModelBase {

	private String source;
	private String tid;
	private String app;
	private String reqTime;
	private String token;
	private String eventID;
	private String cmdType;
	private String version;

    public String getCmdType() {
        return cmdType;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getEventID() {
        return eventID;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    /**
     * The same as setCmdType, under the names that some Api classes call.
     */
    public void setCode(String code) {
        // setCode and setServiceCode both write cmdType, so whichever is called last wins.
        setCmdType(code);
    }

    public void setServiceCode(String code) {
        setCmdType(code);
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getTid() {
        return tid;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public String getToken() {
        return token;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A null cmdType enters eventID as the text null, because Java string concatenation converts
     * null that way.
     */
    public void fillHeader() {
		ShareManager sm = ShareManager.getInstance(AppInfo.getApp());
		String reqtime =  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

		String userid = "";
		if (sm.getValue("userid") != null) {
			userid = sm.getValue("userid");
		} else {
			userid = "";
		}

		String token = "";
		if (sm.getValue("token") != null) {
			token = sm.getValue("token");
		} else {
			token = "";
		}
		// A missing or empty userid or token is replaced with 123456, so tid and token are never
		// empty after this method.
		if (userid.equals("")){
			userid = "123456";
		}
		if (token.equals("")){
			token = "123456";
		}
		String userid6;
		if (!userid.equals("123456")){
			// Keeps the last six characters, or all of a shorter id: userid A1234567 gives 234567,
			// while abc gives abc because Math.max clamps the start to 0.
			userid6 = userid.substring(Math.max(0, userid.length()-6),userid.length());
		}else{
			userid6 = "123456";
		}
		//报文id 2 + cmdType + 最后6位 + 时间+ 4位随机数
		String eventid = "2"+
				cmdType+
				userid6+
				reqtime+
				RandomUtils.randomString(4,"123456789");

        // The eventID above is "2", cmdType, up to 6 userid chars, 14 time digits and 4 random digits. A
        // four-digit cmdType gives at most 29 characters.
        setSource("2");
        // tid receives the full userid, not the six-character tail used in eventID.
        setTid(userid);
        setToken(token);
        setReqTime(reqtime);
        setCmdType(cmdType);
        setEventID(eventid);
        setVersion(AppInfo.getVersionName());
        setApp(AppInfo.getPackageName2());


	}

	public void setTid(String tid) {
		this.tid = tid;
	}


	public void setToken(String token) {
		this.token = token;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
