/*
 * A business list answer carrying only the common envelope fields.
 */
package com.valvanor.jiangsunantong.model;

public class BusinessList extends BaseResult {
}
