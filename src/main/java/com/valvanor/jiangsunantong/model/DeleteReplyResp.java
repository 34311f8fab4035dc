/*
 * The answer to deleting a reply, carrying only the envelope fields.
 */
package com.valvanor.jiangsunantong.model;

public class DeleteReplyResp extends BaseResult {
}
