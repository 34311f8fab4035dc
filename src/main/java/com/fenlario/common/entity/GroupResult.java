/*
 * Server answer carrying a group of GroupInfo and an error message.
 */
package com.fenlario.common.entity;

public class GroupResult {
	private String errormsg;
	private Group<GroupInfo> data;

	public String getErrormsg() {
		return errormsg;
	}

	public Group<GroupInfo> getData() {
		return data;
	}
}
