package com.fenlario.common.httpapi;

import com.fenlario.common.utils.PrefHelper;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.model.KqDayResp;
import com.valvanor.jiangsunantong.model.KqPlaceResp;
import com.valvanor.jiangsunantong.model.KqResp;
import com.valvanor.jiangsunantong.model.ScheduleResp;
import com.valvanor.jiangsunantong.utils.QueryUtil;

/** The addresses of the enterprise (ec) server: address book, groups, messages and attendance. */
public class HttpParameters {
    /** The ec server, as the IP screen set it. */
    public static String baseUrl = PrefHelper.getString(CCApplicationDelegate.getAppContext(), "ip_ec", CCPlusAPI.ecBaseUrl);

    /** The company's address book; with the time of the last sync, only what changed since. */
    public static String getAddressBookUrl(String companyId, String lastSyncTimeStamp) {
        return new QueryUtil().add("companyId", companyId).add("timestamp", lastSyncTimeStamp)
                .toUrl(baseUrl + "mobile/addressbook/list.json");
    }

    public static String getGroupListUrl() {
        return baseUrl + "mobile/group/list.json";
    }

    public static String deleteSnsReplyUrl(String replyId) {
        return new QueryUtil().add("id", replyId).toUrl(baseUrl + "mobile/sns/reply/delete.json");
    }

    /** The topics of a kind (the knowledge library: "knowledge"), or those one member started. */
    public static String topicListUrl(String type, String memberId) {
        return new QueryUtil().add("type", type).add("memberId", memberId).toUrl(baseUrl + "mobile/sns/topic/list.json");
    }

    /** A topic with its replies, as SnsItems. */
    public static String topicDetailUrl(String topicId) {
        return new QueryUtil().add("topicId", topicId).toUrl(baseUrl + "mobile/sns/topic/detail.json");
    }

    public static String saveSnsReplyUrl() {
        return baseUrl + "mobile/sns/reply/save.json";
    }

    public static String messageCountUrl() {
        return baseUrl + "mobile/message/unreadCount.json";
    }

    /** The user's clock-ins of the day (yyyy-MM-dd). */
    public static void queryDayRecord(String date, Callback<KqDayResp> callback) {
        String url = new QueryUtil().add("date", date).toUrl(HttpApi.appendEcAuthParams(baseUrl + "mobile/kq/dayRecord.json"));
        CCPlusAPI.getInstance().getRaw(callback, url, KqDayResp.class);
    }

    /** Whether the position lies in one of the company's clock-in places. */
    public static void checkInPlace(double lon, double lat, Callback<KqPlaceResp> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder()
                .add("lon", String.valueOf(lon)).add("lat", String.valueOf(lat));
        CCPlusAPI.getInstance().postForm(callback, HttpApi.appendEcAuthParams(baseUrl + "mobile/kq/checkPlace.json"), builder, KqPlaceResp.class);
    }

    /** Clocks in at the place, from this device. */
    public static void checkWorkAttendance(double lon, double lat, String placeId, String deviceId, int isFreetime, Callback<KqResp> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder()
                .add("lon", String.valueOf(lon)).add("lat", String.valueOf(lat)).add("placeId", placeId)
                .add("deviceId", deviceId).add("isFreetime", String.valueOf(isFreetime));
        CCPlusAPI.getInstance().postForm(callback, HttpApi.appendEcAuthParams(baseUrl + "mobile/kq/clockIn.json"), builder, KqResp.class);
    }

    /** The company's apps, as the app center reads them: those in use and those to download. */
    public static void queryApps(Callback<String> callback) {
        CCPlusAPI.getInstance().getRaw(callback, HttpApi.appendEcAuthParams(baseUrl + "mobile/app/list.json"), String.class);
    }

    /** The schedule of a user, or the own one when userId is null. */
    public static void querySchedules(String userId, Callback<ScheduleResp> callback) {
        String url = new QueryUtil().add("userId", userId).toUrl(HttpApi.appendEcAuthParams(baseUrl + "mobile/schedule/list.json"));
        CCPlusAPI.getInstance().getRaw(callback, url, ScheduleResp.class);
    }
}
