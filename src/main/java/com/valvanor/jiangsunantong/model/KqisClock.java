package com.valvanor.jiangsunantong.model;

/** The day of the last clock-in and which of its slots are done. */
public class KqisClock extends BaseModel {
    public String date;
    public boolean nantongMorning;
    public boolean nantongAfternoon;
}
