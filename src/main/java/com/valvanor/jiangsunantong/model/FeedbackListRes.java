package com.valvanor.jiangsunantong.model;

import java.util.List;

/** Feedback items; the one that findById asks for comes with its replies. */
public class FeedbackListRes extends BaseResult {
    public List<Feedback> data;

    public static class Feedback {
        public String id;
        public String content;
        public String createTime;
        public List<Reply> details;
    }

    public static class Reply {
        public String replyContent;
        /** "1" from the user, else from the park's staff. */
        public String replySource;
        public String createTime;
    }
}
