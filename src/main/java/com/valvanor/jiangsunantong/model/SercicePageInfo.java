package com.valvanor.jiangsunantong.model;

public class SercicePageInfo extends BaseResult {

    public static class UnitListEntity {
    }
}
