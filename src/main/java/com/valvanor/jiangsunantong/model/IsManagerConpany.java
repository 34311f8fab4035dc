/*
 * Whether the user is an organisation manager, held under data.
 */
package com.valvanor.jiangsunantong.model;

public class IsManagerConpany extends BaseResult {
    public Data data;

    public static class Data {
        public boolean isOrgManager;
    }
}
