/*
 * One data-package purchase order. Several getters use screen-facing names instead of the field
 * names: getPackageName, getOrderTime, getOrderNum, getMoney and getOrderState read commodityName,
 * orderDate, orderId, payAmount and payStatus.
 */
package com.welravia.common.model;

import java.math.BigDecimal;

public class FlowOrderInfo extends ModelBase{

	private String commodityId;
	private String commodityName;
	private String orderDate;
	private String orderId;
	private String outOrderId;
	private String payDate;
	/**
	 * Held as BigDecimal so the paid amount stays exact.
	 */
	private BigDecimal payAmount;
	private String payStatus;
	private String tid;
	
	public String getCommodityId() {
		return commodityId;
	}
	
	public String getPackageName() {
		return commodityName;
	}
	
	public String getOrderTime() {
		return orderDate;
	}
	
	public String getOrderNum() {
		return orderId;
	}
	
	public BigDecimal getMoney() {
		return payAmount;
	}
	
	public String getOrderState() {
		return payStatus;
	}
	
	public String getTid() {
		return tid;
	}
}
