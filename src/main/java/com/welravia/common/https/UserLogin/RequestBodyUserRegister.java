package com.welravia.common.https.UserLogin;

import com.welravia.common.model.ModelBase;

/**
 * @Description 注册请求Body
 */
public class RequestBodyUserRegister extends ModelBase {


    /**
     * Serialization reads these fields directly, so each field name is the key that is sent,
     * whatever the setter is called.
     */
    private String account;//    账号，手机号码
    private String pwd;//    登录密码
    /**
     * This holds the remote-control security code that RemoteControlApi.checkSafePwd later checks.
     */
    private String ctlPwd;//    远程控制安全码
    private String name;//    用户姓名
    private String idno;//    证件号码
    /**
     * The field stays snake-case so its key is binding_tel, matching the annotated key in
     * RequestBodyPhoneLogin. Its setter is camel-case.
     */
    private String binding_tel;//    电话号码
    private String dealerCode;//    经销商代码
    private String vin;//    车架号
    private String engineNum;//    发动机号码
    /**
     * The three picture fields follow the same rule: the snake-case field name, not the setter
     * name, is the key.
     */
    private String idcar_pic_1;//    身份证正面
    private String idcar_pic_2;//    身份证反面
    private String idcar_pic_3;//    行驶证
    private String autoEnterpriseCode;//    区域标识

    /**
     * account的set方法
     * @param account
     */
    public void setAccount(String account){
        this.account = account;
    }

    /**
     * autoEnterpriseCode的set方法
     * @param autoEnterpriseCode
     */
    public void setAutoEnterpriseCode(String autoEnterpriseCode){
        this.autoEnterpriseCode = autoEnterpriseCode;
    }

    /**
     * bindingTel的set方法
     * @param bindingTel
     */
    public void setBindingTel(String bindingTel){
        this.binding_tel = bindingTel;
    }

    /**
     * ctlPwd的set方法
     * @param ctlPwd
     */
    public void setCtlPwd(String ctlPwd){
        this.ctlPwd = ctlPwd;
    }

    /**
     * dealerCode的set方法
     * @param dealerCode
     */
    public void setDealerCode(String dealerCode){
        this.dealerCode = dealerCode;
    }

    /**
     * engineNum的set方法
     * @param engineNum
     */
    public void setEngineNum(String engineNum){
        this.engineNum = engineNum;
    }

    /**
     * idcarPic1的set方法
     * @param idcarPic1
     */
    public void setIdcarPic1(String idcarPic1){
        this.idcar_pic_1 = idcarPic1;
    }

    /**
     * idcarPic2的set方法
     * @param idcarPic2
     */
    public void setIdcarPic2(String idcarPic2){
        this.idcar_pic_2 = idcarPic2;
    }

    /**
     * idcarPic3的set方法
     * @param idcarPic3
     */
    public void setIdcarPic3(String idcarPic3){
        this.idcar_pic_3 = idcarPic3;
    }

    /**
     * idno的set方法
     * @param idno
     */
    public void setIdno(String idno){
        this.idno = idno;
    }

    /**
     * name的set方法
     * @param name
     */
    public void setName(String name){
        this.name = name;
    }

    /**
     * pwd的set方法
     * @param pwd
     */
    public void setPwd(String pwd){
        this.pwd = pwd;
    }

    /**
     * vin的set方法
     * @param vin
     */
    public void setVin(String vin){
        this.vin = vin;
    }
}
