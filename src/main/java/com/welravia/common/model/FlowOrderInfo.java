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
	 * BigDecimal keeps payAmount exact, for the same reason as the price fields in
	 * FlowBuyPackageInfo.
	 */
	private BigDecimal payAmount;
	private String payStatus;
	private String tid;
	
	public String getCommodityId() {
		return commodityId;
	}
	
	public String getCommodityName() {
		return commodityName;
	}
	
	public String getOrderDate() {
		return orderDate;
	}
	
	public String getOrderId() {
		return orderId;
	}
	
	public BigDecimal getPayAmount() {
		return payAmount;
	}
	
	public String getPayStatus() {
		return payStatus;
	}
	
	public String getTid() {
		return tid;
	}
}
