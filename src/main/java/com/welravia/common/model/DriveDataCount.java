/*
 * Driving statistics for one vehicle over a counted date: a beat ratio, overall score, five
 * further float scores and a driving advice string. The getters are camelCase while the fields
 * stay snake_case.
 */
package com.welravia.common.model;

public class DriveDataCount extends ModelBase {

	/**
	 * The field names themselves match the snake_case reply keys, so renaming a field would change
	 * the key it binds to.
	 */
	private int beat_ratio;
	private String count_date;
	private String drive_advise;
	private String plate_num;
	/**
	 * Floats, so a value such as 87.5 comes through intact, while beat_ratio is a whole number.
	 */
	private float score;
	private float sraspd;
	private float srec;
	private float srhd;
	private float srospd;
	private float srvp;
	private String tid;
	
	public int getBeatRatio() {
		return beat_ratio;
	}

	public String getDriveAdvise() {
		return drive_advise;
	}
	
	public String getPlateNum() {
		return plate_num;
	}
	public float getScore() {
		return score;
	}
	
	public float getSraspd() {
		return sraspd;
	}
	public float getSrec() {
		return srec;
	}
	
	public float getSrhd() {
		return srhd;
	}

	public float getSrospd() {
		return srospd;
	}

	public float getSrvp() {
		return srvp;
	}
	
}
