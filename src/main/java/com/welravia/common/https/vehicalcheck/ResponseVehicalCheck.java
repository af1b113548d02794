/*
 * Reply type for the current-condition request; ResponseInfo's payload is a flat list of
 * VehicalCheckHistory entries.
 */
package com.welravia.common.https.vehicalcheck;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.VehicalCheckHistory;

import java.util.List;

public class ResponseVehicalCheck extends ResponseInfo<List<VehicalCheckHistory>> {
	
}
