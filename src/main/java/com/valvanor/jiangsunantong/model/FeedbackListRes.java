package com.valvanor.jiangsunantong.model;

public class FeedbackListRes extends BaseResult {
}
