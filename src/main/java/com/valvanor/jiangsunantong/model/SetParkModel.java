/*
 * A response that carries one token string inside its data object.
 */
package com.valvanor.jiangsunantong.model;

public class SetParkModel extends BaseResult {
    public Data data;

    public static class Data {
        public String token;
    }
}
