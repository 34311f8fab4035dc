/*
 * A list of topics, using TopicList's topic type.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class HotTopicList extends BaseResult {
    public List<TopicList.Topic> list;
}
