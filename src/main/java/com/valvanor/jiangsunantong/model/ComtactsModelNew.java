/*
 * Contacts answer listing companies, each with an id, name and address; CompanyInfo reuses the
 * company type.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ComtactsModelNew extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<CompaniesBean> companies;

        public static class CompaniesBean {
            public String id;
            public String name;
            public String address;
        }
    }
}
