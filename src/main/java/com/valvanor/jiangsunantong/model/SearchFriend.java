package com.valvanor.jiangsunantong.model;

import java.util.List;

public class SearchFriend extends BaseResult {
    /** The people whose mobile or name matches. */
    public List<SmartiInfo.DataBean.UserBean> data;
}
