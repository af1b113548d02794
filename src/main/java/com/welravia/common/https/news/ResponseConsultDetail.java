/*
 * Reply type whose payload is a single ConsultDetail, bound through ResponseInfo's type argument.
 */
package com.welravia.common.https.news;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.ConsultDetail;

public class ResponseConsultDetail extends ResponseInfo<ConsultDetail> {
}
