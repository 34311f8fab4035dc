/*
 * An answer with only the common envelope fields.
 */
package com.valvanor.jiangsunantong.model;

public class FaceModel extends BaseResult {
}
