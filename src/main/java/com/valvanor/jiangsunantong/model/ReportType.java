package com.valvanor.jiangsunantong.model;

public class ReportType extends BaseResult {
}
