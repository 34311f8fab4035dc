/*
 * A response type that adds no fields of its own to BaseResult.
 */
package com.valvanor.jiangsunantong.model;

public class SercicePageAllInfoZj extends BaseResult {
}
