package com.valvanor.jiangsunantong.model;

public class FreshCommentResp extends BaseResult {
}
