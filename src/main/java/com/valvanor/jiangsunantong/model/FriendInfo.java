/*
 * An answer carrying only the common envelope fields.
 */
package com.valvanor.jiangsunantong.model;

public class FriendInfo extends BaseResult {
}
