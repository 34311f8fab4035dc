/*
 * errorCode is public and read directly, while the HTTP code, result and message are private with
 * getters only.
 */
package com.fenlario.common.entity;

/** The body of a refused request. */
public class TokenErrorEntity {
	public String errorCode;
	private String httpErrorCode;
	private String result;
	private String errormsg;

	public String getHttpErrorCode() {
		return httpErrorCode;
	}

	public String getResult() {
		return result;
	}

	public String getErrormsg() {
		return errormsg;
	}
}
