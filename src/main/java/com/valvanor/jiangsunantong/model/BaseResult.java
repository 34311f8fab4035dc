package com.valvanor.jiangsunantong.model;

/** The envelope of every answer of the park API. */
public class BaseResult extends BaseModel {
    public boolean result;
    public String message;
    public String errorMsg;
    public String errorCode;
    public String httpErrorCode;
}
