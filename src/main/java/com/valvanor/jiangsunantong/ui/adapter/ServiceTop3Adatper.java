package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;

import com.valvanor.jiangsunantong.model.ServiceDataNew;

import java.util.List;

/** The service grid of {@link HomeServiceGridAdatper} cut to its first three services. */
public class ServiceTop3Adatper extends HomeServiceGridAdatper {

    public ServiceTop3Adatper(Context context, List<ServiceDataNew.DataData> services) {
        super(context, services);
    }

    @Override
    public int getCount() {
        return Math.min(3, super.getCount());
    }
}
