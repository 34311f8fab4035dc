package com.valvanor.jiangsunantong.model;

public class ScoreSumModel extends BaseResult {
}
