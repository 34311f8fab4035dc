/*
 * Base of the models; each can turn itself into JSON through GsonUtil.
 */
package com.valvanor.jiangsunantong.model;

import com.valvanor.jiangsunantong.utils.GsonUtil;

public class BaseModel {

    public String toJson() {
        return GsonUtil.toJson(this);
    }
}
