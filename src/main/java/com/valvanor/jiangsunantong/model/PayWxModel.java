/*
 * Holds two public strings, partner and partnerkey, with no logic.
 */
package com.valvanor.jiangsunantong.model;

public class PayWxModel {
    public String partner;
    public String partnerkey;
}
