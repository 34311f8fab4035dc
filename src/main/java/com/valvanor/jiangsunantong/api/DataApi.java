/*
 * Builds and sends the app's HTTP requests through the shared CCPlusAPI instance, with one static
 * method per endpoint. It also holds the path constants and a few form and query builders that
 * other code sends itself. Most methods read baseUrl from CCPlusAPI.getInstance() at call time,
 * join a path constant to it by plain string concatenation, and attach parameters with QueryUtil
 * for GETs or FormEncodingBuilder for form POSTs. They then hand the URL, the callback and the
 * target model class to getDecoded, getRaw, postForm or postBody. Image uploads go to FILE_SERVER
 * as multipart bodies, and saveCustomServices posts a JSON body. Several methods take the park id
 * from PrefUtil.getCurrentPark() rather than from their arguments, so a current park must be set
 * before they are called.
 */
package com.valvanor.jiangsunantong.api;

import android.text.TextUtils;

import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.model.ActivityCommentResp;
import com.valvanor.jiangsunantong.model.ActivityDetail;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.ActivityMembers;
import com.valvanor.jiangsunantong.model.ActivityRequest;
import com.valvanor.jiangsunantong.model.AppUpdate;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ConsentFriendList;
import com.valvanor.jiangsunantong.model.DeleteReplyResp;
import com.valvanor.jiangsunantong.model.FeedbackListRes;
import com.valvanor.jiangsunantong.model.FeedbackTypeRes;
import com.valvanor.jiangsunantong.model.FreshCommentResp;
import com.valvanor.jiangsunantong.model.FreshDetailResp;
import com.valvanor.jiangsunantong.model.FriendInfo;
import com.valvanor.jiangsunantong.model.FriendList;
import com.valvanor.jiangsunantong.model.FriendResult;
import com.valvanor.jiangsunantong.model.HawkEye;
import com.valvanor.jiangsunantong.model.HomeData;
import com.valvanor.jiangsunantong.model.HotTopicList;
import com.valvanor.jiangsunantong.model.ImageList;
import com.valvanor.jiangsunantong.model.ImageUpload;
import com.valvanor.jiangsunantong.model.MessageModel;
import com.valvanor.jiangsunantong.model.MineMsgResultZL;
import com.valvanor.jiangsunantong.model.OftenParkModel;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.model.ParkListLocal;
import com.valvanor.jiangsunantong.model.PersonalInfoResp;
import com.valvanor.jiangsunantong.model.PraiseResult;
import com.valvanor.jiangsunantong.model.PraisedList;
import com.valvanor.jiangsunantong.model.PushStatus;
import com.valvanor.jiangsunantong.model.ReplyResp;
import com.valvanor.jiangsunantong.model.ReportType;
import com.valvanor.jiangsunantong.model.SearchFriend;
import com.valvanor.jiangsunantong.model.SearchServiceModel;
import com.valvanor.jiangsunantong.model.SercicePageAllInfoZj;
import com.valvanor.jiangsunantong.model.SercicePageInfo;
import com.valvanor.jiangsunantong.model.ServiceBanner;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.model.ServiceDatav3;
import com.valvanor.jiangsunantong.model.ServiceList;
import com.valvanor.jiangsunantong.model.ServiceTitle;
import com.valvanor.jiangsunantong.model.SetParkModel;
import com.valvanor.jiangsunantong.model.SubjectResp;
import com.valvanor.jiangsunantong.model.TagList;
import com.valvanor.jiangsunantong.model.ThirtybuyModel;
import com.valvanor.jiangsunantong.model.TopReleaseResp;
import com.valvanor.jiangsunantong.model.TopicDetail;
import com.valvanor.jiangsunantong.model.TopicRequet;
import com.valvanor.jiangsunantong.model.TopicSubjectDetailResp;
import com.valvanor.jiangsunantong.model.TopicSubjectResp;
import com.valvanor.jiangsunantong.model.UnReadMsg;
import com.valvanor.jiangsunantong.model.UploadCoverResp;
import com.valvanor.jiangsunantong.model.WaterFallResp;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.QueryUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every member is static and callers never hold an instance. Each method that sends a request
 * returns void and passes the Callback on, so its result reaches the caller only through that
 * callback, typed by the model class given in the call.
 */
public class DataApi {
    /**
     * Captured once, when the class initialises, so touching DataApi for the first time also calls
     * CCPlusAPI.getInstance(). The value does not follow later changes to baseUrl. Most request
     * methods below read baseUrl again on every call.
     */
    public static final String DEFAULT_DOMAIN = CCPlusAPI.getInstance().baseUrl;
    public static final String DEFAULT_FILE_SERVER = "http://file.example";
    /**
     * Read from the "base_file_server" preference when the class initialises, with
     * DEFAULT_FILE_SERVER as the default argument. The field is not final, so assigning it later
     * redirects uploadImage and uploadScaledImage, which read it at call time. A preference
     * written after initialisation takes effect only if this field is reassigned.
     */
    public static       String FILE_SERVER    = PrefUtil.getString("base_file_server", DEFAULT_FILE_SERVER);
    // 图片上传接口
    private static String IMAGE_UPLOAD_PATH = "/fileManager/upload?isScaleImge=true";
    // 带有尺寸压缩的图片上传
    private static String IMAGE_SCALE_UPLOAD_PATH = ":8080/fileserver/scaleImageServlet?isScaleImge=true";
    // 获取小区列表
    private static String PARK_LIST_PATH = "/getParkList.json";
    // 资讯列表
    private static String CHOICE_INFO_PATH = "/getChoiceInfo.json";
    /**
     * Paths here are joined to their base exactly as written, with no slash added or removed. Some
     * constants start with "/" and some, like this one, do not, so the joined URL depends on both
     * strings.
     */
    public static String NOTICE_PAGE_PATH = "front/mobile/notice.html";
    // 未读消息
    private static String UNREAD_NOTIFY_COUNT_PATH   = "/m/getunreadNotifyCount.json";
    /**
     * Ends in an open activityId= parameter. Callers append the id directly to build the page URL,
     * and nothing in this class encodes it.
     */
    public static        String ACTIVITY_DETAILS_PAGE_PATH = "/activity/toDetailsActivity.do?activityId=";
    /**
     * A page path rather than a data call. The .to and .do suffixes on constants like this mark
     * pages for the caller to load, and no method here sends them.
     */
    public static String DD_PAGES_PATH       = "/m/toDDpages.to";
    public static String DT_DATA_PAGE_PATH   = "/toDTdata.to";
    public static String ORDER_SETTING_PAGE_PATH = "/toOrderSettingPage.to";
    //  选择tab
    public static String CHOOSE_TAB_MENU_PATH = "/m/choosetabMenu.json";
    public static String ADD_TAB_MENU_PATH    = "/m/addTabMenu.json";
    /**
     * Used by registerPushClient as its POST target. It has no leading slash, unlike the other
     * push paths next to it.
     */
    public static String SET_CLIENT_ID_PATH   = "push/setClientId.json";
    public static String PUSH_SETTING_PATH   = "/push/getPushSetting.json";
    public static String SET_PUSH_INFO_PATH   = "/push/setPushInfo.json";
    public static String NOTIFY_BY_ID_PATH   = "/getNotifyById.json";

    // 小区反馈
    public static String FEEDBACK = "/basefunc/basfFeedback/addSave";
    // 根据经纬度查询小区
    public static String FIND_NEARBY_PARK_PATH = "baseinfo/park/findNearby";
    // 活动列表
    public static String ACTIVITY_LIST_PATH        = "social/mobile/activity/getActivityList.json";
    public static String CONSENT_FRIEND_LIST_PATH  = "/friend/consentFriendList.json";
    public static String ACCEPT_FRIEND             = "/friend/agreeFriend.json";
    public static String USER_INFO                 = "baseinfo/user/getUserDetail";  //获取个人信息
    public static String INVITE_PATH               = "/user/invite.json";
    public static String FRIEND_LIST_PATH          = "/friend/friendList.json";
    public static String DEL_FRIEND_PATH           = "/friend/delFriend.json";
    public static String SEARCH_FRIEND_PATH        = "/friend/searchFriend.json";
    public static String APPLY_FRIEND_PATH         = "/friend/applyforfriend.json";
    /**
     * This and the two share paths below end in "id=", so the shared item's id is concatenated
     * straight onto them by the caller.
     */
    public static String SHARE_ACTIVITY_PATH       = "/activity/shareActivity.do?id=";
    public static String SHARE_TOPIC_PATH          = "/topic/shareTopic.do?id=";
    public static String SHARE_TOPIC_SUBJECT_PATH  = "/wx/share/shareTopicSubject.do?id=";
    /**
     * The numbered placeholders {0} to {5} line up, in that order, with userName, companyName,
     * sex, phone, email and photoUrl in the query. Nothing in this class fills them.
     */
    public static String BUSINESS_CARD_SHARE_PATH  = "/wx/share/businessCard.do?userName={0}&companyName={1}&sex={2}&phone={3}&email={4}&photoUrl={5}";
    public static String KQ_ACTIVITY_PATH         = "/activity/goToKqActivity.do";

