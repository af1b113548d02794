/*
 * Request body for the avatar change; its single imageUrl field can only be filled through
 * setImageUrl and has no getter.
 */
package com.welravia.common.https.personal.headportrait;

import com.welravia.common.model.ModelBase;

/**
 * 描述：修改头像请求
 */

public class RequestModifyUserAvatar extends ModelBase {

    /**
     * imageUrl : aefdafhdaoii.jpg
     */

    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
