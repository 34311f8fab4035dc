/*
 * A response with a user and a company under data. The user type is Serializable and is reused
 * elsewhere, for instance for friend search results. A separate UserInfo holds an id, a photo URL
 * and a bind flag.
 */
package com.valvanor.jiangsunantong.model;

import java.io.Serializable;

public class SmartiInfo extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public UserBean user;
        public CompanyBean company;

        public static class UserBean implements Serializable {
            public String id;
            public String realname;
            public String nickname;
            public String photoUrl;
            public String mobile;
            public String email;
            /**
             * Integer rather than int, so sex can be null where int would default to 0.
             */
            public Integer sex;
        }

        public static class CompanyBean {
            public String id;
            public String name;
            public String address;
        }
    }

    public static class UserInfo {
        public String id;
        public String photoUrl;
        public boolean isBind;
    }
}
