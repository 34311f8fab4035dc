/*
 * Type, result and message strings on a BaseModel base, with no logic.
 */
package com.valvanor.jiangsunantong.model;

public class ShareEvent extends BaseModel {
    public String type;
    public String result;
    public String message;
}
