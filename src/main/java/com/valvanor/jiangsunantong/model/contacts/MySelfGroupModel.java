package com.valvanor.jiangsunantong.model.contacts;

import java.util.List;
import com.valvanor.jiangsunantong.model.BaseResult;

public class MySelfGroupModel extends BaseResult {
    public List<GroupBean> data;

    public static class GroupBean {
        public String id;
        public String groupName;
        /** The ids of the group's contacts, separated by commas. */
        public String contactsIds;
    }
}
