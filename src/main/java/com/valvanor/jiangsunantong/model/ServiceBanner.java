/*
 * A banner list that is cached in preferences as JSON under one fixed key. storeLocal writes the
 * inherited toJson output, and fromLocal parses the stored string back with Gson, so the cached
 * copy keeps whatever fields the JSON kept.
 */
package com.valvanor.jiangsunantong.model;

import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.util.List;

public class ServiceBanner extends BaseResult {
    private static final String LOCAL_KEY = "ServiceBanner";

    public List<DataBean> data;

    /** The banners as last stored, or null. */
    public static ServiceBanner fromLocal() {
        return GsonUtil.fromJson(PrefUtil.getString(LOCAL_KEY, ""), ServiceBanner.class);
    }

    public void storeLocal() {
        PrefUtil.setString(LOCAL_KEY, toJson());
    }

    public static class DataBean {
        public String id;
        public String title;
        public String url;
        public String titlePicture;

        /**
         * Returns titlePicture, so the banner shows the title picture as its image.
         */
        public String getXBannerUrl() {
            return titlePicture;
        }
    }
}
