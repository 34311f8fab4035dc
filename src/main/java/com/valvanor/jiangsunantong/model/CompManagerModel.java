package com.valvanor.jiangsunantong.model;

public class CompManagerModel extends BaseResult {
}
