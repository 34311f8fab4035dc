package com.valvanor.jiangsunantong.model;

/** Any answer read only for result and data: a logged-out session answers result false, data "loginout". */
public class LoginOutModel {
    public boolean result;
    public Object data;
}
