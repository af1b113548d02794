/*
 * Holds one audio catalog entry. catalogId, catalogSub and catalogOrder are ints, so a missing key
 * leaves 0, while missing strings stay null.
 */
package com.welravia.common.model;

/**
 * <p>
 * 获取音频返回数据实体
 * </p>
 * 
 * 
 */
public class MusicCategory extends ModelBase {
	private int catalogId;
	private String catalogDesc;
	private String catalogName;
	private String catalogImg;
	private String catalogExtension;
	private int catalogSub;
	private int catalogOrder;
	private String source;
	private String isNew;

	public int getCatalogId() {
		return catalogId;
	}

	public String getCatalogImg() {
		return catalogImg;
	}

	public String getCatalogName() {
		return catalogName;
	}
}
