package com.valvanor.jiangsunantong.model;

public class FeedbackTypeRes extends BaseResult {
}
