package com.valvanor.jiangsunantong.model;

public class ScoreGetWayModel extends BaseResult {

    public static class Rows {
        public String title;
        public String headPic;
        public String ruleContent;
        public String buttonText;
        public int linkType;
        public String linkAddress;
    }
}
