package com.valvanor.jiangsunantong.model;

import android.text.TextUtils;

import com.fenlario.common.httpapi.FormEncodingBuilder;

/** A new post ("new thing") to publish; getForm leaves empty fields out, parkId aside. */
public class TopicRequet {
    public String parkId;
    public String topicType;
    public String subjectId;
    public String labelName;
    public String content;

    public FormEncodingBuilder getForm() {
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("parkId", parkId);
        addIfSet(form, "topicType", topicType);
        addIfSet(form, "subjectId", subjectId);
        addIfSet(form, "labelName", labelName);
        addIfSet(form, "content", content);
        return form;
    }

    private static void addIfSet(FormEncodingBuilder form, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            form.add(name, value);
        }
    }
}
