/*
 * Holds one public boolean refresh flag, set by its only constructor.
 */
package com.valvanor.jiangsunantong.model;

public class MessageRefreshEvent {
    public boolean refresh;

    public MessageRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
