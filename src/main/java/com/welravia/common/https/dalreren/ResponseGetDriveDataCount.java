/*
 * Response type for the drive data count query, carrying a DriveDataCount payload.
 */
package com.welravia.common.https.dalreren;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.DriveDataCount;

public class ResponseGetDriveDataCount extends ResponseInfo<DriveDataCount>{
}
