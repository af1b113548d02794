/*
 * Holds one vehicle's details from JSON. is_default binds by its own snake_case name, while the
 * rest are camelCase, and only five fields have getters.
 */
package com.welravia.common.model;

/**
 * <p>
 * 车辆详细信息实体
 * </p>
 * 
 * 
 */
public class Vehicle extends ModelBase {
    private String dealerName;
    private String dealerCode;
    private String factoryDate;// 出厂日期
    private String plateNum;// 车牌号
    private String typeName;// 车款名称
    private String typeCode;// 车款代码
    private String engineNum;// 发动机号
    private String tid;// 车机Id
    private String is_default;// 是否默认车辆 0 非默认  1 默认车辆
    private String vin;// vin
    private String mdn;


    /**
     * Compare against the string "1", not a number or boolean, to find the default vehicle.
     */
    public String getIsDefault() {
        return is_default;
    }

    public String getMdn() {
        return mdn;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getTid() {
        return tid;
    }

    public String getVin() {
        return vin;
    }

}
