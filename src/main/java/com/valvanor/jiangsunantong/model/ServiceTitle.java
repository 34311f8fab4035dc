/*
 * A list of entries, each with an id, a title, an info URL, a category name, a title picture,
 * content and a creation time.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ServiceTitle extends BaseResult {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        public String infoUrl;
        public String categoryName;
        public String titlePicture;
        public String content;
        public String createTime;
    }
}
