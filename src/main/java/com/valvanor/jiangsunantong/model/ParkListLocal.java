/*
 * Holds a flat list of parks, not ParkList's map by province and city.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class ParkListLocal extends BaseResult {
    public List<ParkList.ParkEntity> data;
}
