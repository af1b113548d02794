/*
 * One add-on data package within FlowBasePackageInfo. It holds its name, buy date, end-of-effect
 * date, allowance, amount used and a whole-number usage percentage.
 */
package com.welravia.common.model;

public class FlowPackageInfo extends ModelBase{

	private static final long serialVersionUID = -6735977103667118431L;
	
	private String buyDate;//爱加包日期
	private String noEffectDate;
	private String packageName;
	private double packageFlow;
	private double usePackageFlow;
	/**
	 * The percentage is an int and is parsed separately from the two double amounts.
	 */
	private int usePackageFlowPrecent;
	
	public String getNoEffectDate() {
		return noEffectDate;
	}
	
	public double getPackageFlow() {
		return packageFlow;
	}
	
	public String getPackageName() {
		return packageName;
	}
	public double getUsePackageFlow() {
		return usePackageFlow;
	}
	
	public int getUsePackageFlowPrecent() {
		return usePackageFlowPrecent;
	}
	
}
