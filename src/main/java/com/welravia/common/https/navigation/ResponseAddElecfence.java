/*
 * Response for the add-fence call, whose payload type is AddElecfence.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.AddElecfence;

public class ResponseAddElecfence extends ResponseInfo<AddElecfence> {
}
