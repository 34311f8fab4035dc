/*
 * A response that adds only a file preview URL string.
 */
package com.valvanor.jiangsunantong.model;

public class UploadCoverResp extends BaseResult {
    public String filePreviewUrl;
}
