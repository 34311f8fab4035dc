package com.fenlario.dao;

import com.fenlario.common.entity.CacheTable;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.valvanor.jiangsunantong.utils.GsonUtil;

import java.sql.SQLException;

/** Stores answers by url and gives them back decoded. */
public class CacheDao extends BaseDaoImpl<CacheTable, String> {

    public CacheDao(ConnectionSource connectionSource, Class<CacheTable> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /** The answer stored for the url as the type, or null when there is none. */
    public <T> T getCache(String url, Class<T> type) throws SQLException {
        CacheTable row = queryForId(url);
        return row == null ? null : GsonUtil.fromJson(row.getJson(), type);
    }

    public <T> void putCache(String url, Class<T> type, T result) throws SQLException {
        createOrUpdate(new CacheTable(url, GsonUtil.getGson().toJson(result, type)));
    }
}
