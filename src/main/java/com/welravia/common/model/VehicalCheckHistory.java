package com.welravia.common.model;

/**
 * <p>
 * 车况检测历史数据
 * </p>
 * 
 * 
 */
public class VehicalCheckHistory extends ModelBase {
	private String name;// 检测项
	private String value;// 值
	private boolean flag=false;//正常标识
	public String getName() {
		return name;
	}

	/**
	 * flag stays false unless setFlag or a JSON flag key changes it.
	 */
	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}
	public String getValue() {
		return value;
	}

	public boolean getFlag()
	{
		return flag;
	}
}
