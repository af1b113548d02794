/*
 * Holds launch-screen data: a count and a list of SplashPic entries under urls. The list is null
 * if the key is absent.
 */
package com.welravia.common.model;

import java.util.List;

/**
 * <p>
 * 启动界面信息实体,{"count":1,urls:[{"url":"img/news/c4ae6ba9b1b24ef6be8a8d728faa8e1b.jpg"}]}
 * </p>
 * 
 * 
 */
public class SplashInfo extends ModelBase {
	private int count;
	private List<SplashPic> urls;

	public int getCount() {
		return count;
	}

	public List<SplashPic> getUrls() {
		return urls;
	}

}
