/*
 * A place check: whether in place, the place id, and isFreetime.
 */
package com.valvanor.jiangsunantong.model;

public class KqPlaceResp extends BaseResult {
    public boolean isInPlace;
    public String placeId;
    public int isFreetime;

    public boolean isSuccess() {
        return result;
    }
}
