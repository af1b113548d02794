/*
 * A data package offered for purchase: commodity id, name and type, old and new prices, an isNew
 * flag, an outer commodity id and an effective time in whole units. The getters feed the purchase
 * list.
 */
package com.welravia.common.model;

import java.math.BigDecimal;

public class FlowBuyPackageInfo extends ModelBase{

	private String commodityId;
	private String commodityName;
	private String commodityType;
	/**
	 * BigDecimal keeps amounts exact, so 9.90 is not rounded the way a double can be.
	 */
	private BigDecimal price;
	private BigDecimal priceNew;
	private String outCommodityId;
	private String isNew;
	/**
	 * An int, so a reply without this key reads back as 0.
	 */
	private int effectiveTime;
	
	public String getCommodityId() {
		return commodityId;
	}
	
	public String getCommodityName() {
		return commodityName;
	}
	
	/**
	 * The commodity type, which the package list reads as its package type: 1 recommended, 0 normal.
	 */
	public String getPackageType() {
		return commodityType;
	}
	
	public int getEffectiveTime() {
		return effectiveTime;
	}
	
	public String getIsNew() {
		return isNew;
	}
	
	public BigDecimal getPrice() {
		return price;
	}
	
	public BigDecimal getPriceNew() {
		return priceNew;
	}

}
