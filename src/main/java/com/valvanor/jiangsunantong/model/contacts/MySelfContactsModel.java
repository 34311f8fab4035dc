/*
 * A list of contacts under data, each with an id, a name, a mobile, an email and a remark.
 */
package com.valvanor.jiangsunantong.model.contacts;

import java.util.List;
import com.valvanor.jiangsunantong.model.BaseResult;

public class MySelfContactsModel extends BaseResult {
    public List<ContactBean> data;

    public static class ContactBean {
        public String id;
        public String name;
        public String mobile;
        public String email;
        public String remark;
    }
}
