package com.welravia.common.model;

/**
 * <p>
 * 新闻列表详情
 * </p>
 * 
 * 
 */
public class NewsDetail extends ModelBase {
	/**
	 * { id : 2727, title : “标题666”, publish : “汽车之家”, creat_time :
	 * “2014-07-07”, thumb : “缩略图”, }
	 */
	private String id;
	private String title;
	private String thumb;
	private String publish;
	/**
	 * Binds to key creat_time exactly as spelled; getCreatTime exposes it.
	 */
	private String creat_time;

	public String getCreatTime() {
		return creat_time;
	}

	/**
	 * Returns id as a string even when the JSON holds a number.
	 */
	public String getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

}
