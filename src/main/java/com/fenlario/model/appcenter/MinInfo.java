/*
 * A BaseResult subtype that adds no fields of its own.
 */
package com.fenlario.model.appcenter;

import com.valvanor.jiangsunantong.model.BaseResult;

public class MinInfo extends BaseResult {
}
