package com.valvanor.jiangsunantong.model;

import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.util.List;

public class ServiceDataNew extends BaseResult {
    private static final String LOCAL_KEY = "ServiceDataNew";
    /** The all-services page, which the QR code and more-services screens read as well. */
    private static final String SERVICE_LOCAL_KEY = "spark_apply";

    public Data data;

    /** The home page as last stored, or null. */
    public static ServiceDataNew fromLocal() {
        return GsonUtil.fromJson(PrefUtil.getString(LOCAL_KEY, ""), ServiceDataNew.class);
    }

    public void store2Local() {
        PrefUtil.setString(LOCAL_KEY, toJson());
    }

    public static ServiceDataNew fromLocalService() {
        return GsonUtil.fromJson(PrefUtil.getString(SERVICE_LOCAL_KEY, ""), ServiceDataNew.class);
    }

    public void storeServiceLocal() {
        PrefUtil.setString(SERVICE_LOCAL_KEY, toJson());
    }

    public static class Data {
        public List<PageData> pageData;
        public DataData defaultThemeNode;
    }

    /** A block of the page; its type says how it is laid out. */
    public static class PageData {
        public String id;
        public String name;
        public String type;
        public String icon;
        public PrototypeEntity prototypeEntity;
        public List<PageData> children;
        public List<DataData> data;
    }

    public static class PrototypeEntity {
        /** service, catalog or url. */
        public String treeType1;
        public String url;
        public String moreUrl;
        /** "1": the block shows its own name. */
        public String remark;
        public String submoduleLogo;
    }

    /** A service entry. */
    public static class DataData {
        public String id;
        public String name;
        public String subtitle;
        public String imagePathMb;
        public String urlMb;
        public String url;
        public String permission;
        public String displayType;
        /** Set locally: a resource icon for entries that are not services, the "all" entry. */
        public int drawable;
        public boolean isAdd;
        public boolean isCheck;
    }
}
