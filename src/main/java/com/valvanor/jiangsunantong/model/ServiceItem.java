/*
 * Four public strings of a service: its name, short description, logo picture and URL.
 */
package com.valvanor.jiangsunantong.model;

public class ServiceItem {
    public String name;
    public String simpleDesc;
    public String logoPicture;
    public String url;
}
