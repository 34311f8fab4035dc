package com.valvanor.jiangsunantong.model;

import java.util.List;

/** One folder of the device's pictures in the image picker. */
public class ImageBucket {
    public String bucketName;
    public int imageCount;
    public List<ImageItem> imageList;

    public static class ImageItem {
        public String path;
    }
}
