/*
 * Body for the phone-existence check, holding a single binding_tel value filled by setBindingTel.
 */
package com.welravia.common.https.personal.mobile;

import com.welravia.common.model.ModelBase;

/**
 * 描述：手机号码是否存在请求
 */

public class RequestMobileIsExist extends ModelBase {

    private String binding_tel;

    public void setBindingTel(String binding_tel) {
        this.binding_tel = binding_tel;
    }
}
