/*
 * Push settings from a response: a list of entries, each with a name, a remark and a boolean
 * notice status, inside a BaseModel-based holder.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class PushNewModel extends BaseResult {
    public PushsettingBean pushsetting;

    public static class PushsettingBean extends BaseModel {
        public List<PushSettingDetailListBean> pushSettingDetailList;

        public static class PushSettingDetailListBean {
            public String name;
            public String remark;
            public boolean noticeStatus;
        }
    }
}
