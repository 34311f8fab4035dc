/*
 * Holds the Subject type (id, name, introduction); the response adds no fields.
 */
package com.valvanor.jiangsunantong.model;

public class SubjectResp extends BaseResult {

    public static class Subject {
        public String id;
        public String name;
        public String introduction;
    }
}
