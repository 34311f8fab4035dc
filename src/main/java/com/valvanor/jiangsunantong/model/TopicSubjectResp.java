/*
 * A response holding a list of subjects of SubjectResp's Subject type.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class TopicSubjectResp extends BaseResult {
    public List<SubjectResp.Subject> list;
}
