package com.valvanor.jiangsunantong.model;

public class ActivityRequest extends BaseModel {
}
