/*
 * Unread counts: to-dos, items to read, task items and app items.
 */
package com.valvanor.jiangsunantong.model;

public class EcUnreadMsg extends BaseResult {
    public int todoCount;
    public int toReadCount;
    public int taskToReadCount;
    public int appToReadCount;
}
