/*
 * One comment: its id, content and time, its author's id, names and photo, and the person it
 * replies to.
 */
package com.valvanor.jiangsunantong.model;

public class TopicComment {
    public String id;
    public String content;
    public String createTime;
    public String authorId;
    public String authorName;
    public String authorNickName;
    public String authorPhoto;
    public String replyPersonId;
    public String replyNickName;
}
