/*
 * One day's clock-in records; isSuccess returns the envelope's result flag.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class KqDayResp extends BaseResult {
    /** The day's clock-ins. */
    public List<Record> data;

    public static class Record {
        public String time;
    }

    public boolean isSuccess() {
        return result;
    }
}
