/*
 * Two boxed counts, current size and total length, set once by the constructor and only read
 * afterwards.
 */
package com.fenlario.common.entity;

/** Progress of a download, in bytes. */
public class ProgressEntity {
	private Integer currentSize;
	private Integer length;

	public ProgressEntity(Integer currentSize, Integer length) {
		this.currentSize = currentSize;
		this.length = length;
	}

	public Integer getCurrentSize() {
		return currentSize;
	}

	public Integer getLength() {
		return length;
	}
}
