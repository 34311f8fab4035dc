/*
 * Two lists from one response: contacts with an id, a name, a mobile and an email, and companies
 * with a parent id and name plus a boolean isCheck flag.
 */
package com.valvanor.jiangsunantong.model.contacts;

import com.valvanor.jiangsunantong.model.BaseResult;

import java.util.List;

public class CompanyContactsModel extends BaseResult {
    public List<Contact> dataLists;
    public List<Company> dataCompanyLists;

    public static class Contact {
        public String id;
        public String name;
        public String mobile;
        public String email;
    }

    public static class Company {
        public String parentId;
        public String parentName;
        public boolean isCheck;
    }
}
