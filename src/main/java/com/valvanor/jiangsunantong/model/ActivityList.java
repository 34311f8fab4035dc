package com.valvanor.jiangsunantong.model;

import android.text.TextUtils;

import com.fenlario.common.entity.CacheTable;
import com.fenlario.dao.CacheDao;
import com.fenlario.dao.DBHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ActivityList extends BaseResult {
    public List<ActivityEntity> activitylist;
    public List<ActivityTab> activityLabelList;
    public String filePreviewUrl;
    public int currentPage;
    public int totalPages;

    /** The list stored under the key, or null; the key names the list, e.g. its url and tab. */
    public static ActivityList fromLocal(String key) {
        try {
            return DBHelper.getInstance().<CacheDao, CacheTable>getDao(CacheTable.class).getCache(key, ActivityList.class);
        } catch (SQLException e) {
            Timber.e(e);
            return null;
        }
    }

    public void store2Local(String key) {
        try {
            DBHelper.getInstance().<CacheDao, CacheTable>getDao(CacheTable.class).putCache(key, ActivityList.class, this);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    public static class ActivityEntity {
        public String id;
        public String name;
        public String labelName;
        public String location;
        public String introduction;
        public String photoUrl;
        public FreshImage imageInfo;
        /** "yyyy-MM-dd", optionally followed by " HH:mm[:ss]"; so are the registration times. */
        public String startTime;
        public String endTime;
        public String registrationStartTime;
        public String registrationEndTime;
        /** 0: no registration for this activity. */
        public int isRegistration;
        /** 1: a report of the ended activity is published. */
        public int historyPublish;
        public int joinCount;
        public boolean isJoin;

        /** Whether the activity has ended; a date alone lasts to its end. */
        public boolean expiration() {
            return isAfter(endTime);
        }

        public boolean singUpIsOver() {
            return isAfter(registrationEndTime);
        }

        public boolean singUpIsStart() {
            return TextUtils.isEmpty(registrationStartTime) || !isBefore(registrationStartTime);
        }

        private static boolean isAfter(String time) {
            return !TextUtils.isEmpty(time) && now(time).compareTo(time) > 0;
        }

        private static boolean isBefore(String time) {
            return now(time).compareTo(time) < 0;
        }

        /** Now in the format of time, cut to its length, so that the two compare as text. */
        private static String now(String time) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            return now.substring(0, Math.min(now.length(), time.length()));
        }
    }

    public static class ActivityTab {
        public String name;
    }
}
