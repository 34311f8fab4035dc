package com.fenlario;

import android.content.Context;

import com.fenlario.common.utils.PrefHelper;
import com.fenlario.dao.DBHelper;
import com.fenlario.model.address.Member;
import com.j256.ormlite.dao.Dao;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.model.CompanyList;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/** The logged-in user's tokens, company and address book entry, and the server's addresses. */
public class Global {
    private static final String ACCESS_TOKEN = "login_access_token";
    private static final String REFRESH_TOKEN = "login_refresh_token";
    private static final String SELECT_TIME = "address_select_time_";

    private static String token;
    private static String requestToken;

    public static String getBaseUrl() {
        return CCPlusAPI.baseUrl;
    }

    /** Where the relative paths of pictures lead. */
    public static String getImageBaseUrl() {
        return CCPlusAPI.baseUrl;
    }

    /** Where the relative paths of news pictures lead. */
    public static String getServerUrl() {
        return CCPlusAPI.baseUrl;
    }

    /** The token of this run, or else the saved one. */
    public static String getAccessToken() {
        if (token == null)
            token = PrefHelper.getString(CCApplicationDelegate.getAppContext(), ACCESS_TOKEN, "");
        return token;
    }

    /** The token for this run only. */
    public static void setToken(Context context, String accessToken) {
        token = accessToken;
    }

    /** The token, kept for later runs too. */
    public static void saveToken(Context context, String accessToken) {
        token = accessToken;
        PrefHelper.putString(context, ACCESS_TOKEN, accessToken);
    }

    public static void saveRefreshToken(Context context, String refreshToken) {
        PrefHelper.putString(context, REFRESH_TOKEN, refreshToken);
    }

    /** The token that the group (address book) requests carry, for this run. */
    public static void setRequestToken(Context context, String groupToken) {
        requestToken = groupToken;
    }

    public static String getGroupAccessToken() {
        return requestToken;
    }

    /** The company that the user works in (the enterprise server's), or null. */
    public static CompanyList.MyCompany getCurrentCompany() {
        return PrefUtil.getCompany();
    }

    public static String getCompanyId() {
        CompanyList.MyCompany company = getCurrentCompany();
        return company == null ? null : company.companyId;
    }

    /** The user's company as the park's server knows it, or null. */
    public static String getOrgId() {
        SmartiInfo info = PrefUtil.getSmartiInfo();
        return info == null || info.data == null || info.data.company == null ? null : info.data.company.id;
    }

    /** The other id that the user's company goes by: the park server's. */
    public static String getAlternateCompanyId() {
        return getOrgId();
    }

    /** When the company's address book was last loaded, as the server stated it, or "". */
    public static String getSelectTime(Context context, String companyId) {
        return PrefHelper.getString(context, SELECT_TIME + companyId, "");
    }

    public static void saveSelectTime(Context context, String companyId, String selectTime) {
        PrefHelper.putString(context, SELECT_TIME + companyId, selectTime);
    }

    /** Loads the company's address book again from selectTime on ("" for all of it), in the background. */
    public static void updateAddressBook(final Context context, String companyId, String selectTime) {
        saveSelectTime(context, companyId, selectTime);
        CCApplicationDelegate.mAddressLoadState = com.fenlario.activity.address.AddressUtil.LOAD_STATE_LOADING;
        CCApplicationDelegate.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Marks the book loaded once its rows are written.
                new com.fenlario.activity.address.AddressUtil(context).syncAddressBook();
            }
        });
    }

    /** The user's own entry in the stored address book, or null before it was loaded. */
    public static Member getMember() {
        List<Member> members = queryMembers("userId", PrefUtil.getUserId());
        return members.isEmpty() ? null : members.get(0);
    }

    public static String getMemberId() {
        Member member = getMember();
        return member == null ? null : member.getId();
    }

    /** The name of the company with that id, from the stored address book, or "". */
    public static String findCompanyName(String companyId) {
        List<Member> members = queryMembers("compId", companyId);
        return members.isEmpty() || members.get(0).getCompanyName() == null ? "" : members.get(0).getCompanyName();
    }

    /** A person's name as shown: trimmed, and "" for none. */
    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }

    private static List<Member> queryMembers(String column, String value) {
        if (value == null)
            return Collections.emptyList();
        try {
            Dao<Member, String> dao = DBHelper.getInstance().getDao(Member.class);
            return dao.queryForEq(column, value);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