    public static String SET_NOTIFY_READ_PATH     = "/m/setNotifyIsRead.json";
    public static String ROOT_MESSAGE_LIST_PATH    = "/push/getRootMessageList.json";

    static final String SERVICE_SEARCH_PATH = "/authority/resource/service/search";

    /**
     * The data endpoints that match the DD and DT page paths declared above. They are final
     * constants, unlike the page paths.
     */
    public static final String DD_DATA_PATH = "/m/getDDdata.json";
    public static final String DT_DATA_PATH = "/getDTdata.json";
    public static final String SAVE_REPORT_PATH = "/social/mobile/saveReportInfo.json";

    /**
     * Only builds a URL and sends nothing. The id is appended unencoded after "?id=", so
     * activityId "42" gives baseUrl + "/activity/goToKqActivity.do?id=42". The current baseUrl is
     * used, not DEFAULT_DOMAIN.
     */
    public static String getKqActivityUrl(String activityId) {
        return CCPlusAPI.getInstance().baseUrl + KQ_ACTIVITY_PATH + "?id=" + activityId;
    }

    /**
     * A GET with no parameters, decoded into UnReadMsg. getUnreadMessageCount further down calls a
     * different endpoint and returns a String.
     */
    public static void getUnreadNotifyCount(Callback<UnReadMsg> callback) {
        String url = CCPlusAPI.getInstance().baseUrl + UNREAD_NOTIFY_COUNT_PATH;
        CCPlusAPI.getInstance().getDecoded(callback, url, UnReadMsg.class);
    }


    /**
     * Feedback endpoints used by getMyFeedbackList, getFeedbackById, getFeedbackTypes and
     * replyFeedback. The dictionary path is generic; getFeedbackTypes picks the feedback entries
     * with its keyCode.
     */
    static final String MY_FEEDBACK_LIST_PATH = "/basefunc/basfFeedback/myFeedbacklist";
    static final String FEEDBACK_FIND_PATH = "/basefunc/basfFeedback/findById";
    static final String DICTIONARY_FIND_PATH = "/baseinfo/dictionary/findListBykeyCode";
    static final String FEEDBACK_DETAIL_ADD_PATH = "/basefunc/basfFeedbackDetail/addSave";

    /**
     * The type takes precedence. A non-empty noticeType marks messages read by type, against one
     * endpoint, and noticeId is not sent at all. Only when noticeType is null or empty is noticeId
     * used, against a second endpoint. With both empty, the id endpoint is still called with
     * whatever noticeId holds.
     */
    public static void setMessagesRead(String noticeType, String noticeId, Callback<BaseResult> callback) {
        final QueryUtil query = new QueryUtil();
        String path;
        if (!TextUtils.isEmpty(noticeType)) {
            query.add("type", noticeType);
            path = query.buildUrl(CCPlusAPI.getInstance().baseUrl + "push/setMessageIsReadByType.json");
        } else {
            query.add("id", noticeId);
            path = query.buildUrl(CCPlusAPI.getInstance().baseUrl + "push/setMessageIsReadById.json");
        }

        CCPlusAPI.getInstance().getRaw(callback, path, BaseResult.class);
    }

