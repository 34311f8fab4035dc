/*
 * A topic as listed by the server: its id, title and creation time, all strings.
 */
package com.fenlario.common.entity;

public class TopicEntity {
	private String topicId;
	private String title;
	private String createdAt;

	public String getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}

	public String getCreatedAt() {
		return createdAt;
	}
}
