/*
 * Upload answer: one entry per image, saying whether it was stored and its storage path.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ImageUpload extends BaseResult {
    public List<ImageStorage> data;

    public static class ImageStorage {
        public boolean result;
        public String storagePath;
    }
}
