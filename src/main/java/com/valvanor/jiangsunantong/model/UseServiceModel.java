/*
 * A list of service entries, plus a file server view string, under data.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class UseServiceModel extends BaseResult {
    public Data data;

    public static class Data {
        public List<ServiceDataNew.DataData> list;
        public String fileServerView;
    }
}
