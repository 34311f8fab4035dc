package com.valvanor.jiangsunantong.model;

public class ScoreDetailModel extends BaseResult {
}
