/*
 * Answer wrapper holding a single result string, read through its getter.
 */
package com.fenlario.common.entity;

public class Result {
	private String result;

	public String getResult() {
		return result;
	}
}
