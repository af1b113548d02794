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
	/**
	 * Whether the history row of the check that this entry opens shows its faults; screen state
	 * only, never sent or read as JSON.
	 */
	private transient boolean expanded;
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

	/**
	 * A check's entries open with one named "time" whose value is when the check ran; that
	 * value, or null for any other entry.
	 */
	public String getTime() {
		return "time".equals(name) ? value : null;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
