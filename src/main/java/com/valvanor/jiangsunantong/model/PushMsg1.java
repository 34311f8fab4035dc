package com.valvanor.jiangsunantong.model;

/** A push message as the push service delivers it. */
public class PushMsg1 extends BaseModel {
    public String msgId;
    public String type;
    public String title;
    public String content;
    public String url;
}