    /**
     * Posts the push client id as a form. The mobile field is always the literal "android", and
     * the reply comes back undecoded as a String.
     */
    public static void registerPushClient(String clientId, Callback<String> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("clientId", clientId);
        encodingBuilder.add("mobile", "android");
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + SET_CLIENT_ID_PATH, encodingBuilder, String.class);
    }


    public static void getPushStatus(Callback<PushStatus> callback) {
        CCPlusAPI.getInstance().getDecoded(callback, CCPlusAPI.getInstance().baseUrl + PUSH_SETTING_PATH, PushStatus.class);
    }


    /**
     * Sends the four switches as query parameters on a GET through getDecoded. instantMessage is
     * not a parameter: it is always sent as true, so this method cannot switch it off.
     * QueryUtil.put turns each boolean into text.
     */
    public static void setPushSettings(boolean appRemind,
                                       boolean orderStatus,
                                       boolean parkDynamic,
                                       boolean parkNotice, Callback<BaseResult> callback) {
        final QueryUtil query = new QueryUtil();
        query.put("appRemind", appRemind);
        query.put("orderStatus", orderStatus);
        query.put("parkDynamic", parkDynamic);
        query.put("parkNotice", parkNotice);
        query.put("instantMessage", true);
        // Logs the full URL, then builds it again from the same query for the request. Both builds
        // read the unchanged QueryUtil, so the logged and the sent URLs are the same.
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + SET_PUSH_INFO_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + SET_PUSH_INFO_PATH), BaseResult.class);
    }

    /**
     * Only the id goes into the query. The notification comes back as a String through getDecoded,
     * for the caller to parse.
     */
    public static void getNotifyById(String id, boolean judgeValid, boolean goods, Callback<String> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("id", id);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + NOTIFY_BY_ID_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + NOTIFY_BY_ID_PATH), String.class);
    }

    /**
     * Posts one feedback entry as a form to the FEEDBACK path. parkId, content, feedbackSource,
     * feedbackTypeId, machineType and operatingSystem are always added, even when null or empty.
     * The remaining fields depend on the checks below.
     */
    public static void submitFeedback(String parkId,
                                      String content,
                                      String filePath,
                                      String feedbackSource,
                                      String feedbackTypeId,
                                      String machineType,
                                      String operatingSystem,
                                      String feedbackTel,
                                      boolean isExt1_1, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("parkId", parkId);
        encodingBuilder.add("content", content);
        // An empty or null attachment path leaves the field out of the form instead of sending it
        // blank.
        if (!TextUtils.isEmpty(filePath)) {
            encodingBuilder.add("filePath", filePath);
        }
        encodingBuilder.add("feedbackSource", feedbackSource);
        encodingBuilder.add("feedbackTypeId", feedbackTypeId);
        encodingBuilder.add("machineType", machineType);
        encodingBuilder.add("operatingSystem", operatingSystem);
        // The flag goes out as text: "1" when isExt1_1 is true and "-1" otherwise, never "0".
        encodingBuilder.add("ext1", isExt1_1 ? "1" : "-1");
        // The phone number follows the same rule as filePath: present only when non-empty.
        if (!TextUtils.isEmpty(feedbackTel))
            encodingBuilder.add("feedbackTel", feedbackTel);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + FEEDBACK, encodingBuilder, BaseResult.class);
    }

    /**
     * The page is the caller's, and 3 becomes "3" through string concatenation. The park is not an
     * argument but the current park from PrefUtil at call time, so the list follows whichever park
     * is selected.
     */
    public static void getMyFeedbackList(int page, Callback<FeedbackListRes> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("page", page + "");
        query.add("parkId", PrefUtil.getCurrentPark().id);
        final String path = query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + MY_FEEDBACK_LIST_PATH);
        CCPlusAPI.getInstance().getDecoded(callback, path, FeedbackListRes.class);
    }


    /**
     * Fetches a single feedback record by id with buildUrl and getRaw. The reply is parsed into
     * the same FeedbackListRes type that the list call uses.
     */
    public static void getFeedbackById(String id, Callback<FeedbackListRes> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("id", id);
        final String path = query.buildUrl(CCPlusAPI.getInstance().baseUrl + FEEDBACK_FIND_PATH);
        CCPlusAPI.getInstance().getRaw(callback, path, FeedbackListRes.class);
    }

    /**
     * Feedback categories come from the dictionary endpoint, selected by the fixed keyCode
     * "FEEDBACK_TYPE" and narrowed to the given park.
     */
    public static void getFeedbackTypes(String parkId, Callback<FeedbackTypeRes> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("keyCode", "FEEDBACK_TYPE");
        query.add("parkId", parkId);
        final String path = query.buildUrl(CCPlusAPI.getInstance().baseUrl + DICTIONARY_FIND_PATH);
        CCPlusAPI.getInstance().getDecoded(callback, path, FeedbackTypeRes.class);
    }


    /**
     * replySource is fixed to "1" for every reply posted from this method. feedbackId and
     * replyContent are sent as given, with no emptiness check.
     */
    public static void replyFeedback(String feedbackId, String replyContent, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("feedbackId", feedbackId);
        encodingBuilder.add("replyContent", replyContent);
        encodingBuilder.add("replySource", "1");
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + FEEDBACK_DETAIL_ADD_PATH, encodingBuilder, BaseResult.class);
    }

    /**
     * Longitude goes in before latitude, both as doubles through QueryUtil.put. No range check is
     * made, so values outside ±180 and ±90 reach the server unchanged.
     */
    public static void getNearbyParks(double longitude, double latitude, Callback<ParkListLocal> callback) {
        final QueryUtil query = new QueryUtil();
        query.put("longitude", longitude);
        query.put("latitude", latitude);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + FIND_NEARBY_PARK_PATH), ParkListLocal.class);
    }

    /**
     * Sends the file as a multipart form with a single part named "file", carrying the file's own
     * name. The part is declared as image/jpeg rather than typed from the file. The target is
     * FILE_SERVER plus the upload path, not baseUrl.
     */
    public static void uploadImage(File file, Callback<ImageUpload> callback) {
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("image/jpeg; charset=utf-8");

        // OkHttp's RequestBody.create(MediaType, File) reads the file when the body is written, so
        // the file must still exist and be readable when the request is sent, not only when this
        // method runs.
        MultipartBody uploadBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                .build();
        CCPlusAPI.getInstance().postBody(callback, FILE_SERVER + IMAGE_UPLOAD_PATH, uploadBody, ImageUpload.class);
    }

    public static void uploadScaledImage(File file, Callback<String> callback) {
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("image/*; charset=utf-8");

        MultipartBody uploadBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                .build();
        // IMAGE_SCALE_UPLOAD_PATH starts with ":8080", so it is joined straight onto FILE_SERVER
        // as a port. That yields a valid URL only while FILE_SERVER ends at the host name, with no
        // port, path or trailing slash.
        CCPlusAPI.getInstance().postBody(callback, FILE_SERVER + IMAGE_SCALE_UPLOAD_PATH, uploadBody, String.class);
    }

    /**
     * Asks for the newest version record for this app. appId comes from
     * CCApplicationDelegate.getApplicationIdName, given the activity held by
     * MainActivity.getInstance(), and type is fixed to "Android". The path is written inline
     * rather than kept in a constant.
     */
    public static void checkAppUpdate(Callback<AppUpdate> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        final String packageName = CCApplicationDelegate.getApplicationIdName(MainActivity.getInstance());
        encodingBuilder.add("appId", packageName);
        encodingBuilder.add("type", "Android");
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + "/security/user/basfVersion/findNewest", encodingBuilder, AppUpdate.class);
    }

    /**
     * Builds the activity-list form but does not send it; the caller posts it. parkId and page are
     * always present, and the three filters only when non-empty. For example, parkId "p1",
     * activityType null, searchStr "run", labelName "" and page 2 give parkId=p1, searchStr=run,
     * page=2.
     */
    public static FormEncodingBuilder buildActivityListForm(final String parkId, String activityType, String searchStr, String labelName, int page) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("parkId", parkId);
        if (!TextUtils.isEmpty(activityType)) {
            encodingBuilder.add("activityType", activityType);
        }
        if (!TextUtils.isEmpty(searchStr)) {
            encodingBuilder.add("searchStr", searchStr);
        }
        if (!TextUtils.isEmpty(labelName)) {
            encodingBuilder.add("labelName", labelName);
        }

        encodingBuilder.add("page", page + "");
        return encodingBuilder;
    }

    /**
     * Query version of the list builder, with a different filter set and page placed second.
     * fromWelcome is only tested for emptiness: any non-empty value adds activityType=YES, and the
     * value itself is never sent. Example: parkId "p1", labelName "", fromWelcome "1" and page 0
     * give parkId=p1, page=0, activityType=YES.
     */
    public static QueryUtil buildActivityListQuery(String parkId, String labelName, String fromWelcome, int page) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        query.add("page", page + "");
        if (!TextUtils.isEmpty(labelName)) {
            query.add("labelName", labelName);
        }
        if (!TextUtils.isEmpty(fromWelcome)) {
            query.add("activityType", "YES");
        }
        return query;
    }

    public static void getConsentFriendList(Callback<ConsentFriendList> callback) {
        String url = CCPlusAPI.getInstance().baseUrl + CONSENT_FRIEND_LIST_PATH;
        CCPlusAPI.getInstance().getDecoded(callback, url, ConsentFriendList.class);
    }

    /**
     * Posts the friend id to the accept endpoint. The reply comes back as a String, unlike the
     * BaseResult replies of the other friend calls.
     */
    public static void acceptFriend(String friendId, Callback<String> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("friendId", friendId);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + ACCEPT_FRIEND, encodingBuilder, String.class);
    }

    /**
     * Declared after the earlier friend paths but only read by getFriendInfo below. Compile-time
     * String constants are inlined, so their place in the class does not matter.
     */
    static final String FRIEND_INFO_PATH = "/friend/getFriendInfo.json";

    /**
     * A GET carrying only friendId, decoded into FriendResult.
     */
    public static void getFriendInfo(String friendId, Callback<FriendResult> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("friendId", friendId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + FRIEND_INFO_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + FRIEND_INFO_PATH), FriendResult.class);
    }

    /**
     * With a null or empty id, no id parameter is added and the request carries none. Otherwise
     * that id is looked up. Either way the reply is decoded into FriendInfo.
     */
    public static void getUserInfo(String id, Callback<FriendInfo> callback) {
        final QueryUtil query = new QueryUtil();
        if (!TextUtils.isEmpty(id))
            query.add("id", id);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + USER_INFO));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + USER_INFO), FriendInfo.class);
    }

    /**
     * The value goes out under the key "emailorMobile", with a lower-case o. Renaming the Java
     * parameter leaves the request unchanged; editing that string changes it.
     */
    public static void inviteFriend(String emailOrMobile, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("emailorMobile", emailOrMobile);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + INVITE_PATH, encodingBuilder, BaseResult.class);
    }

    /**
     * The search text is posted as condition, as given, and the matches come back in SearchFriend.
     */
    public static void searchFriend(String condition, Callback<SearchFriend> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("condition", condition);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + SEARCH_FRIEND_PATH, encodingBuilder, SearchFriend.class);
    }

    /**
     * remark is always sent, even when null or empty. qrcode=true is added only when isScanCode is
     * true; otherwise the key is absent rather than sent as false.
     */
    public static void applyFriend(String friendUserId, String remark, boolean isScanCode, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("friendUserId", friendUserId);
        encodingBuilder.add("remark", remark);
        if (isScanCode) {
            encodingBuilder.add("qrcode", "true");
        }
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + APPLY_FRIEND_PATH, encodingBuilder, BaseResult.class);

    }

    /**
     * notgroup=true is the only parameter and is always sent, so this method has no way to request
     * a grouped list.
     */
    public static void getFriendList(Callback<FriendList> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("notgroup", "true");
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + FRIEND_LIST_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + FRIEND_LIST_PATH), FriendList.class);
    }

    /**
     * The id argument is posted under the key friendId, the same key acceptFriend uses.
     */
    public static void deleteFriend(String id, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("friendId", id);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + DEL_FRIEND_PATH, encodingBuilder, BaseResult.class);
    }

    /**
     * Always asks for page 1 with pageSize 200, plus fixed type1=2, type2=5 and treeCode
     * PAGE_TREE_APP, so results past the first 200 are not fetched here. categoryId narrows the
     * search only when non-empty. The request itself is built with buildUrl against
     * SERVICE_SEARCH_PATH.
     */
    public static void searchServices(String searchKeys, String categoryId, Callback<SearchServiceModel> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("searchKeys", searchKeys);
        query.add("pageNo", "1");
        query.add("pageSize", "200");
        query.add("type1", "2");
        query.add("type2", "5");
        query.add("treeCode", "PAGE_TREE_APP");
        if (!TextUtils.isEmpty(categoryId)) {
            query.add("categoryId", categoryId);
        }
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + HOMEPAGE_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + SERVICE_SEARCH_PATH), SearchServiceModel.class);
    }

    /**
     * These compile-time constants sit below some of the methods that read them. The compiler
     * inlines them, so moving them does not change behaviour.
     */
    static final String HOMEPAGE_PATH       = "/homepage.json";
    static final String CONFIG_SERVICE_PATH = "/configService.json";
    static final String CHOICE_INFO_NEW_PATH = "/getChoiceInfoNew.json";

    /**
     * Posts one service id to the add-favourite endpoint. The reply is returned undecoded as a
     * String.
     */
    public static void addFavoriteService(String serviceId, Callback<String> callback) {
        final FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("serviceId", serviceId);
        LogCatUtil.e("qqqqqqqq" + serviceId);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + "/baseinfo/user/addFavoriteService", builder, String.class);
    }

    /** Replaces the user's favourite services with the comma-separated ids. */
    public static void setUseServices(String serviceIds, Callback<String> callback) {
        // serviceIds is passed through unchanged, so the caller must already have joined the ids
        // with commas. Nothing is split or checked here.
        final FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("serviceIds", serviceIds);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + "/baseinfo/user/setFavoriteService", builder, String.class);
    }

    /** Makes the company the user's current one. */
    public static void changeCompany(String userId, String companyId, Callback<BaseResult> callback) {
        // Both ids are posted as given, with no null or emptiness check, and the reply is decoded
        // into BaseResult.
        final FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("userId", userId);
        builder.add("companyId", companyId);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + "/baseinfo/userinfo/changeCompany", builder, BaseResult.class);
    }

    /**
     * Fetches the home page data for one park through getDecoded, logging the full URL first.
     */
    public static void getHomeData(String parkId, Callback<HomeData> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + HOMEPAGE_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + HOMEPAGE_PATH), HomeData.class);
    }

    /**
     * The id array goes in through QueryUtil.put, which decides how an array becomes query text;
     * the park id goes in through add. The change is sent as a GET through getDecoded, like the
     * read calls.
     */
    public static void configServices(String parkId, String[] serviceIds, Callback<BaseResult> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        query.put("serviceIds", serviceIds);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + CONFIG_SERVICE_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + CONFIG_SERVICE_PATH), BaseResult.class);
    }

    /**
     * Fetches the newer choice-info page for the given park and decodes it into SercicePageInfo.
     */
    public static void getServicePageInfo(String parkId, Callback<SercicePageInfo> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + CHOICE_INFO_NEW_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + CHOICE_INFO_NEW_PATH), SercicePageInfo.class);
    }
    /**
     * The park comes from PrefUtil.getCurrentPark() at call time. TOPIC_LIST_PATH is declared
     * further down.
     */
    public static void getTopicList(Callback<TopicSubjectResp> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", PrefUtil.getCurrentPark().id);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_LIST_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_LIST_PATH), TopicSubjectResp.class);
    }

    /**
     * Delegates with subjectId set to null. buildTopicListForm treats null like an empty string,
     * so the result never has a subjectId field.
     */
    public static FormEncodingBuilder buildShortTopicListForm(String parkId,
                                                              String topicType,
                                                              String searchStr,
                                                              String labelName,
                                                              String page) {
        return buildTopicListForm(parkId, topicType, null, searchStr, labelName, page);
    }

    /**
     * parkId is always added, even when null. Every other field is added only when non-empty, in
     * the order topicType, searchStr, labelName, page, subjectId. page is a String, so a blank
     * page leaves the field out instead of sending 0. Example: ("p1", "news", null, "", "tag",
     * "1") gives parkId=p1, topicType=news, labelName=tag, page=1.
     */
    public static FormEncodingBuilder buildTopicListForm(String parkId,
                                                         String topicType,
                                                         String subjectId,
                                                         String searchStr,
                                                         String labelName,
                                                         String page) {

        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("parkId", parkId);
        if (!TextUtils.isEmpty(topicType)) {
            encodingBuilder.add("topicType", topicType);
        }

        if (!TextUtils.isEmpty(searchStr)) {
            encodingBuilder.add("searchStr", searchStr);
        }

        if (!TextUtils.isEmpty(labelName)) {

            encodingBuilder.add("labelName", labelName);
        }

        if (!TextUtils.isEmpty(page)) {
            encodingBuilder.add("page", page);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            encodingBuilder.add("subjectId", subjectId);
        }

        return encodingBuilder;
    }
    /**
     * Decodes one topic by topicId. The path constant has no leading slash, so it relies on
     * baseUrl's own ending.
     */
    public static void getTopicDetail(String topicId, Callback<TopicDetail> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("topicId", topicId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_DETAIL_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_DETAIL_PATH), TopicDetail.class);
    }

    /**
     * Lists who praised a topic, keyed by topicId like getTopicDetail.
     */
    public static void getTopicPraisedList(String topicId, Callback<PraisedList> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("topicId", topicId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_PRAISED_LIST_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_PRAISED_LIST_PATH), PraisedList.class);
    }

    /**
     * Each of the three fields is added only when non-empty, so a blank topic id or content is
     * left out of the form rather than sent empty. commentId travels as parentId, and when it is
     * empty no parentId key appears at all.
     */
    public static void saveTopicComment(String topicId, String commentId, String content, Callback<ReplyResp> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(topicId))
            encodingBuilder.add("topicId", topicId);
        if (!TextUtils.isEmpty(commentId))
            encodingBuilder.add("parentId", commentId);
        if (!TextUtils.isEmpty(content))
            encodingBuilder.add("content", content);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + TOPIC_SAVE_COMMENT_PATH, encodingBuilder, ReplyResp.class);
    }

    /**
     * Same shape as saveTopicComment. The item id goes under "hawkeyeId", with a lower-case e, and
     * the path has no leading slash.
     */
    public static void saveHawkEyeComment(String hawkEyeId, String commentId, String content, Callback<ReplyResp> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(hawkEyeId))
            encodingBuilder.add("hawkeyeId", hawkEyeId);
        if (!TextUtils.isEmpty(commentId))
            encodingBuilder.add("parentId", commentId);
        if (!TextUtils.isEmpty(content))
            encodingBuilder.add("content", content);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + HAWK_EYE_SAVE_COMMENT_PATH, encodingBuilder, ReplyResp.class);
    }

    /**
     * The comment id goes under key "id". An empty commentId leaves the form with no fields, and
     * it is still posted.
     */
    public static void deleteTopicComment(String commentId, Callback<DeleteReplyResp> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(commentId))
            encodingBuilder.add("id", commentId);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + TOPIC_DELETE_COMMENT_PATH, encodingBuilder, DeleteReplyResp.class);
    }

    /**
     * Same as deleteTopicComment but against the hawk-eye delete path. The reply type is the same
     * DeleteReplyResp.
     */
    public static void deleteHawkEyeComment(String commentId, Callback<DeleteReplyResp> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(commentId))
            encodingBuilder.add("id", commentId);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + HAWK_EYE_DELETE_COMMENT_PATH, encodingBuilder, DeleteReplyResp.class);
    }


    static final String TOPIC_PRAISE_PATH = "/social/mobile/topic/praised.json"; //点赞取消接口

    static final String HAWK_EYE_PRAISE_PATH = "/social/mobile/hawkEye/setHawkEyePraised.json";

    static final String TOPIC_DETAIL_PATH         = "social/mobile/topic/getTopicDetail.json";
    static final String TOPIC_PRAISED_LIST_PATH   = "social/mobile/topic/getPraisedList.json";
    static final String TOPIC_SAVE_COMMENT_PATH   = "/social/mobile/topic/saveComment.json";
    static final String HAWK_EYE_SAVE_COMMENT_PATH   = "social/mobile/hawkEye/saveHawkEyeComment.json";
    static final String TOPIC_DELETE_COMMENT_PATH = "/social/mobile/topic/deleteComment.json";
    static final String HAWK_EYE_DELETE_COMMENT_PATH = "social/mobile/hawkEye/delHawkEyEComment.json";
    static final String CREATE_NEW_THING_PATH     = "/social/mobile/topic/createNewThing.json";
    /**
     * Public so that code outside this class can build these URLs itself. The list methods below
     * also use NEW_THING_LIST_PATH and the comment-list paths.
     */
    public static final String NEW_THING_LIST_PATH    = "social/mobile/topic/getNewThingList.json";
    public static final String NEW_THING_DETAIL_PATH  = "/social/mobile/topic/getNewDetail.json";
    public static final String TOPIC_COMMENT_LIST_PATH = "/social/mobile/topic/getTopicCommentList.json";
    public static final String HAWK_EYE_COMMENT_LIST_PATH = "social/mobile/hawkEye/getHawkEyeCommentList.json";

    public static final String TOPIC_LIST_PATH      = "/social/mobile/topic/getTopicList.json";
    static final String TOPIC_DELETE_PATH = "/social/mobile/topic/deleteTopic.json";

    /**
     * Park paths for the city list, binding, entering, default park and related parks, used by the
     * park methods further down.
     */
    static final String CITY_LIST_PATH  = "baseinfo/park/findCityList";
    static final String BIND_PARKS_PATH = "/baseinfo/userinfo/bindParks";

    static final String USER_ENTER_PARK_PATH = "baseinfo/userinfo/enter";

    static final String UPDATE_DEFAULT_PARK_PATH = "baseinfo/userinfo/updateDefault";
    static final String RELATED_PARKS_PATH       = "/baseinfo/userinfo/related";


    /**
     * Unlike its neighbours, it takes the full endpoint from the caller instead of a
     * baseUrl-relative constant. It only appends the parkId query to it.
     */
    public static void getTagListByUrl(String baseUrl, String parkId, Callback<TagList> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(baseUrl), TagList.class);
    }

    public static final String CREATE_TOPIC_PAGE_PATH         = "/topic/toCreateTopic.do";
    public static final String CREATE_ACTIVITY_PAGE_PATH      = "/activity/toCreateActivity.do";
    static final String TOPIC_SUBJECT_LIST_PATH        = "/social/mobile/topic/getTopicSubjectList.json";
    static final String TOPIC_DEFAULT_LABEL_LIST_PATH  = "/social/mobile/topic/getDefaultLabelList.json";
    static final String ACTIVITY_CREATE_OR_UPDATE_PATH = "/social/mobile/activity/createOrUpdateActivity.json";
    static final String ACTIVITY_DEFAULT_LABEL_LIST_PATH = "/social/mobile/activity/getDefaultLabelList.json";
    //获取活动推荐图片
    static final String ACTIVITY_DEFAULT_IMAGE_LIST_PATH = "/social/mobile/activity/getDefaultImageList.json";
    static final String ACTIVITY_JOIN_PATH             = "/social/mobile/activity/joinActivity.json";
    //    设置闹铃提醒  参数   活动id 和  分钟数
    static final String SET_ALARM = "/social/mobile/activity/setRemind.json";


    static final String ACTIVITY_JOIN_PEOPLE_PATH      = "/social/mobile/activity/getJoinPeople.json";
    static final String ACTIVITY_DETAIL_PATH           = "/social/mobile/activity/getActivityDetail.json";
    /**
     * Public paths for pages and lists. Some of them, such as INDEX_PAGE_PATH and
     * PERSONAL_INFO_PATH, are used by methods below, and all of them are visible to other classes.
     */
    public static final String REPORT_TYPE_PATH               = "/social/mobile/getReportType.json";
    public static final String INDEX_PAGE_PATH                = "ccpublic/ccplus/index/page";
    public static final String CUSTOM_SERVICE_PATH            = "/getServiceForCoutom.json";
    public static final String CUSTOM_SERVICE_LIST_PATH       = "/getCustomService.json";
    public static final String SAVE_CUSTOM_SERVICE_PATH       = "/saveCustomService2.json";
    public static final String PERSONAL_INFO_PATH             = "/social/mobile/personalCenter/getPersonalInfo.json";
    public static final String FANS_OR_FOCUS_LIST_PATH        = "social/mobile/personalCenter/getFansOrFocusList.json";
    public static final String SUBSCRIBE_SPECIAL_TOPIC_PATH   = "social/mobile/personalCenter/getSubscribeSpecialTopic.json";
    private static final String HAWK_EYE_LIST_PATH            = "/social/mobile/hawkEye/getHawkEyeList.json";
    private static final String HAWK_EYE_DETAIL_PATH          = "social/mobile/hawkEye/getHawkEyeDetail.json";
    static final String   SET_BACKGROUND_IMAGE_PATH     = "/social/mobile/personalCenter/setBackgroundImage.json";
    public static final String NEW_THING_PRAISED_LIST_PATH = "/social/mobile/topic/getNewThingPraisedList.json";
    public static final String HAWK_EYE_PRAISED_LIST_PATH = "/social/mobile/hawkEye/getHawkEyePraisedList.json";

    public static final String NOVELTY_SHARE_PATH       = "/socialpage/cc/choice/share/noveltyShare.html?id=";

    public static final String TOPIC_ATTENTION_PATH      = "/social/mobile/topic/attention.json";
    public static final String SPECIAL_TOPIC_DETAIL_PATH = "/social/mobile/topic/getSpecialTopicDetail.json";
    public static final String SUBJECT_DETAIL_PATH       = "/social/mobile/topic/getSubjectDetail.json";
    public static final String ALL_LABEL_LIST_PATH       = "social/mobile/topic/getAllLabelList.json";
    public static final String TOPIC_SUGGEST_LABEL_PATH  = "/social/mobile/topic/getSuggestLabelList.json";
    public static final String ACTIVITY_SUGGEST_LABEL_PATH  = "/social/mobile/activity/getSuggestLabelList.json";

    public static final String USER_ORDERS_PATH = "basefunc/userinfo/orders";


    /**
     * HOT_TOPIC_LIST_PATH is declared further down. The call logs the full URL, then sends the
     * same one through getDecoded.
     */
    public static void getHotTopics(String parkId, Callback<HotTopicList> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + HOT_TOPIC_LIST_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + HOT_TOPIC_LIST_PATH),
                HotTopicList.class);
    }

    public static void getAllServicePages(String baseUrl, Callback<SercicePageAllInfoZj> callback) {
        CCPlusAPI.getInstance().getRaw(callback, "", SercicePageAllInfoZj.class);
    }

    /**
     * title and status are checked only against null, so an empty string is still sent as an empty
     * field. A pagesize of 0 means the default of 10, and any other value, including a negative,
     * is sent as is. Example: page 1 with pagesize 0 gives page=1, pagesize=10, while pagesize 20
     * gives pagesize=20.
     */
    public static FormEncodingBuilder buildPagedFormWithTitle(String parkId, String status, String title, int page, int pagesize) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("parkId", parkId);
        if (title != null)
            encodingBuilder.add("title", title);
        if (status != null)
            encodingBuilder.add("status", status);
        encodingBuilder.add("page", page + "");
        encodingBuilder.add("pagesize", pagesize == 0 ? "10" : pagesize + "");
        return encodingBuilder;
    }

    /**
     * Uses the same pagesize default but different keys: title becomes searchKeys, status becomes
     * orderStatus and start becomes pageNo. queryType is always added, even when null. Example:
     * start 0 with pagesize 0 gives pageNo=0, pagesize=10.
     */
    public static QueryUtil buildPagedQuery(String queryType, String parkId, String status, String title, int start, int pagesize) {
        final QueryUtil query = new QueryUtil();
        if (title != null)
            query.add("searchKeys", title);
        if (status != null)
            query.add("orderStatus", status);
        query.add("queryType", queryType);
        query.add("pageNo", start + "");
        query.add("pagesize", pagesize == 0 ? "10" : pagesize + "");
        return query;
    }


    /**
     * isPraised goes out as the text "true" or "false" from String.valueOf, under the same
     * endpoint for both values.
     */
    public static void praiseTopic(String id, boolean isPraised, Callback<PraiseResult> callback) {
        final FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("topicId", id);
        builder.add("isPraised", String.valueOf(isPraised));
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + TOPIC_PRAISE_PATH, builder, PraiseResult.class);
    }

    /**
     * Same as praiseTopic, but the item id is posted under the plain key "id" rather than
     * "topicId".
     */
    public static void praiseHawkEye(String hawkEyeId, boolean isPraised, Callback<PraiseResult> callback) {
        final FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("id", hawkEyeId);
        builder.add("isPraised", String.valueOf(isPraised));
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + HAWK_EYE_PRAISE_PATH, builder, PraiseResult.class);
    }

    /**
     * A GET with no parameters through getRaw, parsed into the same ParkList type as getParkList
     * and getRecommendParks.
     */
    public static void getCityParkList(Callback<ParkList> callback) {
        CCPlusAPI.getInstance().getRaw(callback, CCPlusAPI.getInstance().baseUrl + CITY_LIST_PATH, ParkList.class);
    }

    /** The parks by the initial of their names. */
    public static void getParkList(Callback<ParkList> callback) {
        CCPlusAPI.getInstance().getRaw(callback, CCPlusAPI.getInstance().baseUrl + PARK_LIST_PATH, ParkList.class);
    }

    /**
     * A null ids leaves the form empty, and the form is still posted. ids is a single string, so
     * any joining of several ids is done by the caller.
     */
    public static void bindParks(String ids, Callback<BaseResult> cb) {
        final FormEncodingBuilder builder = new FormEncodingBuilder();
        if (ids != null)
            builder.add("ids", ids);
        CCPlusAPI.getInstance().postForm(cb, CCPlusAPI.getInstance().baseUrl + BIND_PARKS_PATH, builder, BaseResult.class);
    }

    /**
     * Only null is checked, so an empty parkId is still sent as an empty field. The reply is
     * decoded into SetParkModel.
     */
    public static void enterPark(String parkId, Callback<SetParkModel> cb) {
        final FormEncodingBuilder builder = new FormEncodingBuilder();
        if (parkId != null)
            builder.add("parkId", parkId);
        CCPlusAPI.getInstance().postForm(cb, CCPlusAPI.getInstance().baseUrl + USER_ENTER_PARK_PATH, builder, SetParkModel.class);
    }

    /**
     * parkId is always sent. companyId is added only when non-null, so an empty companyId is still
     * sent.
     */
    public static void updateDefaultPark(String parkId, String companyId, Callback<BaseResult> cb) {
        final FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("parkId", parkId);
        if (companyId != null)
            builder.add("companyId", companyId);
        CCPlusAPI.getInstance().postForm(cb, CCPlusAPI.getInstance().baseUrl + UPDATE_DEFAULT_PARK_PATH, builder, BaseResult.class);
    }


    /**
     * A plain GET with no query, decoded into OftenParkModel.
     */
    public static void getOftenParks(Callback<OftenParkModel> cb) {
        CCPlusAPI.getInstance().getDecoded(cb, CCPlusAPI.getInstance().baseUrl + RELATED_PARKS_PATH, OftenParkModel.class);
    }

    /**
     * RECOMMEND_PARK_LIST_PATH is declared further down. The reply is decoded into ParkList, like
     * the other park lists.
     */
    public static void getRecommendParks(Callback<ParkList> cb) {
        CCPlusAPI.getInstance().getDecoded(cb, CCPlusAPI.getInstance().baseUrl + RECOMMEND_PARK_LIST_PATH, ParkList.class);
    }


    static final String ACTIVITY_JOINER_INFO_PATH      = "/social/mobile/activity/getJoinerInfo.json";
    static final String ACTIVITY_DELETE_PATH = "/social/mobile/activity/deleteActivity.json";
    static final String ACTIVITY_EXIT_PATH = "/social/mobile/activity/exitActivity.json";
    static final String ACTIVITY_COMMENT_LIST_PATH = "/social/mobile/activity/getActivityCommentList.json";
    static final String ACTIVITY_SAVE_COMMENT_PATH = "social/mobile/activity/saveComment.json";
    static final String ACTIVITY_DELETE_COMMENT_PATH = "/social/mobile/activity/deleteComment.json";

    /**
     * Posts only the activity id. exitActivity below uses the same form shape against the exit
     * path.
     */
    public static void joinActivity(String activityId, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("activityId", activityId);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + ACTIVITY_JOIN_PATH, encodingBuilder, BaseResult.class);
    }

    /**
     * The reminder offset is whole minutes, sent as remindMinute through String.valueOf, so 30
     * becomes "30". No range check is made, and 0 or a negative value reaches the server
     * unchanged. It is a GET through getDecoded.
     */
    public static void setActivityRemind(String activityId, int minute, Callback<BaseResult> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("activityId", activityId);
        query.add("remindMinute", String.valueOf(minute));
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + SET_ALARM));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + SET_ALARM), BaseResult.class);
    }


    /**
     * Lists the people who joined an activity, keyed by activityId.
     */
    public static void getActivityMembers(String activityId, Callback<ActivityMembers> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("activityId", activityId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_JOIN_PEOPLE_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_JOIN_PEOPLE_PATH), ActivityMembers.class);
    }

    /**
     * Decodes one activity's detail by activityId, logging the URL first.
     */
    public static void getActivityDetail(String activityId, Callback<ActivityDetail> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("activityId", activityId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_DETAIL_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_DETAIL_PATH), ActivityDetail.class);
    }

    /* 活动详情中的参加人信息*/
    public static void getJoinerInfo(String activityId, Callback<String> callback) {
        // The joiners' details come back as a String rather than a model, for the caller to parse.
        final QueryUtil query = new QueryUtil();
        query.add("activityId", activityId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_JOINER_INFO_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_JOINER_INFO_PATH), String.class);
    }

    /**
     * Deletion is a GET with the id in the query under the key "id", not "activityId".
     */
    public static void deleteActivity(String activityId, Callback<BaseResult> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("id", activityId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_DELETE_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_DELETE_PATH), BaseResult.class);
    }

    /**
     * Leaving an activity is a form POST carrying activityId, mirroring joinActivity.
     */
    public static void exitActivity(String activityId, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("activityId", activityId);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + ACTIVITY_EXIT_PATH, encodingBuilder, BaseResult.class);
    }

    /**
     * page goes in through put as an int, while the ids use add. createUser is added, narrowing
     * the list, only when createUserId is non-empty.
     */
    public static void getActivityComments(String activityId, String createUserId, int page, Callback<ActivityCommentResp> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("activityId", activityId);
        query.put("page", page);
        if (!TextUtils.isEmpty(createUserId)) {
            query.add("createUser", createUserId);
        }
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_COMMENT_LIST_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_COMMENT_LIST_PATH), ActivityCommentResp.class);
    }

    /**
     * Same optional-field pattern as saveTopicComment: activityId, parentId and content are each
     * sent only when non-empty. The path has no leading slash.
     */
    public static void saveActivityComment(String activityId, String commentId, String content, Callback<ReplyResp> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(activityId))
            encodingBuilder.add("activityId", activityId);
        if (!TextUtils.isEmpty(commentId))
            encodingBuilder.add("parentId", commentId);
        if (!TextUtils.isEmpty(content))
            encodingBuilder.add("content", content);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + ACTIVITY_SAVE_COMMENT_PATH, encodingBuilder, ReplyResp.class);
    }

    /**
     * The comment id comes first and the activity id second, and each is sent only when non-empty.
     * The comment id goes under "commentId" here, not "id" as in the topic delete.
     */
    public static void deleteActivityComment(String commentId, String activityId, Callback<DeleteReplyResp> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(commentId))
            encodingBuilder.add("commentId", commentId);
        if (!TextUtils.isEmpty(activityId))
            encodingBuilder.add("activityId", activityId);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + ACTIVITY_DELETE_COMMENT_PATH, encodingBuilder, DeleteReplyResp.class);
    }

    /**
     * The park comes from PrefUtil.getCurrentPark() at call time, not from an argument.
     */
    public static void getReportTypes(Callback<ReportType> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", PrefUtil.getCurrentPark().id);
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + REPORT_TYPE_PATH), ReportType.class);
    }

    /**
     * Fetches one page of the app page tree. treeCode is fixed to PAGE_TREE_APP and pageIndex is
     * the int turned into text. getServicePageByIndex calls the same endpoint with a String index.
     */
    public static void getServicePage(int pageIndex, Callback<ServiceDataNew> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("treeCode", "PAGE_TREE_APP");
        query.add("pageIndex", String.valueOf(pageIndex));
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + INDEX_PAGE_PATH), ServiceDataNew.class);
    }

    /**
     * The path can be overridden through the "get_banner_url" preference, and an empty stored
     * value selects the built-in path. Either way it is appended to baseUrl, so an override must
     * be relative. The form holds a single pair with an empty name and an empty value.
     */
    public static void getServiceBanners(Callback<ServiceBanner> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("", "");
        String changeBanner = PrefUtil.getString("get_banner_url","");
        if ("".equals(changeBanner)){
            changeBanner = "ccpublic/ccplus/index/banners";
        }
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + changeBanner, encodingBuilder, ServiceBanner.class);
    }

    /**
     * isPush=1 is always posted. The path comes from the "get_activity_url" preference, falling
     * back to ACTIVITY_LIST_PATH when the stored value is empty, and is joined to baseUrl.
     */
    public static void getActivityList(Callback<ActivityList> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("isPush", "1");
        String changeActivity = PrefUtil.getString("get_activity_url","");
        if ("".equals(changeActivity)){
            changeActivity = ACTIVITY_LIST_PATH;
        }
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + changeActivity, encodingBuilder, ActivityList.class);
    }
    /**
     * labelName is sent even when empty. isPush is only tested for emptiness, and any non-empty
     * value adds activityType=YES. The request always goes to ACTIVITY_LIST_PATH, without reading
     * the preference that getActivityList consults.
     */
    public static void getActivityListByLabel(String parkId, String labelName,String isPush, int page, Callback<ActivityList> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("parkId", parkId);
        encodingBuilder.add("page", String.valueOf(page));
        encodingBuilder.add("labelName", labelName);
        if (!TextUtils.isEmpty(isPush))
            encodingBuilder.add("activityType", "YES");
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + ACTIVITY_LIST_PATH, encodingBuilder, ActivityList.class);
    }

    /**
     * Same override pattern as getServiceBanners, using the "get_hot_news" preference and a news
     * path as the fallback.
     */
    public static void getHotNews(Callback<ServiceTitle> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("", "");
        String changeTitle = PrefUtil.getString("get_hot_news","");
        if ("".equals(changeTitle)){
            changeTitle = "ccpublic/ccplus/index/news";
        }
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + changeTitle, encodingBuilder, ServiceTitle.class);
    }

    /**
     * A urlPath starting with "http", which also covers "https", is used as the full URL; anything
     * else is treated as relative to baseUrl. urlPath must not be null, because startsWith is
     * called on it. The request is posted with the single empty form pair.
     */
    public static void getServiceTitle(String urlPath,Callback<ServiceTitle> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("", "");
        String changeTitle = urlPath;
        if (!urlPath.startsWith("http")){
            changeTitle = CCPlusAPI.getInstance().baseUrl +urlPath;
        }
        CCPlusAPI.getInstance().postForm(callback, changeTitle, encodingBuilder, ServiceTitle.class);
    }


    /**
     * Same URL rule as getServiceTitle, but sent as a GET through getDecoded after
     * StringUtil.formatUrl has processed the joined URL.
     */
    public static void getServiceTitleByUrl(String urlPath,Callback<ServiceTitle> callback) {
        String changeTitle = urlPath;
        if (!urlPath.startsWith("http")){
            changeTitle = CCPlusAPI.getInstance().baseUrl +urlPath;
        }
        CCPlusAPI.getInstance().getDecoded(callback,StringUtil.formatUrl(changeTitle), ServiceTitle.class);
    }

    /**
     * The callback comes first here, unlike the other methods. A null or empty path selects the
     * default "thirtybuy/web/index/index"; any other path is appended to baseUrl.
     */
    public static void getThirtyBuyPage(Callback<ThirtybuyModel> callback, String path) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("", "");
        String changeThirty = null==path||"".equals(path)?"thirtybuy/web/index/index":path;
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + changeThirty, encodingBuilder, ThirtybuyModel.class);
    }

    /**
     * Decodes the park's custom service data into ServiceDatav3. The park is an argument here, not
     * the current park.
     */
    public static void getCustomServices(String parkId, Callback<ServiceDatav3> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl
                            + CUSTOM_SERVICE_PATH), ServiceDatav3.class);
    }


    /**
     * Always asks for page 1. maxRows is sent as rows exactly as given, and the park is the
     * current one from PrefUtil.
     */
    public static void getServiceList(String maxRows, Callback<ServiceList> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("page", "1");
        query.add("rows", maxRows);
        query.add("parkId", PrefUtil.getCurrentPark().id);
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl
                + CUSTOM_SERVICE_LIST_PATH), ServiceList.class);
    }


    /**
     * Joins the ids with commas and posts them as a JSON body, together with the current park and
     * Constants.APP_PACKAGE_VERSION under ccapp_id. The reply is parsed as BaseResult.
     * StringUtil.formatUrl processes the URL first.
     */
    public static void saveCustomServices(Set<String> services, Callback<BaseResult> callback) {
        StringBuilder ids = new StringBuilder();
        // Each id is followed by a comma, and the final comma is then removed, so {"a","b"} gives
        // "a,b", in the Set's iteration order. The size check keeps deleteCharAt from running on
        // an empty builder, where index -1 would throw. A null or empty set sends serviceIds as
        // "".
        if (services != null && services.size()>0) {
            Iterator<String> i = services.iterator();
            while (i.hasNext()) {
                ids.append(i.next()).append(",");
            }
            ids.deleteCharAt(ids.length() - 1);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("parkId", PrefUtil.getCurrentPark().id);
            params.put("serviceIds", ids.toString());
            params.put("ccapp_id", Constants.APP_PACKAGE_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Timber.i("ssssssss: " + params.toString());
        CCPlusAPI.getInstance().postBody(callback, StringUtil.formatUrl(CCPlusAPI.getInstance().baseUrl
                + SAVE_CUSTOM_SERVICE_PATH), body, BaseResult.class);
    }

    /**
     * With an otherUserId, the request carries that id and type=other. With a null or empty id, it
     * carries only type=me. Both cases use the same endpoint and the PersonalInfoResp model.
     */
    public static void getPersonalInfo(String otherUserId, Callback<PersonalInfoResp> callback) {
        final QueryUtil query = new QueryUtil();
        if (!TextUtils.isEmpty(otherUserId)) {
            query.add("otherUserId", otherUserId);
            query.add("type", "other");
        } else {
            query.add("type", "me");
        }
        CCPlusAPI.getInstance().getDecoded(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + PERSONAL_INFO_PATH), PersonalInfoResp.class);
    }

    /**
     * Builds but does not send the form. page is always present, while type and otherUserId are
     * added only when non-empty.
     */
    public static FormEncodingBuilder buildFansOrFocusForm(int page, String type, String otherUserId) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("page", page + "");
        if (!TextUtils.isEmpty(type)) {
            encodingBuilder.add("type", type);
        }
        if (!TextUtils.isEmpty(otherUserId)) {
            encodingBuilder.add("otherUserId", otherUserId);  //他人ID
        }
        return encodingBuilder;
    }

    /**
     * A GET with no parameters that reuses the TopicSubjectResp model of the topic and label
     * lists.
     */
    public static void getSubscribedSpecialTopics(Callback<TopicSubjectResp> callback) {
        CCPlusAPI.getInstance().getDecoded(callback, CCPlusAPI.getInstance().baseUrl + SUBSCRIBE_SPECIAL_TOPIC_PATH, TopicSubjectResp.class);
    }


    /**
     * id is optional and left out when empty. imgPath is always sent, even when null, and the
     * reply is decoded into UploadCoverResp.
     */
    public static void setBackgroundImage(String id, String path, Callback<UploadCoverResp> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(id)) {
            encodingBuilder.add("id", id);
        }
        encodingBuilder.add("imgPath", path);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + SET_BACKGROUND_IMAGE_PATH, encodingBuilder, UploadCoverResp.class);
    }


    public static final String PARK_NOTICE_PATH    = "/getParkNotice.json";

    static final String HOT_TOPIC_LIST_PATH     = "/social/mobile/topic/getHotTopicList.json";
    static final String RECOMMEND_PARK_LIST_PATH = "/getRecommendParkList.json";

    public static void getHawkEyeList(String parkId, String labelName, int page, Callback<WaterFallResp> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        query.add("id", labelName);
        query.add("page", String.valueOf(page));
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + HAWK_EYE_LIST_PATH), WaterFallResp.class);
    }

    /**
     * Besides the item id, the query carries the current park from PrefUtil, read at call time.
     */
    public static void getHawkEyeDetail(String hawkEyeId, Callback<HawkEye> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", PrefUtil.getCurrentPark().id);
        query.add("id", hawkEyeId);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + HAWK_EYE_DETAIL_PATH), HawkEye.class);
    }


    /**
     * The whole form comes from TopicRequet.getForm(); this method adds no fields of its own.
     */
    public static void createNewThing(TopicRequet topic, Callback<TopReleaseResp> callback) {
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + CREATE_NEW_THING_PATH,
                topic.getForm(), TopReleaseResp.class);
    }

    public static void getNewThingList(String parkId, int page, Callback<WaterFallResp> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", PrefUtil.getCurrentPark().id);
        if (!TextUtils.isEmpty(parkId))
            query.add("topicType", parkId);
        query.put("page", page);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + NEW_THING_LIST_PATH), WaterFallResp.class);
    }

    /**
     * A general method for getting topics.
     * Pass in any available parameters (pass in null or an empty string to leave one out).
     */
    public static void getFilteredNewThingList(String parkId, String topicType, String subjectId, String creatorId,
                                               int page, Callback<WaterFallResp> callback) {
        // Every filter, parkId included, is optional, and creatorId goes out as otherUserId. page
        // is always sent. Example: (null, "2", null, "u9", 1) gives topicType=2, otherUserId=u9,
        // page=1 with no park, whereas getNewThingList always sends the current park.
        final QueryUtil query = new QueryUtil();
        if (!TextUtils.isEmpty(parkId))
            query.add("parkId", parkId);
        if (!TextUtils.isEmpty(topicType))
            query.add("topicType", topicType);
        if (!TextUtils.isEmpty(subjectId))
            query.add("subjectId", subjectId);
        if (!TextUtils.isEmpty(creatorId))
            query.add("otherUserId", creatorId);
        query.put("page", page);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + NEW_THING_LIST_PATH), WaterFallResp.class);
    }

    /**
     * Only null is filtered out, so an empty topicId is still sent as an empty value.
     */
    public static void getNewThingDetail(String topicId, Callback<FreshDetailResp> callback) {
        final QueryUtil query = new QueryUtil();
        if (topicId != null)
            query.add("topicId", topicId);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + NEW_THING_DETAIL_PATH), FreshDetailResp.class);
    }

    /**
     * Same null-only rule for topicId. page is always added through put.
     */
    public static void getTopicComments(String topicId, int page, Callback<FreshCommentResp> callback) {
        final QueryUtil query = new QueryUtil();
        if (topicId != null)
            query.add("topicId", topicId);
        query.put("page", page);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_COMMENT_LIST_PATH), FreshCommentResp.class);
    }

    /**
     * The hawk-eye id goes under the key "id", with no emptiness check, and the page through put.
     */
    public static void getHawkEyeComments(String hawkId, int page, Callback<FreshCommentResp> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("id", hawkId);
        query.put("page", page);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + HAWK_EYE_COMMENT_LIST_PATH), FreshCommentResp.class);
    }

    /**
     * itemType selects the kind of label, and the park is the current one. getJoinableLabels calls
     * the same endpoint with extra filters.
     */
    public static void getAllLabels(String type, Callback<TopicSubjectResp> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("itemType", type);
        query.add("parkId", PrefUtil.getCurrentPark().id);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + ALL_LABEL_LIST_PATH), TopicSubjectResp.class);
    }

    /**
     * join=YES is added only when getJoinableOnly is true; false leaves the key out rather than
     * sending NO. A non-empty creatorId goes out as otherUserId.
     */
    public static void getJoinableLabels(String type, boolean getJoinableOnly, String creatorId, Callback<TopicSubjectResp>callback) {
        final QueryUtil query = new QueryUtil();
        query.add("itemType", type);
        if (getJoinableOnly)
            query.add("join", "YES");
        if (!TextUtils.isEmpty(creatorId))
            query.add("otherUserId", creatorId);
        query.add("parkId", PrefUtil.getCurrentPark().id);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + ALL_LABEL_LIST_PATH), TopicSubjectResp.class);
    }

    /**
     * status carries isCreate as "true" or "false", and the same endpoint receives both values.
     * itemId and itemType are sent as given.
     */
    public static void setTopicAttention(String id, String type, boolean isCreate, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("itemId", id);
        encodingBuilder.add("itemType", type);
        encodingBuilder.add("status",String.valueOf(isCreate));
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + TOPIC_ATTENTION_PATH, encodingBuilder, BaseResult.class);
    }

    /**
     * The endpoint is the caller's pathRoot joined to baseUrl, so one method serves any
     * baseUrl-relative path that accepts an id parameter.
     */
    public static void getSubjectDetail(String pathRoot, String id, Callback<TopicSubjectDetailResp>callback) {
        final QueryUtil query = new QueryUtil();
        query.add("id", id);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + pathRoot), TopicSubjectDetailResp.class);
    }
    /**
     * An empty id leaves the form with no fields, and the form is still posted to the delete path.
     */
    public static void deleteTopic(String id, Callback<BaseResult> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(id))
            encodingBuilder.add("id", id);
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + TOPIC_DELETE_PATH, encodingBuilder, BaseResult.class);
    }
    /**
     * page is a String here and is added only when non-empty. parkId is always added.
     */
    public static void getSubjectList(String parkId, String page, Callback<SubjectResp> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        if (!TextUtils.isEmpty(page)) {
            query.add("page", page);
        }
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_SUBJECT_LIST_PATH), SubjectResp.class);
    }
    /**
     * Decodes the park's default topic labels into TagList, the same model getTagListByUrl uses.
     */
    public static void getDefaultTopicLabels(String parkId, Callback<TagList> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + TOPIC_DEFAULT_LABEL_LIST_PATH), TagList.class);
    }
    /**
     * The whole activity travels as one form field, "activity", holding the JSON text from
     * newActivity.toJson().
     */
    public static void saveActivity(ActivityRequest newActivity, Callback<TopReleaseResp> callback) {
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("activity", newActivity.toJson());
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + ACTIVITY_CREATE_OR_UPDATE_PATH, encodingBuilder, TopReleaseResp.class);
    }

    /**
     * imageId is added only when non-empty; parkId is always sent.
     */
    public static void getDefaultActivityLabels(String parkId, String imageId, Callback<TagList>
            callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        if (!TextUtils.isEmpty(imageId))
            query.add("imageId", imageId);
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_DEFAULT_LABEL_LIST_PATH), TagList.class);
    }

    /**
     * Fetches the park's recommended activity images, logging the URL before sending the same one.
     */
    public static void getDefaultActivityImages(String parkId, Callback<ImageList> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("parkId", parkId);
        Timber.i(query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_DEFAULT_IMAGE_LIST_PATH));
        CCPlusAPI.getInstance().getDecoded(callback, query.buildFullUrl(CCPlusAPI.getInstance().baseUrl + ACTIVITY_DEFAULT_IMAGE_LIST_PATH), ImageList.class);

    }

    /**
     * The caller builds the whole report form, and this method only supplies the endpoint and the
     * BaseResult model.
     */
    public static void saveReport(FormEncodingBuilder encodingBuilder, Callback<BaseResult> callback) {
        CCPlusAPI.getInstance().postForm(callback, CCPlusAPI.getInstance().baseUrl + SAVE_REPORT_PATH, encodingBuilder, BaseResult.class);
    }

    /**
     * Same endpoint and fixed treeCode as getServicePage. pageIndex is sent exactly as the
     * caller's string, with no conversion.
     */
    public static void getServicePageByIndex(String pageIndex,Callback<ServiceDataNew> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("treeCode", "PAGE_TREE_APP");
        query.add("pageIndex", pageIndex);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + INDEX_PAGE_PATH), ServiceDataNew.class);
    }

    /**
     * page and row go out as text, so page 2 with row 20 gives page=2 and row=20. typeId is sent
     * as noticeType.
     */
    public static void getMessageListByType(String typeId, String typeName, int page, int row, Callback<MineMsgResultZL> callback) {
        final QueryUtil query = new QueryUtil();
        query.add("page", String.valueOf(page));
        query.add("row", String.valueOf(row));
        query.add("noticeType", typeId);
        CCPlusAPI.getInstance().getRaw(callback, query.buildUrl(CCPlusAPI.getInstance().baseUrl + "push/getMessageListByType.json"), MineMsgResultZL.class);
    }

    /**
     * A GET with no parameters through getRaw, parsed into MessageModel.
     */
    public static void getRootMessages(Callback<MessageModel> callback) {
        CCPlusAPI.getInstance().getRaw(callback, CCPlusAPI.getInstance().baseUrl + ROOT_MESSAGE_LIST_PATH, MessageModel.class);
    }

    /**
     * A different endpoint from getUnreadNotifyCount, and its reply is handed back as an undecoded
     * String.
     */
    public static void getUnreadMessageCount(Callback<String> callback) {
        CCPlusAPI.getInstance().getRaw(callback, CCPlusAPI.getInstance().baseUrl + UNREAD_MESSAGE_COUNT_PATH, String.class);
    }

    /**
     * Not final, so it is not inlined the way the constants above are. It is still assigned during
     * class initialisation, which finishes before any call from outside the class can reach
     * getUnreadMessageCount.
     */
    private static String UNREAD_MESSAGE_COUNT_PATH = "push/getUnreadMessageCount.json";
}
