/*
 * An image's path, short path and local path, as three strings.
 */
package com.valvanor.jiangsunantong.model;

public class TopicImage {
    public String path;
    public String shortpath;
    public String localPath;
}
