package com.valvanor.jiangsunantong.model;

import com.valvanor.jiangsunantong.utils.PrefUtil;

public class ParkRefreshEvent {

    public enum Type {
        change, logo
    }

    public ParkList.ParkEntity data;
    public Type type;

    public ParkRefreshEvent(ParkList.ParkEntity data, Type type) {
        this.data = data;
        this.type = type;
    }

    /** Carries the saved park of this id, or a park of this id alone when another one is saved. */
    public ParkRefreshEvent(String parkId, Type type) {
        this(PrefUtil.hasSelectedPark() && parkId.equals(PrefUtil.getParkId()) ? PrefUtil.getCurrentPark() : new ParkList.ParkEntity(parkId, null), type);
    }
}
