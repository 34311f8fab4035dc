/*
 * Index page configuration: navigation entries, each with a name, an address, an order index and
 * two logo addresses.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class IndexConfig extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<PageNavDataBean> pageNavData;

        public static class PageNavDataBean {
            public String name;
            public String url;
            public int orderIndex;
            public String treeLogo;
            public String submoduleLogo;
        }
    }
}
