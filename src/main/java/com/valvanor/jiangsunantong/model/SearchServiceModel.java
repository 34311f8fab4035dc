/*
 * Service search results: a page of service entries, a gateway service URL and a file server view
 * string.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class SearchServiceModel extends BaseResult {
    public Data data;

    public static class Data {
        public String gatewayServiceUrl;
        public String fileServerView;
        public List<ServiceDataNew.DataData> page;
    }
}
