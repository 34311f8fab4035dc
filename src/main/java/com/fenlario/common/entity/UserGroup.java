/*
 * Holds only a group name, exposed through its getter.
 */
package com.fenlario.common.entity;

public class UserGroup {
	private String groupName;

	public String getGroupName() {
		return groupName;
	}
}
