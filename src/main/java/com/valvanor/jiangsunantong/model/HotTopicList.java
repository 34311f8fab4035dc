package com.valvanor.jiangsunantong.model;

public class HotTopicList extends BaseResult {
}
