/*
 * Bills answer: paged rows nested under data.page with a page count, a file preview address, and a
 * flat list of the same row type.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class BillList extends BaseResult {
    public DataBean data;
    public String filePreviewUrl;
    public List<DataBean.PageBean.RowsBean> list;

    public static class DataBean {
        public PageBean page;

        public static class PageBean {
            public int pageCount;
            public List<RowsBean> rows;

            /**
             * One bill: an order's name, number, status, creation time and picture, with detail
             * links keyed by type.
             */
            public static class RowsBean {
                public String orderName;
                public String sourceOrderNum;
                public String orderStatus;
                public String createTime;
                public String imagePathMb;
                public List<UrlBean> urlList;

                public static class UrlBean {
                    public String urlType;
                    public String detailUrl;
                }
            }
        }
    }
}
