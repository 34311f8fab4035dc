package com.valvanor.jiangsunantong.model;

public class KqDayResp extends BaseResult {

    public boolean isSuccess() {
        return result;
    }
}
