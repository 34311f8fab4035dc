/*
 * A profile response: a nickname, a photo, fans, focus, collection and subscribe counts, and
 * isFocus as an int, plus image info and a file preview URL.
 */
package com.valvanor.jiangsunantong.model;

public class PersonalInfoResp extends BaseResult {
    public PersonalInfo entity;
    public FreshImage imgInfo;
    public String filePreviewUrl;

    public static class PersonalInfo {
        public String nickname;
        public String photoUrl;
        public int fansCount;
        public int focusCount;
        public int collectionCount;
        public int subscribeCount;
        public int isFocus;
    }
}
