/*
 * Detail of one item: its text, time, label, sponsor, images, and praise and comment counts, with
 * a file preview address. HawkEye has the same shape.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class FreshDetailResp extends BaseResult {
    public Entity data;
    public String filePreviewUrl;

    public static class Entity {
        public String id;
        public String content;
        public String createTime;
        public String labelName;
        public TopicUser sponsor;
        public List<TopicImage> imageList;
        public boolean isPraised;
        public int praisedCount;
        public int commentCount;
    }
}
