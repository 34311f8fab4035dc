/*
 * A list of recommended products, each with an id, a name, a brand name, an attachment prefix and
 * URL, and product and privilege prices kept as strings.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ThirtybuyModel extends BaseResult {
    public List<IndexRecommen> indexRecommendList;

    public static class IndexRecommen {
        public String id;
        public String name;
        public String productBrandName;
        public String attachmentPrefix;
        public String attachmentUrl;
        public String productPrice;
        public String privilegePrice;
    }
}
