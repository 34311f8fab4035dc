package com.valvanor.jiangsunantong.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.model.CompanyList;
import com.valvanor.jiangsunantong.model.IndexConfig;
import com.valvanor.jiangsunantong.model.KqisClock;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.UserPrivs;

/**
 * The app's settings and what it keeps of the user between runs: the privacy consent, the
 * language, the login, the park and company, the user's profile, the saved index config and the
 * server addresses (base_smarti_api, ec_base_url).
 */
public class PrefUtil {
    private static final String PRIVACY_AGREED = "privacy_agreed";
    private static final String MAIN_LAUNCHED = "main_launched";
    private static final String LOGIN_STATE = "login_state";
    private static final String LANGUAGE = "language";
    private static final String PARK_CHANGED = "park_changed";
    private static final String PARK_CHOSEN = "park_chosen";
    private static final String ORG_MANAGER = "org_manager";
    private static final String NEW_FRIEND_APPLY = "new_friend_apply";
    private static final String OPEN_ID = "OPENID";
    private static final String CURRENT_PARK = "current_park";
    private static final String DEFAULT_PARK = "default_park";
    private static final String MY_COMPANY = "my_company";
    private static final String SMARTI_INFO = "smarti_info";
    private static final String USER_INFO = "user_info";
    private static final String USER_PRIVS = "user_privs";
    private static final String INDEX_CONFIG = "index_config";
    private static final String KQ_CLOCK = "kq_clock";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(CCApplicationDelegate.getAppContext());
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        setString(key, value);
    }

    /** The object kept as JSON under the key, or null. */
    private static <T> T getObject(String key, Class<T> type) {
        String json = getString(key, "");
        return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, type);
    }

    private static void setObject(String key, Object object) {
        setString(key, object == null ? "" : GsonUtil.toJson(object));
    }

    private static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    private static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean isPrivacyAgreed() {
        return getBoolean(PRIVACY_AGREED);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        setBoolean(PRIVACY_AGREED, agreed);
    }

    /** Whether the user has passed the intro: the main screen was reached before. */
    public static boolean isIntroShown() {
        return getBoolean(MAIN_LAUNCHED);
    }

    /** The splash leads to the main screen: the intro counts as passed. */
    public static void beforeEnterMain() {
        setBoolean(MAIN_LAUNCHED, true);
    }

    public static void setMainLaunched(boolean launched) {
        setBoolean(MAIN_LAUNCHED, launched);
    }

    public static void markLaunched(boolean launched) {
        setMainLaunched(launched);
    }

    public static void setLoginState(boolean loggedIn) {
        setBoolean(LOGIN_STATE, loggedIn);
    }

    public static boolean isLoggedIn() {
        return getBoolean(LOGIN_STATE) && !TextUtils.isEmpty(StringUtil.getAccessToken());
    }

    /** The chosen language's code, "" to follow the system. */
    public static String getLanguage() {
        return getString(LANGUAGE, "");
    }

    public static void setLanguage(String code) {
        setString(LANGUAGE, code);
    }

    public static void setParkChanged(boolean changed) {
        setBoolean(PARK_CHANGED, changed);
    }

    public static void setParkChosen(boolean chosen) {
        setBoolean(PARK_CHOSEN, chosen);
    }

    public static boolean isOrgManager() {
        return getBoolean(ORG_MANAGER);
    }

    public static void setOrgManager(boolean manager) {
        setBoolean(ORG_MANAGER, manager);
    }

    public static boolean hasNewFriendApply() {
        return getBoolean(NEW_FRIEND_APPLY);
    }

    /** Whether the user logged in with WeChat (the open id of loginByOpenId). */
    public static boolean isWechatLogin() {
        return !TextUtils.isEmpty(getString(OPEN_ID, ""));
    }

    public static boolean isWxLoginEnabled() {
        return isWechatLogin();
    }

    /** The park the user is in, or null before one is chosen. */
    public static ParkList.ParkEntity getCurrentPark() {
        return getObject(CURRENT_PARK, ParkList.ParkEntity.class);
    }

    public static void saveCurrentPark(ParkList.ParkEntity park) {
        setObject(CURRENT_PARK, park);
    }

    public static ParkList.ParkEntity getSelectedPark() {
        return getCurrentPark();
    }

    public static boolean hasSelectedPark() {
        return getCurrentPark() != null;
    }

    public static String getParkId() {
        ParkList.ParkEntity park = getCurrentPark();
        return park == null ? null : park.id;
    }

    /** The park the user set as the default one. */
    public static ParkList.ParkEntity getDefaultPark() {
        return getObject(DEFAULT_PARK, ParkList.ParkEntity.class);
    }

    public static void saveDefaultPark(ParkList.ParkEntity park) {
        setObject(DEFAULT_PARK, park);
    }

    /** The company that the user works in, or null. */
    public static CompanyList.MyCompany getCompany() {
        return getObject(MY_COMPANY, CompanyList.MyCompany.class);
    }

    public static void saveCompany(CompanyList.MyCompany company) {
        setObject(MY_COMPANY, company);
    }

    public static void setMyCompany(CompanyList.MyCompany company) {
        saveCompany(company);
    }

    /** What the server knows of the user and the user's company, or null before it answered. */
    public static SmartiInfo getSmartiInfo() {
        return getObject(SMARTI_INFO, SmartiInfo.class);
    }

    public static void saveSmartiInfo(SmartiInfo info) {
        setObject(SMARTI_INFO, info);
    }

    public static SmartiInfo getLoginInfo() {
        return getSmartiInfo();
    }

    public static SmartiInfo.DataBean.UserBean getUser() {
        SmartiInfo info = getSmartiInfo();
        return info == null || info.data == null ? null : info.data.user;
    }

    public static String getUserId() {
        SmartiInfo.DataBean.UserBean user = getUser();
        return user == null ? null : user.id;
    }

    /** The user's id, picture and WeChat binding; made from the user's profile when none was kept. */
    public static SmartiInfo.UserInfo getUserInfo() {
        SmartiInfo.UserInfo info = getObject(USER_INFO, SmartiInfo.UserInfo.class);
        if (info == null) {
            info = new SmartiInfo.UserInfo();
            SmartiInfo.DataBean.UserBean user = getUser();
            if (user != null) {
                info.id = user.id;
                info.photoUrl = user.photoUrl;
            }
        }
        return info;
    }

    public static void saveUserInfo(SmartiInfo.UserInfo info) {
        setObject(USER_INFO, info);
    }

    public static boolean isWxBound() {
        return getUserInfo().isBind;
    }

    /** Whether the user has no mobile number yet. */
    public static boolean isMobileUnbound() {
        SmartiInfo.DataBean.UserBean user = getUser();
        return user == null || TextUtils.isEmpty(user.mobile);
    }

    /** Whether the user manages the company; the company screens ask the server (setOrgManager). */
    public static boolean isCompanyAdmin() {
        return isOrgManager();
    }

    public static void saveUserPrivs(UserPrivs privs) {
        setObject(USER_PRIVS, privs);
    }

    /** The app's page and tab configuration from the last start, or null. */
    public static IndexConfig getIndexConfig() {
        return getObject(INDEX_CONFIG, IndexConfig.class);
    }

    public static void saveIndexConfig(IndexConfig config) {
        setObject(INDEX_CONFIG, config);
    }

    public static KqisClock getKqisClock() {
        return getObject(KQ_CLOCK, KqisClock.class);
    }

    public static void saveKqisClock(KqisClock clock) {
        setObject(KQ_CLOCK, clock);
    }
}
