/*
 * Door block of CarInfo, read from the car_door object. The numbered keys door_1 to door_11 map
 * onto named String fields for doors, covers, tailgate and locks.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class CarDoorEntity extends ModelBase{
	/**
	 * Because the field name is capitalised, the getter is getAllDL.
	 */
	@SerializedName("door_11")
	private String AllDL;
	@SerializedName("door_9")
	private String rightBackDL;
	@SerializedName("door_8")
	private String rightFrontDL;
	/**
	 * door_7 goes to leftupLoc, which getLeftupLoc returns.
	 */
	@SerializedName("door_7")
	private String leftupLoc;
	@SerializedName("door_10")
	private String leftBackDL;
	@SerializedName("door_3")
	private String leftdownDoor;
	@SerializedName("door_5")
	private String frontCover;
	@SerializedName("door_4")
	private String rightdownDoor;
	@SerializedName("door_6")
	private String tailgateSts;
	@SerializedName("door_1")
	private String leftupDoor;
	@SerializedName("door_2")
	private String rightupDoor;
	/**
	 * Getters here cover only the lock fields and leftupLoc.
	 */
	public String getAllDL() {
		return AllDL;
	}
	public String getLeftBackDL() {
		return leftBackDL;
	}
	public String getLeftupLoc() {
		return leftupLoc;
	}
	public String getRightBackDL() {
		return rightBackDL;
	}
	public String getRightFrontDL() {
		return rightFrontDL;
	}
	
	

}
