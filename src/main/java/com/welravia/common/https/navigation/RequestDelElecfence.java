/*
 * Body holding a single int fence id, which stays 0 if it is never assigned.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.model.ModelBase;

public class RequestDelElecfence  extends ModelBase {
    private int fenceId;//围栏id
}
