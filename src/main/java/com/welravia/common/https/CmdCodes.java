/*
 * Command types that RequestManager.isRightCmdType checks after an HTTP 200; a match switches
 * parsing to JsonUtil.parseResponse.
 */
package com.welravia.common.https;

/**
 * 这些命令的响应按请求body的类型解析
 * 
 */
public class CmdCodes {
	public static String codes[] = {
			"1605",
			"1609",
			"1607",
			"1614",
	};
}
