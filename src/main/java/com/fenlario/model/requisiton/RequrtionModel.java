package com.fenlario.model.requisiton;

import com.valvanor.jiangsunantong.model.BaseResult;

import java.util.List;

/** A page of approvals (待办): those waiting for the user (queryType 1) or the user's own (2). */
public class RequrtionModel extends BaseResult {
    public List<Apply> data;
    public int totalPages;

    public static class Apply {
        public String title;
        /** todo or done. */
        public String status;
        public String createTime;
    }
}
