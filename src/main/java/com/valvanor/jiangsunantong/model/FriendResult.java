package com.valvanor.jiangsunantong.model;

public class FriendResult extends BaseResult {
    /** The person asked for. */
    public SmartiInfo.DataBean.UserBean data;
}
