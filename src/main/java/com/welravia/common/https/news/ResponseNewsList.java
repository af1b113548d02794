/*
 * Reply type carrying a list of NewsDetail for the news and ceremony queries.
 */
package com.welravia.common.https.news;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.NewsDetail;

import java.util.List;

public class ResponseNewsList extends ResponseInfo<List<NewsDetail>> {
}
