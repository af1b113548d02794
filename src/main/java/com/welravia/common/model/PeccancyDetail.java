/*
 * Holds one traffic violation parsed from JSON. point and fine are ints, so a missing key reads as
 * 0, while time is kept as the raw string.
 */
package com.welravia.common.model;

/**
 * <p>
 * 违章详情
 * </p>
 * 
 * 
 */
public class PeccancyDetail extends ModelBase {
	/**
	 * {“agency”:“新密交通支队执勤六中队”, “time”:“20140610201200”,
	 * “violationType”:“违反禁令标志或指示拒不执行”,“address”:“......”,“point”:1,"fine":250,
	 * time":“20140610201200”"}
	 */
	private String agency;
	private String address;
	private String violationType;
	private String time;
	/**
	 * These are ints, so each must be a whole number in the JSON.
	 */
	private int point;
	private int fine;
	private String handled;

	public String getAddress() {
		return address;
	}

	public int getFine() {
		return fine;
	}

	public int getPoint() {
		return point;
	}

	public String getTime() {
		return time;
	}

	public String getViolationType() {
		return violationType;
	}

}
