package com.valvanor.jiangsunantong.model;

import java.util.List;

/** A user's schedule on the ec server. */
public class ScheduleResp extends BaseResult {
    public List<Schedule> data;

    public static class Schedule {
        public String title;
        public String place;
        public String startTime;
        public String endTime;
    }
}
