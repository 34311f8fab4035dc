package com.valvanor.jiangsunantong.model;

public class ActivityCommentResp extends BaseResult {
}
