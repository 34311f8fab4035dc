/*
 * A response type that adds nothing of its own to BaseResult.
 */
package com.valvanor.jiangsunantong.model;

public class PermissionList extends BaseResult {
}
