/*
 * Message categories, each with a type, name, picture address and unread count; the entries are
 * Serializable.
 */
package com.valvanor.jiangsunantong.model;

import java.io.Serializable;
import java.util.List;

public class MessageModel extends BaseResult {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String noticeType;
        public String typeName;
        public String imgUrl;
        public int unreadCount;
    }
}
