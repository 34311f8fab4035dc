/*
 * Marks where one @-mention sits in a piece of content. Each constructor fills a different subset
 * of fields: id stays 0 unless it is given, and atContent stays null unless the three-argument
 * text form is used.
 */
package com.fenlario.common.entity;

import com.valvanor.jiangsunantong.model.BaseModel;

public class AtEntity extends BaseModel {
    public int id;// 	@用户的id
    public int start;// @新符号当前在内容中出现的位置
    public int end;// @新符号当前在内容中出现的终止位置
    public String atContent;

    public AtEntity(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public AtEntity(int id, int start, int end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public AtEntity(int start, int end, String atContent) {
        this.start = start;
        this.end = end;
        this.atContent = atContent;
    }
}
