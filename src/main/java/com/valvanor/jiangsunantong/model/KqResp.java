/*
 * A clock-in answer whose isSuccess returns the envelope's result flag.
 */
package com.valvanor.jiangsunantong.model;

public class KqResp extends BaseResult {

    public boolean isSuccess() {
        return result;
    }
}
