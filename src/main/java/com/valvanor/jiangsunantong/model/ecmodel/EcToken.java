/*
 * Holds an access token, file preview and upload URLs, and the current user's company id.
 */
package com.valvanor.jiangsunantong.model.ecmodel;

import com.valvanor.jiangsunantong.model.BaseResult;

public class EcToken extends BaseResult {
    public String access_token;
    public String filePreviewUrl;
    public String fileUploadUrl;
    public CurUser curUser;

    public static class CurUser {
        public String companyId;
    }
}
