/*
 * Wraps one ServerFile, as an entry of SnsItem's file and image groups.
 */
package com.fenlario.common.entity;

public class SnsFileItem {
	private ServerFile snsServerFile;

	public ServerFile getSnsServerFile() {
		return snsServerFile;
	}
}
