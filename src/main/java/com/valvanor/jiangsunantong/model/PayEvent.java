/*
 * Three public strings; PayActivity fills them with type "wx" and WeChat's error code as result.
 */
package com.valvanor.jiangsunantong.model;

public class PayEvent {
    public String type;
    public String result;
    public String message;
}
