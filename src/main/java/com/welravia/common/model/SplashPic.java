/*
 * Holds one launch-screen image path, read from the url key.
 */
package com.welravia.common.model;

/**
 * <p>
 * 启动界面图片
 * </p>
 * 
 * 
 */
public class SplashPic extends ModelBase {

	private String url;

	public String getUrl() {
		return url;
	}

}
