/*
 * A member holding only a name, Serializable so it can ride in an Intent or Bundle.
 */
package com.fenlario.common.entity;

import java.io.Serializable;

public class GroupMember implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
