/*
 * Ways to gain points: rows with a title, a head picture, rule text, button text, and an int link
 * type with its link address.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ScoreGetWayModel extends BaseResult {
    public Data data;

    public static class Data {
        public List<Rows> rows;
    }

    public static class Rows {
        public String title;
        public String headPic;
        public String ruleContent;
        public String buttonText;
        public int linkType;
        public String linkAddress;
    }
}
