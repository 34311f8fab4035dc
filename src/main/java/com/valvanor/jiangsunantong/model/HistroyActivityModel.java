/*
 * An activity's published history report: its title and its content.
 */
package com.valvanor.jiangsunantong.model;

public class HistroyActivityModel extends BaseResult {
    public Data data;

    public static class Data {
        public String historyTitle;
        public String historyContent;
    }
}
