package com.valvanor.jiangsunantong.model;

public class ScoreSumModel extends BaseResult {
    /** The user's points in all. */
    public int data;
}
