package com.welravia.common.https.maintain;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.FoursReserveInfo;

import java.util.List;

/**
 * 4s店预约列表
 */
public class ResponseGetFoursReserveList extends ResponseInfo<List<FoursReserveInfo>>
{
}
