/*
 * Keeps topic drafts in a one-table SQLite database through a helper that is created once, lazily,
 * from the application context. Callers use only the static methods, and each one opens the
 * database from that single instance to count drafts, list them newest first, insert a JSON
 * string, or delete a draft by row id. The row id that getDrafts pairs with each draft is the key
 * that deleteDraft takes.
 */
package com.valvanor.jiangsunantong.publish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.valvanor.jiangsunantong.CCApplicationDelegate;

import java.util.ArrayList;
import java.util.List;

/** The drafts of topics not yet published, one row each with the topic as JSON. */
public class PublishTopicDB extends SQLiteOpenHelper {
    private static final String TABLE = "topic_draft";
    private static PublishTopicDB instance;

    private PublishTopicDB(Context context) {
        super(context, "publish_topic.db", null, 1);
    }

    /**
     * Synchronized so that two threads cannot each create a helper. It is built on the application
     * context, so it holds no activity.
     */
    private static synchronized PublishTopicDB getInstance() {
        if (instance == null) {
            instance = new PublishTopicDB(CCApplicationDelegate.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reused, so sorting by _id descending puts the
        // latest saved draft first.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, topic TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version so far.
    }

    public static long getDraftCount() {
        return DatabaseUtils.queryNumEntries(getInstance().getReadableDatabase(), TABLE);
    }

    /** The drafts, newest first: each row id with its topic JSON. */
    public static List<Pair<Long, String>> getDrafts() {
        List<Pair<Long, String>> drafts = new ArrayList<>();
        Cursor cursor = getInstance().getReadableDatabase().query(TABLE, new String[]{"_id", "topic"},
                null, null, null, null, "_id DESC");
        while (cursor.moveToNext())
            drafts.add(new Pair<>(cursor.getLong(0), cursor.getString(1)));
        cursor.close();
        return drafts;
    }

    public static void saveDraft(String topic) {
        ContentValues values = new ContentValues();
        values.put("topic", topic);
        getInstance().getWritableDatabase().insert(TABLE, null, values);
    }

    public static void deleteDraft(long id) {
        // An id that is not in the table deletes no rows and raises no error.
        getInstance().getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }
}
