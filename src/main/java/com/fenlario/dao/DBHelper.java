/*
 * Opens one shared SQLite database through OrmLite. getInstance builds it lazily on the
 * application context. Its onCreate creates the cache, organization and member tables the first
 * time the file is made, and init forces that open early instead of at the first query.
 */
package com.fenlario.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenlario.common.entity.CacheTable;
import com.fenlario.model.address.Member;
import com.fenlario.model.address.Organization;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valvanor.jiangsunantong.CCApplicationDelegate;

import java.sql.SQLException;

/** The app's database: the answer cache and the address book. */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "fenlario.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Each class here gets its table in onCreate, which SQLite's open helper runs only when the
     * database file is first created, so installed databases never see later additions.
     */
    private static final Class<?>[] TABLES = {CacheTable.class, Organization.class, Member.class};
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that racing first calls share one helper; it needs
     * CCApplicationDelegate.mApplication, which is set in the application's onCreate.
     */
    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper(CCApplicationDelegate.getAppContext());
        }
        return instance;
    }

    /** Opens the database, which creates its tables on the first run. */
    public void init() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is wrapped and the database
            // open fails.
            throw new IllegalStateException("Cannot create the tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // There is only the first version so far.
    }
}
