/*
 * An answer whose data is a single string.
 */
package com.valvanor.jiangsunantong.model;

public class LiveIscInfo extends BaseResult {
    public String data;
}
