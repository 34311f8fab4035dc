/*
 * An answer with nothing beyond the common envelope fields.
 */
package com.valvanor.jiangsunantong.model;

public class FriendList extends BaseResult {
}
