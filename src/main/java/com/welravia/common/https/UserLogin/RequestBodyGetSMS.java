package com.welravia.common.https.UserLogin;

import com.welravia.common.model.ModelBase;

/**
 * @Description 获取短信验证码请求Body
 */
public class RequestBodyGetSMS extends ModelBase {

    /**
     * There are no getters. Serialization reads these fields, using each field name as the JSON
     * key.
     */
    private String autoEnterpriseCode;//区域标识
    private String uim;//终端手机号
    private String templateId;//短信模板id

    /**
     * autoEnterpriseCode的set方法
     *
     * @param autoEnterpriseCode 设置autoEnterpriseCode
     */
    public void setAutoEnterpriseCode(String autoEnterpriseCode) {
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    /**
     * templateId的set方法
     *
     * @param templateId 设置templateId
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * uim的set方法
     *
     * @param uim 设置uim
     */
    public void setUim(String uim) {
        this.uim = uim;
    }
}
