/*
 * Update check answer: the newest version, its download address and notes, whether the update is
 * forced, and the title, text and logo for sharing the app.
 */
package com.valvanor.jiangsunantong.model;

public class AppUpdate extends BaseResult {
    public Data data;

    public static class Data {
        public Entity entity;
    }

    public static class Entity {
        public String version;
        public String downloadUrl;
        public String description;
        /**
         * Held as text, not a boolean.
         */
        public String forceUpdate;
        public String shareTitle;
        public String shareDesc;
        public String shareLogo;
    }
}
