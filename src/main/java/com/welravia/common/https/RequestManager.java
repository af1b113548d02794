/*
 * Runs HTTP requests as AsyncTasks on a cached thread pool and reports each one through a Callback
 * on the thread that owns the Handler. request fills the header, createTask derives a numeric
 * message id from the command type and the time, and dispatch starts the task and posts a timeout
 * message with that id. If the task finishes first, onPostExecute removes the timeout and routes
 * the result by resCode. If the timeout fires first, cancelRequest cancels the task and
 * onCancelled reports a 408 failure. The state field in RequestTask lets only one of these paths
 * reach the listener.
 */
package com.welravia.common.https;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.core.sem.StringRes;

import com.welravia.common.base.AppInfo;
import com.welravia.common.util.AssetUtils;
import com.welravia.common.util.DateUtil;
import com.welravia.common.util.JsonMapUtils;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class RequestManager {

	private Callback listener;
	private Handler handler;
	private ExecutorService executor;

	/**
	 * Formats seconds and milliseconds as five digits, which createTask appends to the command
	 * type.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("ssSSS",
			Locale.CHINA);

	public interface Callback {
		void onSuccess(RequestInfo requestBase, ResponseInfo responseBase);

		void onFailure(RequestInfo requestBase, ResponseInfo responseBase);
	}

	public RequestManager(Callback listener) {
		// Built with no Looper argument, so it binds to the constructing thread's Looper; that
		// thread must have one, and all callbacks, timeouts and toasts run on it.
		this.handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// A negative what asks for a fresh run: pending copies are removed, the header is
				// refilled with a new time and event ID, and the task is dispatched again.
				if (msg.what < 0) {
					handler.removeMessages(msg.what);
					((RequestTask) msg.obj).request.getHead().fillHeader();
					dispatch((RequestTask) msg.obj);
				} else if (msg.what == 999) {

					// The 999 message carries the error text posted by httpPostRequest; an empty
					// text skips the toast but still starts the service.
					if (!TextUtils.isEmpty((String) msg.obj)) {
						ToastUtils.showToast(AppInfo.getApp().getApplicationContext(),(String) msg.obj);
					}

					Intent i = new Intent();
					i.setAction("response_error");
					i.setPackage(AppInfo.getPackageName2());
					AppInfo.getApp().getApplicationContext().startService(i);
				} else {
					((RequestTask) msg.obj).cancelRequest();
				}
				return false;
			}
		});
		this.listener = listener;
		// A cached pool starts a new thread whenever none is idle, so requests do not queue behind
		// each other.
		this.executor = Executors.newCachedThreadPool();
	}

	private RequestTask dispatch(RequestTask task) {
		// The task starts before the timeout is posted; the timer uses messageWhat so that
		// onPostExecute and cancelRequest can find and remove it.
		task.executeOnExecutor(executor, task.request);
		Message msg = handler.obtainMessage();
		msg.what = task.messageWhat;
		msg.obj = task;
		// After HttpConfig.timeoutMillis the message reaches the handler's last branch and cancels
		// the task, unless onPostExecute removed it first.
		handler.sendMessageDelayed(msg, HttpConfig.timeoutMillis);
		return task;
	}

    private static List<BasicNameValuePair> toNameValuePairs(Map<String, Object> map) {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        // A null or empty map yields an empty list; otherwise each value becomes its toString
        // text.
        if (map == null || map.isEmpty())
            return nameValuePairs;
        Set<Map.Entry<String, Object>> entrys = map.entrySet();
        Iterator<Map.Entry<String, Object>> iter = entrys.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry
                    .getValue().toString()));
        }
        return nameValuePairs;
    }

    /**
     * 缓存没有返回或没有成功的请求
     */
    private void saveCache(RequestInfo request) {
        String cmdType = request.getHead().getCmdType();
        // Because shouldCache returns false, neither this method nor removeCache writes to the
        // database.
        if (HttpInfoDbManager.getInstance(AppInfo.getApp()).shouldCache(
                cmdType)) {
            HttpInfoDbManager.getInstance(AppInfo.getApp()).save(request);
        }
    }

    /**
     * 请求成功没有需要重试的响应,将缓存删除
     */
    private void removeCache(RequestInfo request) {
        String cmdType = request.getHead().getCmdType();
        if (HttpInfoDbManager.getInstance(AppInfo.getApp()).shouldCache(
                cmdType)) {
            HttpInfoDbManager.getInstance(AppInfo.getApp()).remove(request);
        }
    }

    @SuppressWarnings("rawtypes")
    public RequestTask createTask(RequestInfo request) {
        RequestTask task = new RequestTask();
        task.request = request;
        try {
            // Example: cmdType 1605 at 07.123 s gives 160507123. A four-digit cmdType always fits
            // an int, since the largest result is 999959999. A value that does not parse or
            // overflows leaves messageWhat at 0, which the handler still treats as a timeout.
            task.messageWhat = Integer.parseInt(request
                    .getHead().getCmdType()
                    + timeFormat.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return task;
    }

    public RequestTask request(RequestInfo request) {
        // 管理器发出的所有http请求，如果停留无响应，先在此处检查
        return execute2(request);
    }

    public RequestTask execute2(RequestInfo request) {

        // Filling first gives the request a fresh time and eventID before the task serializes it.
        request.getHead().fillHeader();
        RequestTask task = this.createTask(request);

        dispatch(task);

        return task;

    }

    public class RequestTask extends
            AsyncTask<RequestInfo, Integer, Exchange> {
        private String tag = RequestTask.class.getName();
        public RequestInfo request;
        public int messageWhat = 0;
        /**
         * 0 while running, 1 once cancelRequest has run, 2 once onCancelled has delivered the 408
         * failure; any value above 0 stops doInBackground and onPostExecute from reporting.
         */
        private int state = 0;
        /**
         * Set when httpPostRequest has already posted a 999 message, so onPostExecute does not
         * toast and start the service a second time.
         */
        private boolean errorNotified = false;

        public RequestTask() {
            LogWriter.allowTag(tag);
        }

        private Type getResponseType(RequestInfo request) {

            if (request.getResponseType() != null) {
                return request.getResponseType();
            } else {
                return ResponseInfo.class;
            }
        }

        private ResponseInfo getErrorResponseObject(String responseCode,
                                                    String responseDesc) {

            // Builds a local reply that echoes the request's cmdType and eventID with a 14-digit
            // response time; it serves the 401, 408, HTTP-status and exception cases.
            ResponseInfo response = new ResponseInfo();
            response.getHead().setCmdType(request.getHead().getCmdType());
            response.getHead().setEventID(request.getHead().getEventID());
            response.getHead().setResTime(
                    DateUtil.formatDate(new Date(), "yyyyMMddHHmmss"));
            response.getHead().setResCode(responseCode);
            response.getHead().setResDesc(responseDesc);
            return response;
        }

        private boolean isRightCmdType(RequestInfo request) {
            boolean flag = false;
            for (String cmdCode : CmdCodes.codes) {
                if (request.getHead().getCmdType().equals(cmdCode)) {
                    flag = true;
                }
            }
            return flag;
        }

        /**
         * Never throws. Any exception becomes resCode "800", with the exception's message as its
         * description (the stack trace goes to the log only), and a 999 toast message.
         */
        private ResponseInfo httpPostRequest(RequestInfo request) {
            ResponseInfo responseBase;
            try {
                HttpEntityEnclosingRequestBase req = null;
                String requestModel = request.getRequestMethod();
                // POST_ARGS sends the whole head-and-body JSON as one form field named by
                // HttpConfig.paramName.
                if ("POST_ARGS".equals(requestModel)) {
                    String params = getRequestBody(request);
                    req = new HttpPost(request.getUrl());
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put(HttpConfig.paramName, params);
                    HttpEntity entity = new UrlEncodedFormEntity(
                            toNameValuePairs(parameters), "UTF-8");
                    req.setEntity(entity);

                    LogWriter
                            .info(tag, "HTTP POST_ARGS:::" + HttpConfig.paramName
                                    + " = " + params);
                } else if ("POST_NORMAL".equals(requestModel)) {
                    // POST_NORMAL turns each top-level key of the JSON into its own form field,
                    // valued by toString of the mapped entry.
                    String params = getRequestBody(request);
                    req = new HttpPost(request.getUrl());
                    @SuppressWarnings("deprecation")
                    HashMap<String, Object> map = JsonMapUtils
                            .toMap(new JSONObject(params));
                    HttpEntity entity = new UrlEncodedFormEntity(
                            toNameValuePairs(map), "UTF-8");
                    req.setEntity(entity);
                    LogWriter.info(tag, "HTTP POST_NORMAL:::"
                            + JsonUtil.toJson(map));
                } else if ("POST_JSON".equals(requestModel)) {
                    // POST_JSON sends the JSON itself as a UTF-8 body with JSON Accept and
                    // Content-type headers.
                    String params = getRequestBody(request);
                    req = new HttpPost(request.getUrl());
                    HttpEntity entity = new StringEntity(params, "UTF-8");
                    req.setEntity(entity);
                    req.setHeader("Accept", "application/json");
                    req.setHeader("Content-type", "application/json");
                    LogWriter.info(tag, "HTTP POST_JSON:::" + params);
                }

                //车辆未注册验证，0104 不验证车辆
                if (!"0104".equals(request.getHead().getCmdType()) && (TextUtils.isEmpty(request.getHead().getTid()) || TextUtils.isEmpty(request.getHead().getToken()) ) ){
                    // Except for command 0104, a request with an empty tid or token gets a local
                    // 401 reply and no network call.
                    responseBase = getErrorResponseObject("401", AppInfo.getApp().getString(StringRes.net_not_register_vehicle));
                }else{
                    HttpResponse response = HttpClientFactory.getClient()
                            .execute(req);
                    String responseStr = EntityUtils.toString(
                            response.getEntity(), "UTF-8");
                    // CDATA markers are stripped before parsing, so JSON wrapped in them reads as
                    // plain text.
                    responseStr = responseStr.replace("<![CDATA[", "").replace(
                            "]]>", "");
                    LogWriter.info(tag, "HTTP RESULT:" + responseStr);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        // Only the HTTP status is checked here; the resCode inside the parsed
                        // header decides success later in onPostExecute. Commands in CmdCodes are
                        // parsed against the request body's class, so their body must be non-null.
                        if (isRightCmdType(request)) {
                            responseBase = JsonUtil.parseResponse(responseStr,
                                    request.getBody().getClass());
                        } else {
                            responseBase = (ResponseInfo) JsonUtil.fromJson2(responseStr,
                                    getResponseType(request));
                        }
                    } else {
                        // A non-200 status becomes the resCode and the raw reply text becomes the
                        // description, and a 999 message shows that text as a toast.
                        responseBase = getErrorResponseObject(
                                String.valueOf(response.getStatusLine()
                                        .getStatusCode()), responseStr);
                        Message message = handler.obtainMessage();
                        message.what = 999;
                        message.obj = responseBase.getHead().getResDesc();
                        errorNotified = true;
                        handler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                LogWriter.error(tag, "HTTP request failed", e);
                String desc = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                // Uses the exception message when there is one, or else the exception's simple
                // class name, so the description is never null.
                responseBase = getErrorResponseObject("800", desc);
                Message message = handler.obtainMessage();
                message.what = 999;
                message.obj = desc;
                errorNotified = true;
                handler.sendMessage(message);
            }
            return responseBase;
        }

        private ResponseInfo loadLocalResponse(
                RequestInfo requestBase) {
            ResponseInfo responseBase;
            LogWriter.info(tag,
                    "HTTP LoadResponse:::" + requestBase.getLocalResponse());
            String responseJson = AssetUtils.readResponseJson(requestBase
                    .getLocalResponse());
            LogWriter.info(tag, "HTTP RESULT:::" + responseJson);
            responseBase = (ResponseInfo) JsonUtil.fromJson2(responseJson,
                    getResponseType(requestBase));
            return responseBase;
        }

        private String getRequestBody(
                RequestInfo requestBase) {
            // Copies only head and body into a fresh RequestInfo and nulls requestMethod, so the
            // original's url, local fields and response type are not copied into the JSON.
            RequestInfo request = new RequestInfo();
            request.setHead(requestBase.getHead());
            request.setBody(requestBase.getBody());
            request.setRequestMethod(null);
            return JsonUtil.toJson(request);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Exchange doInBackground(
                RequestInfo... params) {

            ResponseInfo responseBase;

            RequestInfo requestBase = params[0];
            Exchange e = new Exchange();
            e.setRequest(requestBase);

            // The cache save runs before the cancellation check, so a request cancelled before it
            // started is still passed to saveCache.
            saveCache(requestBase);

            request = requestBase;
            // The returned Exchange has no response; the state check in onPostExecute keeps that
            // missing response from being read.
            if (state > 0) {
                // 取消直接退出，需要onPost，除非有onCancelled处理过
                return e;
            }

            LogWriter.info(tag, "HTTP URL:::" + requestBase.getUrl());
            LogWriter.info(tag, "HTTP POST_ARGS:::" + HttpConfig.paramName
                    + " = " + JsonUtil.toJson(requestBase.getBody()));

            // Local replies from assets are used only when the request names a file and
            // HttpConfig.useLocalResponse is on; otherwise the network call runs.
            if (requestBase.getLocalResponse() != null
                    && HttpConfig.useLocalResponse) {
                responseBase = loadLocalResponse(requestBase);
            } else {
                responseBase = httpPostRequest(requestBase);
            }
            e.setResponse(responseBase);
            LogWriter.info(tag,
                    "HTTP ResponseBase:::" + JsonUtil.toJson(responseBase));

            return e;
        }

        public void cancelRequest() {
            // Drops any pending negative-what rerun for this task before marking it cancelled.
            handler.removeMessages(-messageWhat);
            state = 1;
            // Only a running task is cancelled and reported; a pending or finished task just gets
            // state 1, which silences a later onPostExecute.
            if (this.getStatus() == Status.RUNNING) {
                if (!this.isCancelled()) {
                    this.cancel(true);
                    Exchange e = new Exchange();
                    e.setRequest(request);
                    // onCancelled is called directly so that the 408 failure reaches the listener
                    // at once on the handler thread; when AsyncTask later calls onCancelled
                    // itself, state 2 makes that call return.
                    onCancelled(e);
                }
            }
        }

        @Override
        protected void onCancelled(Exchange ex) {
            super.onCancelled(ex);
            if (state > 1) {
                // 取消直接退出，需要onPost，除非有onCancelled处理过
                return;
            }
            state = 2;
            // The 408 reply uses the net_timeout string and goes to onFailure with the request
            // held in the Exchange.
            ResponseInfo response = getErrorResponseObject("408", AppInfo.getApp().getString(StringRes.net_timeout));
            if (response != null) {
                ex.setResponse(response);
                listener.onFailure(ex.getRequest(), ex.getResponse());
            }
        }

        @Override
        protected void onPostExecute(Exchange ex) {
            if (state > 0) {
                // 取消直接退出，需要onPost，除非有onCancelled处理过
                return;
            }
            // Removing the timeout message keeps it from cancelling a task that has already
            // finished.
            handler.removeMessages(messageWhat);
            String resultCode = ex.getResponse().getHead().getResCode();
            // Only resCode 200 and 202 count as success; the value comes from the reply header or
            // from a locally built error reply.
            if (TextUtils.equals("200", resultCode)
                    || TextUtils.equals("202", resultCode)) {
                // 请求成功

                removeCache(ex.getRequest());
                listener.onSuccess(ex.getRequest(), ex.getResponse());
            } else {

                // Codes 601 and 602 start the token_timeout or token_error service and do not call
                // the listener at all.
                if (TextUtils.equals("601", resultCode)) {
                    // token超时
                    Intent i = new Intent();
                    i.setAction("token_timeout");
                    i.setPackage(AppInfo.getPackageName2());
                    AppInfo.getApp().getApplicationContext()
                            .startService(i);

                } else if (TextUtils.equals("602", resultCode)) {
                    // token错误
                    Intent i = new Intent();
                    i.setAction("token_error");
                    i.setPackage(AppInfo.getPackageName2());
                    AppInfo.getApp().getApplicationContext()
                            .startService(i);

                } else {
                    // A reply with no cmdType gets the request's cmdType and eventID, so the
                    // listener can match it to its request.
                    if (TextUtils.isEmpty(ex.getResponse().getHead().getCmdType())) {
                        ex.getResponse().getHead().setCmdType(
                                ex.getRequest().getHead().getCmdType());
                        ex.getResponse().getHead().setEventID(
                                ex.getRequest().getHead().getEventID());
                    }
                    // 其他错误
                    if (!errorNotified) {
                        Intent i = new Intent();
                        i.setAction("response_error");
                        i.setPackage(AppInfo.getPackageName2());
                        AppInfo.getApp().getApplicationContext()
                                .startService(i);

                        ToastUtils.showToast(AppInfo.getApp().getApplicationContext(),
                                ex.getResponse().getHead().getResDesc());
                    }

                    // Every code other than 200, 202, 601 and 602 ends in onFailure, whether or
                    // not a toast was shown.
                    listener.onFailure(ex.getRequest(), ex.getResponse());

                }
            }
        }
    }
}
