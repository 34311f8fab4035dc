/*
 * One page of fans, with paging counters and a file preview address.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class FansResp extends BaseResult {
    public List<TopicUser> list;
    public String filePreviewUrl;
    public int currentPage;
    public int totalPages;
}
