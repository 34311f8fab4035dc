/*
 * A paged list of notices as read from a response: the current page and the page count, then each
 * notice with its id, type, title, content, short description, creation time, mobile link and a
 * read flag.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class MineMsgResultZL extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public int currentPage;
        public int totalPages;
        public List<ListBean> list;

        public static class ListBean {
            public String id;
            public String noticeType;
            public String noticeTitle;
            public String noticeContent;
            public String simpleDesc;
            public String createTime;
            public String handleUrlMobile;
            public boolean isRead;
        }
    }
}
