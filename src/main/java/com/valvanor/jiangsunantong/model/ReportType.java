/*
 * A list of report options, each with an id, a name and a value.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ReportType extends BaseResult {
    public List<Item> data;

    public static class Item {
        public String id;
        public String name;
        public String value;
    }
}
