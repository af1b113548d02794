/*
 * Request body holding only the id of the consult detail wanted.
 */
package com.welravia.common.https.news;

import com.welravia.common.model.ModelBase;

public class RequestConsultDetail extends ModelBase {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
