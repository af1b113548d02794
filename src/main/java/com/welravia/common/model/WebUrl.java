package com.welravia.common.model;

/**
 * <p>
 * web url 地址
 * </p>
 * 
 * 
 */
public class WebUrl extends ModelBase {
    private String url;
    /**
     * type binds from the JSON but has no getter in this class.
     */
    private String type;

    public String getUrl() {
        return url;
    }


}
