package com.valvanor.jiangsunantong.model;

import java.util.List;

public class TopicList extends BaseResult {

    public static class Topic {
        public String id;
        public List<TopicImage> imageList;
        public int praisedCount;
        public int commentCount;
    }
}
