/*
 * Request body of four strings, cmd, prm, tid and tokenCtl, with no accessors declared here.
 */
package com.welravia.common.https.RemoteControl;

import com.welravia.common.model.ModelBase;

/**
 * @Description 远程控制Body
 */
public class RequestBodyGetVehicleControl extends ModelBase {

    private String cmd;
    private String prm;
    private String tid;// uim
    private String tokenCtl;

}
