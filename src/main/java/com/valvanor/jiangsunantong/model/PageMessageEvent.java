/*
 * Holds one public int position, set by its only constructor.
 */
package com.valvanor.jiangsunantong.model;

public class PageMessageEvent {
    public int position;

    public PageMessageEvent(int position) {
        this.position = position;
    }
}
