/*
 * Reply holding the URL of one consult detail page.
 */
package com.welravia.common.model;

public class ConsultDetail extends ModelBase {
	
	private String url;
	public String getUrl() {
		return url;
	}
}
