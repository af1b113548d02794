/*
 * Reply type for reservation details. It fixes the ResponseInfo payload type to a single
 * FoursReserveDetail and adds no members.
 */
package com.welravia.common.https.maintain;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.FoursReserveDetail;

/**
 * 4s店预约详情
 */
public class ResponseFoursReserveDetail extends ResponseInfo<FoursReserveDetail>
{

    public ResponseFoursReserveDetail()
    {
    }

}
