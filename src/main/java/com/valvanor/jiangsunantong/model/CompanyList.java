/*
 * An envelope-only answer, with a nested type holding one company id.
 */
package com.valvanor.jiangsunantong.model;

public class CompanyList extends BaseResult {

    public static class MyCompany {
        public String companyId;
    }
}
