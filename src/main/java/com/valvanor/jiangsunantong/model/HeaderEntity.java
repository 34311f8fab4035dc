/*
 * A header item: its id, title, the address to open, and its picture.
 */
package com.valvanor.jiangsunantong.model;

public class HeaderEntity {
    public String id;
    public String title;
    public String jumpUrl;
    public String titlePicture;
}
