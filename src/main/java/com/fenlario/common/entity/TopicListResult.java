package com.fenlario.common.entity;

/** The ec server's answer with a list of topics. */
public class TopicListResult {
	private String result;
	private Group<TopicEntity> data;

	public String getResult() {
		return result;
	}

	public Group<TopicEntity> getData() {
		return data;
	}
}
