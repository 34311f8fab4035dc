/*
 * A response that adds only the praised count, as an int.
 */
package com.valvanor.jiangsunantong.model;

public class PraiseResult extends BaseResult {
    public int praisedCount;
}
