package com.fenlario.common.entity;

import com.fenlario.dao.CacheDao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** The last answer of a request, as JSON, by the request's url. */
@DatabaseTable(tableName = "cache", daoClass = CacheDao.class)
public class CacheTable {
	@DatabaseField(id = true)
	String url;
	@DatabaseField(dataType = DataType.LONG_STRING)
	String json;

	CacheTable() {
	}

	public CacheTable(String url, String json) {
		this.url = url;
		this.json = json;
	}

	public String getJson() {
		return json;
	}
}
