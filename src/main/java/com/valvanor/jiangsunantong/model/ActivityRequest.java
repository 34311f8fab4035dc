package com.valvanor.jiangsunantong.model;

/** A new activity, sent whole as JSON by DataApi.saveActivity. */
public class ActivityRequest extends BaseModel {
    public String parkId;
    public String name;
    public String location;
    public String startTime;
    public String endTime;
    public String introduction;
}
