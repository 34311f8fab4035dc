package com.valvanor.jiangsunantong.model;

public class ActivityDetail extends BaseResult {
}
