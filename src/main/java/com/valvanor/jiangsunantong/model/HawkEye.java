/*
 * An answer shaped exactly like FreshDetailResp, with no added fields.
 */
package com.valvanor.jiangsunantong.model;

public class HawkEye extends FreshDetailResp {
}
