package com.valvanor.jiangsunantong.model;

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

    public ParkRefreshEvent(String parkId, Type type) {
        this(new ParkList.ParkEntity(parkId, null), type);
    }
}
