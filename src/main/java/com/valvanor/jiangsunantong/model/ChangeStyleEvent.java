/*
 * Event asking for a style change, carrying the isFreash flag.
 */
package com.valvanor.jiangsunantong.model;

public class ChangeStyleEvent {
    public boolean isFreash;

    public ChangeStyleEvent(boolean isFreash) {
        this.isFreash = isFreash;
    }
}
