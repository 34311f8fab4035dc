/*
 * One page of comments, with paging counters and a file preview address.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ActivityCommentResp extends BaseResult {
    public List<TopicComment> list;
    public String filePreviewUrl;
    public int currentPage;
    public int totalPages;
}
