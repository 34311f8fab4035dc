package com.valvanor.jiangsunantong.model;

public class WaterFallResp extends BaseResult {

    public static class Entity {
        public String id;
        private String content;
        public FreshImage imageInfo;
        public TopicUser sponsor;
        public boolean isPraised;
        public int praisedCount;
        public int commentCount;

        public String getContent() {
            return content;
        }
    }
}
