/*
 * Request for a terminal status result, filled through setters with tid, lsh and msgType; every
 * value is a string.
 */
package com.welravia.common.model;

/**
 * <p>
 * 车机状态查询请求结果
 * </p>
 * 
 * 
 */
public class RequestMsgResult extends ModelBase {
	/**
	 * tid车机Id，lsh请求的流水号，msgType(车机远程控制超时时查 0别查询)
	 */
	private String tid;
	private String lsh;//流水号
	private String msgType;//请求类型



	public void setLsh(String lsh) {
		this.lsh = lsh;
	}
	public void setMsgType(String type)
	{
		this.msgType = type;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

}
