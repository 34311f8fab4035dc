package com.valvanor.jiangsunantong.model;

public class SearchFriend extends BaseResult {
}
