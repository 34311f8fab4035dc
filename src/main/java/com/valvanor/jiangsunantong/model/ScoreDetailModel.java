/*
 * A page of point gains: rows with a title, an int score and a creation time, plus the total page
 * count.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ScoreDetailModel extends BaseResult {
    public Data data;

    public static class Data {
        public List<Row> rows;
        public int totalPages;
    }

    /** One gain of points. */
    public static class Row {
        public String title;
        public int score;
        public String createTime;
    }
}
