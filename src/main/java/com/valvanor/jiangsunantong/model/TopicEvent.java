/*
 * A topic id with its praised flag and its comment and praise counts.
 */
package com.valvanor.jiangsunantong.model;

public class TopicEvent {
    public String id;
    public boolean isPraised;
    public int commentCount;
    public int praisedCount;
}
