/*
 * Payment order details for a commodity: trade number, order body, prepay id, trade type and
 * payment code URL. Only the order body and trade number have getters.
 */
package com.welravia.common.model;

public class CommodifyOrderInfo extends ModelBase{

	private String outTradeNo;
	private String orderBody;
	private String payPrepayId;
	private String tradeType;
	private String payCodeUrl;
	
	public String getOrderBody() {
		return orderBody;
	}
	
	public String getOutTradeNo() {
		return outTradeNo;
	}
	
}
