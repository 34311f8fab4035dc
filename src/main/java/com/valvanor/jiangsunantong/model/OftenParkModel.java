/*
 * Wraps a list of parks under data, using ParkList's park entity type.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class OftenParkModel extends BaseResult {
    public Data data;

    public static class Data {
        public List<ParkList.ParkEntity> parks;
    }
}
