/*
 * Contacts of one level: the departments under it and the users directly in it. A department entry
 * can also stand for a person, so DeptBean carries user-prefixed fields that mirror UserBean's.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ComtactsMinModel extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<DeptBean> dept;
        public List<UserBean> user;

        public static class DeptBean {
            public String id;
            public String name;
            /** A person rather than a department. */
            public boolean isDeptMin;
            public String userId;
            public String userIdCard;
            public String userEmail;
            public String userMobile;
            public String userNickname;
            public String userRealname;
            public String userPhotoUrl;
            public String userSex;
        }

        /**
         * One person at this level, with identity, contact, name, photo and sex fields.
         */
        public static class UserBean {
            public String id;
            public String idCard;
            public String email;
            public String mobile;
            public String nickname;
            public String realname;
            public String photoUrl;
            public String sex;
        }
    }
}
