package com.valvanor.jiangsunantong.model;

import java.util.List;

public class AdvertsiModel extends BaseResult {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String titlePicture;
        public String url;
        /** Seconds to show the advert, as text. */
        public String displayTime;
        /** ONCE_A_DAY or NO_LIMIT. */
        public String displayFrequency;
        /** FULL_SCREEN or POP_UP. */
        public String displayType;
    }
}
