/*
 * Abstract base that gives media entities a list id, name, content and date.
 */
package com.welravia.common.model;

/**
 * <p>
 * 媒体详情 基类
 * </p>
 * 
 * 
 */
public abstract class MediaBase extends ModelBase {

	private String listId;
	private String name;
	private String content;
	private String date;
}
