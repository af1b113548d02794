/*
 * Snapshot of a vehicle's state parsed from JSON. Most fields are flat Strings for status,
 * mileage, address, report time and subsystem values. Four nested entity objects hold air
 * conditioning, doors, windows and lights. Every scalar, including numeric readings such as
 * totalmiles, innage and endurance, is kept as a String, so callers must parse and check them
 * before any arithmetic. The accessors only return parsed values and compute or validate nothing.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/***
 * 车辆参数
 */
public class CarInfo extends ModelBase {
	// 当前车况
	private String status;
	// 累计行驶里程
	private String totalmiles;
	private String apa;
	private String apm;
	/**
	 * The nested car_air, car_door, car_window and car_light objects each parse into their own
	 * entity class, and each stays null when its key is absent from the reply.
	 */
	@SerializedName("car_air")
	private CarAirEntity airConditioner;
	@SerializedName("car_door")
	private CarDoorEntity carDoor;
	@SerializedName("car_window")
	private CarWindowEntity carWindow;
	@SerializedName("car_light")
	private CarLightEntity carLight;
	/**
	 * The JSON key stays pictureUrl while the field is shortened to picUrl.
	 */
	@SerializedName("pictureUrl")
	private String picUrl;
	/**
	 * seatHeating_2 feeds the vice seat and seatHeating_1 the main seat, so the numbering runs
	 * opposite to the field order.
	 */
	@SerializedName("seatHeating_2")
	private String viceSeatHeating;
	@SerializedName("seatHeating_1")
	private String mainSeatHeating;
	private String innage;
	private String avgoilwear;
	private String dam;
	private String engine;
	private String bcm;
	private String peps;
	private String ac;
	// 地址信息
	private String address;
	// 车辆信息上报时间
	private String reportTime;
	//剩余时间
	private String runningRemainTime;
	//续航里程
	private String endurance;
	//是否为授权车辆
	@SerializedName("user_type")
	private String userType;

	public String getAc() {
		return ac;
	}

	public String getAddress() {
		return address;
	}

	public CarAirEntity getAirConditioner() {
		return airConditioner;
	}

	public String getApa() {
		return apa;
	}

	public String getApm() {
		return apm;
	}

	public String getAvgoilwear() {
		return avgoilwear;
	}

	public String getBcm() {
		return bcm;
	}

	public CarDoorEntity getCarDoor() {
        return carDoor;
    }

	/**
	 * carType is declared after the getters, which Java allows.
	 */
	public String getCarType() {
		return carType;
	}

	public CarWindowEntity getCarWindow() {
		return carWindow;
	}

	public String getDam() {
		return dam;
	}

	public String getEndurance() {
		return endurance;
	}

	public String getEngine() {
		return engine;
	}

	public String getInnage() {
		return innage;
	}

	public String getMainSeatHeating() {
		return mainSeatHeating;
	}

	public String getPeps() {
		return peps;
	}

	public String getPicUrl() {
        return picUrl;
    }

	public String getReportTime() {
		return reportTime;
	}

	public String getRunningRemainTime() {
		return runningRemainTime;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalmiles() {
		return totalmiles;
	}
	
	public String getUserType() {
		return userType;
	}

	public String getViceSeatHeating() {
		return viceSeatHeating;
	}

	/**
	 * Declared together after the accessors; carType is the one that backs getCarType.
	 */
	private String lat, lon, carType;

}
