/*
 * Data-usage summary for a vehicle plan. It holds the base allowance with its date and used
 * amount, the total allowance and total used, two whole-number usage percentages, and the list of
 * add-on packages as FlowPackageInfo entries. Getters return each field as parsed.
 */
package com.welravia.common.model;

import java.util.List;

public class FlowBasePackageInfo extends ModelBase{

	/**
	 * The version id that Java serialization checks when this object is serialized.
	 */
	private static final long serialVersionUID = -5584423437582054423L;
	
	private double baseFlow;
	private String baseDate;
	private List<FlowPackageInfo> packageList;
	private double totalFlow;
	private double useBaseFlow;
	/**
	 * Whole-number percentages, separate from the double amounts, so a usage of 37 is held as 37
	 * and not 0.37.
	 */
	private int useBaseFlowPrecent;
	private double useTotalFlow;
	private int useTotalFlowPrecent;
	
	public String getBaseDate() {
		return baseDate;
	}
	
	public double getBaseFlow() {
		return baseFlow;
	}
	
	/**
	 * This returns the stored list itself, so a caller that changes it changes this object's data.
	 */
	public List<FlowPackageInfo> getPackageList() {
		return packageList;
	}
	
	public double getTotalFlow() {
		return totalFlow;
	}
	
	public double getUseBaseFlow() {
		return useBaseFlow;
	}
	
	public int getUseBaseFlowPrecent() {
		return useBaseFlowPrecent;
	}
	
	public double getUseTotalFlow() {
		return useTotalFlow;
	}
	
	public int getUseTotalFlowPrecent() {
		return useTotalFlowPrecent;
	}

}
