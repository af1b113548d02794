/*
 * Reply type for the history request; its payload is a list of lists of VehicalCheckHistory, one
 * level deeper than ResponseVehicalCheck.
 */
package com.welravia.common.https.vehicalcheck;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.VehicalCheckHistory;

import java.util.List;

public class ResponseVehicalCheckHistory extends ResponseInfo<List<List<VehicalCheckHistory>>> {
	
}
