/*
 * One company's id, name and address, using the contacts answer's company type.
 */
package com.valvanor.jiangsunantong.model;

public class CompanyInfo extends BaseResult {
    public ComtactsModelNew.DataBean.CompaniesBean data;
}
