/*
 * A page of posts with the current page, total pages and a file preview URL. Each post has an id,
 * image info, a sponsor, a praised flag and praise and comment counts.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class WaterFallResp extends BaseResult {
    public List<Entity> list;
    public String filePreviewUrl;
    public int currentPage;
    public int totalPages;

    public static class Entity {
        public String id;
        /**
         * Private with only a getter, so content cannot be set from outside this class.
         */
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
