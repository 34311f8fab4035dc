/*
 * Union id, nickname, head image URL and int sex, on a BaseModel base.
 */
package com.valvanor.jiangsunantong.model;

public class WxUserInfo extends BaseModel {
    public String unionid;
    public String nickname;
    public String headimgurl;
    public int sex;
}
