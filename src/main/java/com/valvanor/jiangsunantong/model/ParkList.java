/*
 * Park data from a response: a map that groups parks by province and then by city, and the park
 * entity that the other park models share. Each park also carries two private flags, common park
 * and add cell, which are reached only through getters and setters and are false until set.
 */
package com.valvanor.jiangsunantong.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ParkList extends BaseResult {
    public Data data;

    public static class Data {
        /** Parks by province, then by city. */
        public Map<String, Map<String, List<ParkEntity>>> list;
    }

    public static class ParkEntity implements Serializable {
        public String id;
        public String name;
        public String city;
        public String district;
        public String parkLogo;
        /**
         * Private with accessors, unlike the public fields above.
         */
        private boolean commonPark;
        private boolean addBtn;

        public ParkEntity() {
        }

        /**
         * Sets only id and name, leaving city, district, logo and both flags at null or false.
         */
        public ParkEntity(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public boolean isCommonPark() {
            return commonPark;
        }

        public void setCommonPark(boolean commonPark) {
            this.commonPark = commonPark;
        }

        /** The "add" cell of the park grid rather than a park. */
        public boolean isAddBtn() {
            return addBtn;
        }

        public void setAddBtn(boolean addBtn) {
            this.addBtn = addBtn;
        }
    }
}
