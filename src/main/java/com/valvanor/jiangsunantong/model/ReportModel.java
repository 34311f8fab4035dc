/*
 * Serializable details of a reported item (source id and name, publisher, publish time), plus an
 * enum with one report type.
 */
package com.valvanor.jiangsunantong.model;

import java.io.Serializable;

public class ReportModel implements Serializable {

    public enum Type {
        TopicCommentReport
    }

    public String sourceId;
    public String sourceName;
    public String publishPerson;
    public String publishTime;
}
