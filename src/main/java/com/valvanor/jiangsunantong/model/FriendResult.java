package com.valvanor.jiangsunantong.model;

public class FriendResult extends BaseResult {
}
