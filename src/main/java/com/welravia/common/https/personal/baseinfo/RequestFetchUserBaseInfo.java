/*
 * Request body for the base-info query; it declares no fields of its own.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.model.ModelBase;

public class RequestFetchUserBaseInfo extends ModelBase {
}
