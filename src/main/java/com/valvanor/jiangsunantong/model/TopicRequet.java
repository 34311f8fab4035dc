package com.valvanor.jiangsunantong.model;

import android.text.TextUtils;

import com.fenlario.common.httpapi.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A new post ("new thing") to publish; getForm leaves empty fields out, parkId aside. Its pictures
 * go as "imgPath", their uploaded paths joined by commas.
 */
public class TopicRequet {
    public String parkId;
    public String topicType;
    public String subjectId;
    public String labelName;
    public String content;
    public List<TopicImage> imageList;

    public FormEncodingBuilder getForm() {
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("parkId", parkId);
        addIfSet(form, "topicType", topicType);
        addIfSet(form, "subjectId", subjectId);
        addIfSet(form, "labelName", labelName);
        addIfSet(form, "content", content);
        if (imageList != null) {
            List<String> paths = new ArrayList<>();
            for (TopicImage image : imageList) {
                paths.add(image.path);
            }
            addIfSet(form, "imgPath", TextUtils.join(",", paths));
        }
        return form;
    }

    private static void addIfSet(FormEncodingBuilder form, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            form.add(name, value);
        }
    }
}
