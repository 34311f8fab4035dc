package com.valvanor.jiangsunantong.model;

public class ActivityMembers extends BaseResult {
}
