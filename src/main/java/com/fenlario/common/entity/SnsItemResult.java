package com.fenlario.common.entity;

/** The ec server's answer with a topic's posts and replies. */
public class SnsItemResult {
	private String result;
	private Group<SnsItem> data;

	public String getResult() {
		return result;
	}

	public Group<SnsItem> getData() {
		return data;
	}
}
