package com.valvanor.jiangsunantong.model;

import java.util.List;

/** The feedback types, a dictionary of the park. */
public class FeedbackTypeRes extends BaseResult {
    public List<FeedbackType> data;

    public static class FeedbackType {
        public String id;
        public String name;
    }
}
