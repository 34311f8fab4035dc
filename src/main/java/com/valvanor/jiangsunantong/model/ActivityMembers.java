/*
 * The users taking part in an activity, with a file preview address.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ActivityMembers extends BaseResult {
    public List<TopicUser> list;
    public String filePreviewUrl;
}
