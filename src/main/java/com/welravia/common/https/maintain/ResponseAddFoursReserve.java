/*
 * Reply type for adding a reservation; it extends ResponseInfo with no type argument and adds
 * nothing.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.https.ResponseInfo;

/**
 * 预约4s店
 */
public class ResponseAddFoursReserve extends ResponseInfo
{

    public ResponseAddFoursReserve()
    {
    }

}
