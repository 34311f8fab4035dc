/*
 * Event object whose public field carries a count of chat messages.
 */
package com.fenlario.common.entity;

public class RefreshEvent {
	public int chatMsgCount;
}
