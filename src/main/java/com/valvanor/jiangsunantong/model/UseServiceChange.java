/*
 * Holds one public boolean, isFreash, set by its only constructor.
 */
package com.valvanor.jiangsunantong.model;

public class UseServiceChange {
    public boolean isFreash;

    public UseServiceChange(boolean isFreash) {
        this.isFreash = isFreash;
    }
}
