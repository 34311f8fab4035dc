/*
 * A user's id, nickname, photo URL and creation time, as strings.
 */
package com.valvanor.jiangsunantong.model;

public class TopicUser {
    public String id;
    public String nickName;
    public String photoUrl;
    public String createTime;
}
