/*
 * Reply type for a rating; it extends raw ResponseInfo and adds no members.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.https.ResponseInfo;

/**
 * 预约评价
 */
public class ResponseReserveEvaluation extends ResponseInfo
{

    public ResponseReserveEvaluation()
    {
    }

}
