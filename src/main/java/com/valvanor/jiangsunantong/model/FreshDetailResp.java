package com.valvanor.jiangsunantong.model;

public class FreshDetailResp extends BaseResult {
}
