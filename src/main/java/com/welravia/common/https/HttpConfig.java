package com.welravia.common.https;

/**
 * 网络http配置信息
 */
public class HttpConfig {
	/**
	 * Base address. It ends with "/". The system property sem.server.url, when set, takes its
	 * place, so that the app can be pointed at another server.
	 */
	public static String url = System.getProperty("sem.server.url", "https://203.0.113.10:59018/api"+"/");
	/**
	 * The same address, under the names that some Api classes read.
	 */
	public static String BASE_URL = url;
	public static String baseUrl = url;
	/**
	 * The form field name used by POST_ARGS for the whole JSON payload.
	 */
	public static String paramName = "reqData";
	/**
	 * useLocalResponse = true时走本地文件
	 */
	public static boolean useLocalResponse = false;
	/**
	 * 10s没有返回即为超时
	 */
	public static int timeoutMillis = 10 * 1000;
}
