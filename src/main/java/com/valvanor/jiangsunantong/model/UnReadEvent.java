/*
 * A type string and an unread count, both set by the constructor.
 */
package com.valvanor.jiangsunantong.model;

public class UnReadEvent {
    public String type;
    public int count;

    public UnReadEvent(String type, int count) {
        this.type = type;
        this.count = count;
    }
}
