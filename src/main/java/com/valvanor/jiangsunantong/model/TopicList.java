/*
 * Holds the Topic type (id, content, label, sponsor, images, and praise and comment counts); the
 * response adds nothing.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class TopicList extends BaseResult {

    public static class Topic {
        public String id;
        public String content;
        public String labelName;
        public TopicUser sponsor;
        public List<TopicImage> imageList;
        public int praisedCount;
        public int commentCount;
    }
}
