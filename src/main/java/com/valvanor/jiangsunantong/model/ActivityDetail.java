/*
 * An activity's detail, reusing the list's entry type, with a preview address.
 */
package com.valvanor.jiangsunantong.model;

public class ActivityDetail extends BaseResult {
    public ActivityList.ActivityEntity data;
    public String filePreviewUrl;
}
