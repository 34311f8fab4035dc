/*
 * A company's managers, given as SmartiInfo's user type.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class CompManagerModel extends BaseResult {
    /** The company's managers. */
    public List<SmartiInfo.DataBean.UserBean> data;
}
