package com.welravia.common.model;

/**
 * <p>
 * 媒体详情-音频实体
 * </p>
 * 
 * 
 */
public class MediaPodcast extends MediaBase {
	/**
	 * Binds to the JSON key "podcase" as spelled; renaming the field changes that key.
	 */
	private String podcase;

}
