/*
 * Search results as a page of users of ComtactsMinModel's user type.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class SearchMinModel extends BaseResult {
    public Data data;

    public static class Data {
        public List<ComtactsMinModel.DataBean.UserBean> page;
    }
}
