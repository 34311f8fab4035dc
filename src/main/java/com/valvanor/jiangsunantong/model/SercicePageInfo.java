package com.valvanor.jiangsunantong.model;

import java.util.List;

public class SercicePageInfo extends BaseResult {

    /** A unit of the service page: a titled group of services. */
    public static class UnitListEntity {
        public String name;
        public List<ServiceDataNew.DataData> data;
    }
}
