/*
 * Sends the app's HTTP calls to its backend through one singleton that is created as soon as the
 * class loads. Each endpoint method builds either a form body with FormEncodingBuilder or a query
 * URL with QueryUtil. It then calls getDecoded, getRaw, postForm, postBody or postSignedForm, and
 * all of these lead to executeAsync, which runs execute on the shared thread pool inside a
 * CallbackRunnable. execute adds the user agent and, for URLs under baseUrl, the access token,
 * then runs the OkHttp call synchronously. It stores any Token header from the response, turns a
 * "loginout" reply into an authorization error and decodes the body with Gson into the class the
 * caller named.
 */
package com.valvanor.jiangsunantong.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.fenlario.Global;
import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.fenlario.common.utils.PrefHelper;
import com.fenlario.model.appcenter.MinInfo;
import com.fenlario.model.requisiton.RequrtionModel;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.CallbackRunnable;
import com.valvanor.jiangsunantong.api.http.ConversionException;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.api.http.ResponseWrapper;
import com.valvanor.jiangsunantong.model.AdvertsiModel;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.BusinessList;
import com.valvanor.jiangsunantong.model.CompManagerModel;
import com.valvanor.jiangsunantong.model.CompanyInfo;
import com.valvanor.jiangsunantong.model.CompanyList;
import com.valvanor.jiangsunantong.model.ComtactsMinModel;
import com.valvanor.jiangsunantong.model.ComtactsModelNew;
import com.valvanor.jiangsunantong.model.FaceModel;
import com.valvanor.jiangsunantong.model.FilePathModel;
import com.valvanor.jiangsunantong.model.HistroyActivityModel;
import com.valvanor.jiangsunantong.model.IndexConfig;
import com.valvanor.jiangsunantong.model.InviteCode;
import com.valvanor.jiangsunantong.model.IsManagerConpany;
import com.valvanor.jiangsunantong.model.LiveIscInfo;
import com.valvanor.jiangsunantong.model.LoginOutModel;
import com.valvanor.jiangsunantong.model.PermissionList;
import com.valvanor.jiangsunantong.model.PrivsModel;
import com.valvanor.jiangsunantong.model.PushNewModel;
import com.valvanor.jiangsunantong.model.ScoreDetailModel;
import com.valvanor.jiangsunantong.model.ScoreGetWayModel;
import com.valvanor.jiangsunantong.model.ScoreSumModel;
import com.valvanor.jiangsunantong.model.SearchMinModel;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.TokenInfo;
import com.valvanor.jiangsunantong.model.UseServiceModel;
import com.valvanor.jiangsunantong.model.UserAcountType;
import com.valvanor.jiangsunantong.model.UserPrivs;
import com.valvanor.jiangsunantong.model.contacts.CompanyContactsModel;
import com.valvanor.jiangsunantong.model.contacts.MyGroupContactsModel;
import com.valvanor.jiangsunantong.model.contacts.MySelfContactsModel;
import com.valvanor.jiangsunantong.model.contacts.MySelfGroupModel;
import com.valvanor.jiangsunantong.model.ecmodel.EcToken;
import com.valvanor.jiangsunantong.utils.CommonUtils;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.QueryUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;

public class CCPlusAPI {

    /**
     * Fallback root for baseUrl, used when no base_smarti_api preference is stored.
     */
    public static final String DEFAULT_DOMAIN = "http://api.park.example/";
    /**
     * Read once when the class loads, so a later change to the stored preference has no effect
     * unless this public field is reassigned. execute also checks request URLs against this value
     * to decide whether to attach the access token, so changing it changes which calls carry the
     * Authorization header.
     */
    public static String baseUrl = PrefUtil.getString("base_smarti_api", DEFAULT_DOMAIN);

    public static String userDealUrl = "";

    static {
        // Built in the static block from the application's getApplicationBackpacker value; the
        // string holds only a path and query, with no host in front.
        userDealUrl = "/front/mobile/userDeal/userDealForMobileYungu.html?appId=" + CCApplicationDelegate.getApplicationBackpacker() + "&type=Android";
    }

    public static final String fileServerUrl = "http://file.park.example/";
    public static final String DEFAULT_EC_DOMAIN = "http://api.park.example/ec/";
    /**
     * Uses the same default as DEFAULT_EC_DOMAIN and can be overridden by the ec_base_url
     * preference read at class load. The EC methods build their URLs from this field. execute
     * attaches the token to them only when their text contains baseUrl, which holds with the
     * defaults because the EC default begins with the default baseUrl.
     */
    public static String ecBaseUrl = PrefUtil.getString("ec_base_url", "http://api.park.example/ec/");

    /**
     * Tells execute how to build the OkHttp request: GET sends no body and POST sends the supplied
     * RequestBody.
     */
    public enum Method {
        GET, POST
    }

    /**
     * Thread pool taken from the application delegate; every asynchronous call is queued here, so
     * request work and CallbackRunnable both run on its threads.
     */
    private Executor executor;
    /**
     * OkHttp client taken from the application delegate, so every request here shares its
     * configuration; getHttpClient exposes it to other code.
     */
    private OkHttpClient mHttpClient;

    /**
     * Created when the class loads, which runs the private constructor.
     * CCApplicationDelegate.getInstance() must therefore already return an initialized delegate
     * the first time any member of this class is used.
     */
    private static CCPlusAPI instance = new CCPlusAPI();

    public static CCPlusAPI getInstance() {
        return instance;
    }

    /**
     * Shared by the five send*Code wrappers, which differ only in the sendType number they pass.
     * The endpoint paths below are appended directly to baseUrl or ecBaseUrl: some start with a
     * slash and some do not, and each is used exactly as written.
     */
    private static final String sendVerifyCodePath = "/security/verify/sendVerifyCodeEx";
    public static final String bindAccountPath = "baseinfo/userinfo/bindAccount";//绑定账号
    public static final String unbindAccountPath = "/baseinfo/userinfo/unbindAccount";//解绑账号
    public static final String addPhoneNumberPath = "/addPhoneNumber.json";//添加手机号
    public static final String searchOrgUsersPath = "baseinfo/user/app/searchOrgUsers";
    public static final String checkUserOrgManagerPath = "baseinfo/user/checkUserOrgManager";//检验用户是否为企业管理员
    public static final String listOrgAddressBookPath = "baseinfo/user/app/listOrgAddressBook";
    public static final String listDeptAddressBookPath = "baseinfo/user/app/listDeptAddressBook";
    private static final String registerPath = "/security/user/register";
    private static final String updateEmailPath = "/baseinfo/user/updateEmailSave";
    private static final String resetPasswordPath = "/security/user/resetPassword";
    private static final String loginPath = "/security/user/login";
    private static final String applyJoinCompanyPath = "/member/applyJoinCompany.json";
    private static final String businessListPath = "/company/getBusinessList.json";
    private static final String createOrUpdateCompanyPath = "/company/createOrUpdateCompany.json";
    private static final String relatedContactsPath = "baseinfo/userinfo/related";
    private static final String companyInfoPath = "/company/getCompanyInfo.json";
    private static final String permissionListPath = "/company/getPermissionList.json";
    private static final String memberListPath = "/company/getMemberList.json";
    private static final String applyServicePath = "/company/applyService.json";
    private static final String inviteOrgUserPath = "baseinfo/user/mobile/inviteOrgUserSave";
    private static final String checkWhetherManagerPath = "/member/checkWhetherManager.json";
    private static final String smartiCheckPath = "baseinfo/userinfo/check";
    private static final String updateUserInfoPath = "/baseinfo/userinfo/updateSave";
    private static final String refreshInvitationCodePath = "/company/refreshInvitationCode.json";
    private static final String privsPath = "/baseinfo/userinfo/privs";//用户的权限
    private static final String accountsPath = "/baseinfo/userinfo/accounts";
    /**
     * Unlike the other paths, this one is public and not final, so other code can reassign the
     * endpoint that getPushSetting reads each time it is called.
     */
    public static String pushSettingPath = "/push/getPushSetting.json";
    private static final String historyActivityPath = "/social/mobile/activity/getHistoryActivity";//历史活动
    private static final String userCompanysPath = "/mobile/org/getUserCompanys.json";
    public static final String faceUpdatePath = "frs/userInfo/update";//更新人脸信息

    private CCPlusAPI() {
        // The pool and client are taken from the delegate instead of being created here, so all
        // requests share one OkHttp client and one thread pool.
        executor = CCApplicationDelegate.getInstance().mThreadPool;
        mHttpClient = CCApplicationDelegate.getInstance().mHttpClient;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * Sends a GET with the URL first passed through StringUtil.prepareUrl, whereas getRaw sends
     * the URL exactly as given. Like every public endpoint method, it returns at once and the
     * result arrives later through the callback.
     */
    public void getDecoded(Callback<?> callback, String url, Class<?> respClazz) {
        executeAsync(callback, Method.GET, StringUtil.prepareUrl(url), null, null, respClazz);
    }

    public void getRaw(Callback<?> callback, String url, Class<?> respClazz) {
        executeAsync(callback, Method.GET, url, null, null, respClazz);
    }

    /**
     * Calls builder.build() on the calling thread before the request is queued.
     */
    public void postForm(Callback<?> callback, String url, FormEncodingBuilder builder, Class<?> respClazz) {
        executeAsync(callback, Method.POST, url, null, builder.build(), respClazz);
    }

    /**
     * Takes a RequestBody the caller has already built and sends it through the same execute path,
     * so token headers, Token syncing and logout detection still apply.
     */
    public void postBody(Callback<?> callback, String url, RequestBody body, Class<?> respClazz) {
        executeAsync(callback, Method.POST, url, null, body, respClazz);
    }

    /**
     * Wraps the blocking execute call in a CallbackRunnable and queues it on the shared executor,
     * so no endpoint method blocks its caller. What happens next to the ResponseWrapper that
     * obtainResponse returns, or to the HttpError it throws, is left to CallbackRunnable.
     */
    private void executeAsync(Callback<?> callback, final Method method, final String url, final Map<String, String> parameterMap, final RequestBody requestBody,
                              final Class<?> response) {
        executor.execute(new CallbackRunnable(callback) {
            @Override
            public ResponseWrapper obtainResponse() {
                LogCatUtil.logMessage("每次网络访问链接==" + url);
                // The call is qualified so that it refers to this class's execute method from
                // inside the anonymous CallbackRunnable.
                return CCPlusAPI.this.execute(method, url, parameterMap, requestBody, response);
            }
        });
    }

    /**
     * Runs one request synchronously on the current thread and returns the OkHttp response
     * together with the decoded body; executeAsync calls it from the pool. Every failure leaves
     * the method as an HttpError: a non-2xx status, a logout reply, a conversion error, an
     * IOException, or anything else. Because execute declares no checked exceptions, HttpError
     * must be unchecked.
     */
    public ResponseWrapper execute(Method method, String url, Map<String, String> parameterMap, RequestBody requestBody, Class<?> response) {
        Request.Builder reqBuilder = new Request.Builder();

        // Extra headers come only from parameterMap, and every path through executeAsync passes
        // null, so only direct callers of execute can supply them. They are set before the fixed
        // headers, and OkHttp's header() replaces an existing value, so a map entry named
        // User-Agent or Authorization is overwritten below.
        if (parameterMap != null) {
            for (String key : parameterMap.keySet())
                reqBuilder.header(key, parameterMap.get(key));
        }
        reqBuilder.header("User-Agent", CommonUtils.getUserAgent());
        if (url.contains(baseUrl)) {
            // TextUtils.isEmpty already rejects both null and "", so the Authorization and
            // ccapp_id headers are added together, and only when a non-empty access token is
            // stored.
            if (!TextUtils.isEmpty(StringUtil.getAccessToken()) && !"".equals(StringUtil.getAccessToken())) {
                reqBuilder.header("Authorization", StringUtil.getAccessToken());
                reqBuilder.header("ccapp_id", Constants.APP_PACKAGE_VERSION);
            }
        }

        try {
            Request req = null;

            // A GET sends no body and ignores requestBody; a POST uses the body the caller built.
            if (Method.GET == method)
                req = reqBuilder.url(url).build();
            else if (Method.POST == method && null != requestBody)
                req = reqBuilder.url(url).post(requestBody).build();

            // A blocking network call; an IOException thrown here or while reading the body is
            // turned into networkError by the outer catch.
            Response nwrsp = mHttpClient.newCall(req).execute();
            // OkHttp counts only status 200 to 299 as successful, so any other status becomes an
            // HttpError before the body is read. The error carries the response and the expected
            // class.
            if (!nwrsp.isSuccessful())
                throw HttpError.httpError(url, nwrsp, response);

            // A response with no body produces a wrapper whose result is null rather than an
            // error, so a callback can receive a null result.
            if (nwrsp.body() == null)
                return new ResponseWrapper(nwrsp, null);

            try {
                // string() reads and consumes the whole body, so the body is read only once. The
                // same text is then used for the logout check, the log line and decoding.
                String bodyString = nwrsp.body().string();

                //同步Token
                if (nwrsp.headers().get("Token") != null) {
                    // When a response carries a Token header, that header is passed to both
                    // Global.setToken and Global.saveToken before the body is examined. So the
                    // token is stored even if this response later turns out to be a logout reply
                    // or fails to decode.
                    Global.setToken(CCApplicationDelegate.mApplication, nwrsp.headers().get("Token"));
                    Global.saveToken(CCApplicationDelegate.mApplication, nwrsp.headers().get("Token"));
                }

                //解析请求，判断是否登出
                try{
                    // The timing covers only the logout check, and the result is logged at error
                    // level.
                    long start = System.currentTimeMillis();
                    JsonParser parser = new JsonParser();
                    JsonElement json = parser.parse(bodyString);
                    // Only a top-level JSON object is checked for logout. It is decoded as
                    // LoginOutModel, and if result is false and data is exactly "loginout", an
                    // authorization error ends the request. Arrays and plain values skip this
                    // check. A body that is not valid JSON makes the parser throw
                    // JsonSyntaxException, which is caught below, and handling goes on to normal
                    // decoding.
                    if (json.isJsonObject()) {
                        Timber.e("isJsonObject");
                        LoginOutModel loginOutModel = GsonUtil.fromJson(bodyString,LoginOutModel.class);
                        if(loginOutModel != null && !loginOutModel.result && "loginout".equals(loginOutModel.data) ) {
                            // This HttpError escapes the JsonSyntaxException catch and is rethrown
                            // unchanged by the outer HttpError clause. response.getComponentType()
                            // is null for any non-array class passed as the response class.
                            throw HttpError.authorizationError(url, nwrsp, response.getComponentType(), new Exception(bodyString));
                        }
                    }
                    Timber.e("use time： " + (System.currentTimeMillis() - start));
                }catch (JsonSyntaxException e){
                    // The exception is only printed, so a body that is not JSON still reaches
                    // GsonUtil.fromJson with the requested class.
                    e.printStackTrace();
                }

                // 写日志
                LogCatUtil.logMessage("每次网络请求返回==" + bodyString);

                // Decodes into whatever class the endpoint passed, for example TokenInfo for the
                // login methods; a ConversionException thrown here becomes conversionError with
                // the response attached.
                Object respclazz = GsonUtil.fromJson(bodyString, response);
                ResponseWrapper nwr = new ResponseWrapper(nwrsp, respclazz);
                return nwr;
            } catch (ConversionException ce) {
                throw HttpError.conversionError(url, nwrsp, response.getComponentType(), ce);
            }
        } catch (HttpError e) {
            throw e;

        } catch (IOException e) {
            // Covers connection, timeout and read failures from the call or from reading the body.
            throw HttpError.networkError(url, e);

        } catch (Throwable e) {
            // Any other exception, for example a runtime error while building headers or decoding,
            // becomes unexpectedError, which is why callers only ever see HttpError from execute.
            throw HttpError.unexpectedError(url, e);
        }
    }

    /**
     * Sends the verifyCode argument in the password field, whereas loginByVerifyCode sends it as
     * verifyCode. All three login methods post to loginPath with from=ANDR and decode the reply as
     * TokenInfo.
     */
    public void login(String mobile, String verifyCode, Callback<TokenInfo> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("from", "ANDR");
        builder.add("name", mobile);
        builder.add("password", verifyCode);
        // Logs the full login URL before the form is queued.
        LogCatUtil.logTrace("登录接口=" + baseUrl + loginPath);
        postForm(callback, baseUrl + loginPath, builder, TokenInfo.class);
    }

    /**
     * Sends only the open id as name, with no password or code. The id is stored under OPENID
     * before the request is queued, so it stays stored even if the login later fails.
     */
    public void loginByOpenId(String opendId, Callback<TokenInfo> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("from", "ANDR");
        builder.add("name", opendId);
        PrefUtil.setString("OPENID", opendId);

        postForm(callback, baseUrl + loginPath, builder, TokenInfo.class);
    }

    public void loginByVerifyCode(String mobile, String verifyCode, Callback<TokenInfo> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("from", "ANDR");
        builder.add("name", mobile);
        builder.add("verifyCode", verifyCode);

        postForm(callback, baseUrl + loginPath, builder, TokenInfo.class);
    }

    /**
     * Asks the backend for a file server root; the fixed fileServerUrl constant above is separate
     * and this call does not change it.
     */
    public void getFileServerUrl(Callback<FilePathModel> callback) {
        getRaw(callback, baseUrl + "baseinfo/open/fileserver/getFileServerUrl", FilePathModel.class);
    }

    /**
     * treeCode is fixed to PAGE_TREE_APP; this call takes no arguments other than the callback.
     */
    public void getIndexConfig(Callback<IndexConfig> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("treeCode", "PAGE_TREE_APP");
        getRaw(callback, query.toQueryUrl(baseUrl + "ccpublic/ccplus/index/indexPageNav"), IndexConfig.class);
    }

    /**
     * The permission code is the only query parameter, and the reply is decoded as PrivsModel.
     */
    public void checkPermission(String code, Callback<PrivsModel> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("permission", code);
        getRaw(callback, query.toUrl(baseUrl + "authority/auth/checkUserByPermission"), PrivsModel.class);
    }

    public void getUserPrivs(Callback<UserPrivs> callback) {
        getRaw(callback, baseUrl + privsPath, UserPrivs.class);
    }

    /**
     * Each of these wrappers fixes the sendType number passed to sendVerifyCode: 1 here, 2 for
     * login, 4 for reset, 5 for email and 99 for other. That number is their only difference.
     */
    public void sendRegisterCode(String mobile, Callback<String> callback) {
        sendVerifyCode(mobile, 1, callback);
    }

    public void sendLoginCode(String mobile, Callback<String> callback) {
        sendVerifyCode(mobile, 2, callback);
    }

    public void sendResetCode(String mobile, Callback<String> callback) {
        sendVerifyCode(mobile, 4, callback);
    }

    public void sendEmailCode(String mobile, Callback<String> callback) {
        sendVerifyCode(mobile, 5, callback);
    }

    public void sendOtherCode(String mobile, Callback<String> callback) {
        sendVerifyCode(mobile, 99, callback);
    }

    /**
     * sendType is sent as decimal text, so 4 becomes "4"; the reply is decoded as a plain String.
     */
    private void sendVerifyCode(String mobile, int sendType, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("name", mobile);
        builder.add("sendType", sendType + "");
        postForm(callback, baseUrl + sendVerifyCodePath, builder, String.class);
    }

    /**
     * The mobile argument is sent as the account name, userName as realname and nickname as
     * nickname.
     */
    public void register(String userName, String nickname, String mobile, String pwd, String verifyCode, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("name", mobile);
        builder.add("password", pwd);
        builder.add("verifyCode", verifyCode);
        builder.add("nickname", nickname);
        builder.add("realname", userName);
        postForm(callback, baseUrl + registerPath, builder, String.class);
    }

    /**
     * Posts the mobile as name, together with the new password and verifyCode, in one form.
     */
    public void resetPassword(String mobile, String pwd, String verifyCode, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("name", mobile);
        builder.add("password", pwd);
        builder.add("verifyCode", verifyCode);
        postForm(callback, baseUrl + resetPasswordPath, builder, String.class);

    }

    /**
     * This method and getCompanyByCompanyId call the same applyJoinCompanyPath. They differ only
     * in whether the query carries invitationCode or companyId.
     */
    public void getCompanyByInvitationCode(String invitationCode, Callback<CompanyInfo> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("invitationCode", invitationCode);
        Timber.i(query.toQueryUrl(baseUrl + applyJoinCompanyPath));
        getDecoded(callback, query.toQueryUrl(baseUrl + applyJoinCompanyPath), CompanyInfo.class);
    }

    public void getCompanyByCompanyId(String companyId, Callback<CompanyInfo> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("companyId", companyId);
        getDecoded(callback, query.toQueryUrl(baseUrl + applyJoinCompanyPath), CompanyInfo.class);
    }

    public void getBusinessList(Callback<BusinessList> callback) {
        getDecoded(callback, baseUrl + businessListPath, BusinessList.class);
    }

    /**
     * parkId=platformPark is added only while no park is selected; once a park is selected, the
     * form carries typeCode alone.
     */
    public void getAdverts(Callback<AdvertsiModel> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("typeCode", "BANNER_LAUNCH_APP");
        if (!PrefUtil.hasSelectedPark()) {
            builder.add("parkId", "platformPark");
        }
        postForm(callback, baseUrl + "ccpublic/ccplus/index/ads", builder, AdvertsiModel.class);
    }

    //记录用户操作日志
    public void addActionLog(String id, String actionCode, Callback<String> callback) {
        // sourceId is optional and left out when id is null, while actionCode is always sent.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (id != null) {
            builder.add("sourceId", id);
        }
        builder.add("actionCode", actionCode);
        postForm(callback, baseUrl + "log/actionLogs/add", builder, String.class);
    }

    /**
     * Several arguments are sent under other names: shortName as abridgeName, type as business,
     * area as district, postcode as zipCode and profile as homePage.
     */
    public void createOrUpdateCompany(String name, String shortName, String type, String province, String city, String area, String address, String postcode, String profile,
                                       Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("name", name);
        builder.add("abridgeName", shortName);
        builder.add("business", type);
        builder.add("province", province);
        builder.add("city", city);
        builder.add("district", area);
        builder.add("address", address);
        builder.add("zipCode", postcode);
        builder.add("homePage", profile);
        postForm(callback, baseUrl + createOrUpdateCompanyPath, builder, String.class);
    }

    public void getRelatedContacts(Callback<ComtactsModelNew> callback) {
        getDecoded(callback, baseUrl + relatedContactsPath, ComtactsModelNew.class);
    }

    /**
     * The company id is sent as id, and the full URL is logged before the request;
     * getPermissionList and getMemberList follow the same pattern.
     */
    public void getCompanyInfo(String companyId, Callback<CompanyInfo> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("id", companyId);
        Timber.i(query.toQueryUrl(baseUrl + companyInfoPath));
        getDecoded(callback, query.toQueryUrl(baseUrl + companyInfoPath), CompanyInfo.class);
    }

    public void getPermissionList(String companyId, Callback<PermissionList> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("id", companyId);
        Timber.i(query.toQueryUrl(baseUrl + permissionListPath));
        getDecoded(callback, query.toQueryUrl(baseUrl + permissionListPath), PermissionList.class);
    }

    /**
     * The member list is decoded only as a String, so the caller has to parse it.
     */
    public void getMemberList(String companyId, Callback<String> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("id", companyId);
        Timber.i(query.toQueryUrl(baseUrl + memberListPath));
        getDecoded(callback, query.toQueryUrl(baseUrl + memberListPath), String.class);
    }

    /**
     * businessId is sent as permissionId, and the request is a GET built through getDecoded.
     */
    public void applyService(String companyId, String businessId, Callback<String> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("companyId", companyId);
        query.addParam("permissionId", businessId);
        getDecoded(callback, query.toQueryUrl(baseUrl + applyServicePath), String.class);
    }

    public void inviteOrgUser(String orgId, String mobile, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("orgId", orgId);
        builder.add("mobile", mobile);
        postForm(callback, baseUrl + inviteOrgUserPath, builder, String.class);
    }

    /**
     * The orgId argument is sent as memberId.
     */
    public void checkWhetherManager(String orgId, Callback<String> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("memberId", orgId);
        Timber.e(query.toQueryUrl(baseUrl + checkWhetherManagerPath));
        getDecoded(callback, query.toQueryUrl(baseUrl + checkWhetherManagerPath), String.class);
    }

    public void getSmartiInfo(Callback<SmartiInfo> callback) {
        getDecoded(callback, baseUrl + smartiCheckPath, SmartiInfo.class);
    }

    public void getAccountTypes(Callback<UserAcountType> callback) {
        getRaw(callback, baseUrl + accountsPath, UserAcountType.class);
    }

    /**
     * Only non-null arguments are added, so a call with just an avatar sends a form with photoUrl
     * alone. An empty string is not null, so it is still sent.
     */
    public void updateUserInfo(String avatar, String name, String nick, String sex, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (avatar != null) {
            builder.add("photoUrl", avatar);
        }
        if (name != null) {
            builder.add("realname", name);
        }
        if (nick != null) {
            builder.add("nickname", nick);
        }
        if (sex != null) {
            builder.add("sex", sex);
        }
        postForm(callback, baseUrl + updateUserInfoPath, builder, String.class);
    }

    /**
     * The userId argument is sent as email. The userId field is filled from the cached SmartiInfo
     * user id instead, and it is omitted if SmartiInfo, its data or its user is null.
     */
    public void updateEmail(String verifyCode, String userId, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("verifyCode", verifyCode);
        builder.add("email", userId);
        SmartiInfo smartiInfo = PrefUtil.getSmartiInfo();
        if (smartiInfo != null && smartiInfo.data != null && smartiInfo.data.user != null) {
            builder.add("userId", smartiInfo.data.user.id);
        }
        postForm(callback, baseUrl + updateEmailPath, builder, String.class);
    }

    /**
     * orgId is sent as companyId to refreshInvitationCodePath, and the URL is logged first.
     */
    public void getInviteCode(String orgId, Callback<InviteCode> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("companyId", orgId);
        String url = query.toQueryUrl(baseUrl + refreshInvitationCodePath);
        Timber.i("getInviteCode： " + url);
        getDecoded(callback, url, InviteCode.class);
    }

    //绑定账号
    public void bindAccount(String mobile, String name, String accountType, Callback<BaseResult> callback) {
        // mobile is skipped when null or empty, while userType and name are always added.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(mobile)) {
            builder.add("mobile", mobile);
        }
        builder.add("userType", accountType);
        builder.add("name", name);
        postForm(callback, baseUrl + bindAccountPath, builder, BaseResult.class);
    }

    //解绑账号
    public void unbindAccount(String mobile, String accountType, Callback<BaseResult> callback) {
        // Follows the same mobile rule as bindAccount but sends no name.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(mobile)) {
            builder.add("mobile", mobile);
        }
        builder.add("userType", accountType);
        postForm(callback, baseUrl + unbindAccountPath, builder, BaseResult.class);
    }

    //添加手机号
    public void addPhoneNumber(String openId, String smsCode, Callback<String> callback) {
        // The openId argument is sent as mobile and dropped when empty. The call goes through
        // getInstance(), which returns this same singleton.
        QueryUtil query = new QueryUtil();
        if (!TextUtils.isEmpty(openId)) {
            query.addParam("mobile", openId);
        }
        query.addParam("verifyCode", smsCode);
        getInstance().getDecoded(callback, query.toUrl(baseUrl + addPhoneNumberPath), String.class);
    }


    //通过验证码绑定手机号
    public void bindAccountByName(String mobile, String name, Callback<String> callback) {
        // Reuses bindAccountPath with userType fixed to mb. mobile is sent as name and the name
        // argument as verifyCode, and the reply is decoded as a String rather than the BaseResult
        // that bindAccount uses.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(mobile)) {
            builder.add("name", mobile);
        }
        builder.add("verifyCode", name);
        builder.add("userType", "mb");
        postForm(callback, baseUrl + bindAccountPath, builder, String.class);
    }

    //搜索
    public void searchOrgUsers(String key, String orgId, Callback<SearchMinModel> callback) {
        // key is sent as searchKeys and orgId as orgId, both always.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("orgId", orgId);
        builder.add("searchKeys", key);
        postForm(callback, baseUrl + searchOrgUsersPath, builder, SearchMinModel.class);
    }

    //检验用户是否为企业管理员
    public void checkUserOrgManager(String userId, String compId, Callback<IsManagerConpany> callback) {
        // compId is sent as orgId and userId as userId.
        QueryUtil query = new QueryUtil();
        query.addParam("orgId", compId);
        query.addParam("userId", userId);
        getDecoded(callback, query.toUrl(baseUrl + checkUserOrgManagerPath), IsManagerConpany.class);
    }

    //获得单签公司通讯录
    public void listOrgAddressBook(String compId, String searchKey, Callback<ComtactsMinModel> callback) {
        // searchKey is sent as deptName, and only when non-empty; orgId is always sent.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(searchKey)) {
            builder.add("deptName", searchKey);
        }
        builder.add("orgId", compId);
        postForm(callback, baseUrl + listOrgAddressBookPath, builder, ComtactsMinModel.class);
    }

    //获得公司的管理员
    public void getCompanyManagers(String compId, Callback<CompManagerModel> callback) {
        QueryUtil query = new QueryUtil();
        query.addParam("companyId", compId);
        String url = query.toUrl(baseUrl + "authority/parkinfo/company/adminrole/usersBind");
        // This uses the same getInviteCode log label as several other methods, so log lines alone
        // cannot tell these calls apart.
        Timber.i("getInviteCode： " + url);
        getDecoded(callback, url, CompManagerModel.class);
    }

    //获得公司部门通讯录
    public void listDeptAddressBook(String compId, String deptId, String deptName, Callback<ComtactsMinModel> callback) {
        // deptId and deptName are each optional and skipped when empty, while orgId is always
        // sent.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(deptId)) {
            builder.add("deptId", deptId);
        }
        if (!TextUtils.isEmpty(deptName)) {
            builder.add("deptName", deptName);
        }
        builder.add("orgId", compId);
        postForm(callback, baseUrl + listDeptAddressBookPath, builder, ComtactsMinModel.class);
    }


    //获取用户推送设置
    public void getPushSetting(String companyId, Callback<PushNewModel> callback) {
        // The companyId argument is sent as type and left out when null. The endpoint is read from
        // the mutable pushSettingPath at call time.
        QueryUtil query = new QueryUtil();
        if (companyId != null) {
            query.addParam("type", companyId);
        }
        String url = query.toUrl(baseUrl + pushSettingPath);
        Timber.i("getInviteCode： " + url);
        getDecoded(callback, url, PushNewModel.class);
    }

    //设置用户推送
    public void setPushInfo(String val, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // val is posted as pushSettingStr exactly as the caller built it.
        builder.add("pushSettingStr", val);
        postForm(callback, baseUrl + "push/setPushInfo.form", builder, String.class);
    }


    //添加最近使用的服务
    public void addRecentlyService(String userId, String serviceId, Callback<String> callback) {
        // Both ids are always added, even when null or empty.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("userId", userId);
        builder.add("serviceId", serviceId);
        postForm(callback, baseUrl + "/baseinfo/user/addRecentlyService", builder, String.class);
    }

    //获取最近使用的服务
    public void getRecentlyService(Callback<UseServiceModel> callback, String paths) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Adds a pair with an empty name and value so the form is not empty. Passing "" for paths
        // keeps the default endpoint, and any other value replaces it and is appended to baseUrl.
        builder.add("", "");
        String path = "/ccpublic/ccplus/index/getRecentlyService";
        if (!"".equals(paths)) {
            path = paths;
        }
        postForm(callback, baseUrl + path, builder, UseServiceModel.class);
    }

    /**
     * Uses the same body and the same path-override rule as getRecentlyService, with
     * getFavoriteService as the default path.
     */
    public void getFavoriteService(Callback<UseServiceModel> callback, String paths) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("", "");
        String path = "/ccpublic/ccplus/index/getFavoriteService";
        if (!"".equals(paths)) {
            path = paths;
        }
        postForm(callback, baseUrl + path, builder, UseServiceModel.class);
    }

    //获取最近使用的服务首页
    public void getHomeRecentlyService(Callback<UseServiceModel> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // homePageCount is fixed at 15, and the endpoint is not the default used by
        // getRecentlyService.
        builder.add("homePageCount", "15");
        postForm(callback, baseUrl + "/baseinfo/user/getRecentlyService", builder, UseServiceModel.class);
    }

    public void getHistoryActivity(String orgId, Callback<HistroyActivityModel> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // orgId is sent as id.
        builder.add("id", orgId);
        postForm(callback, baseUrl + historyActivityPath, builder, HistroyActivityModel.class);
    }

    /**
     * 获得用户积分总数
     */
    public void getScoreSum(Callback<ScoreSumModel> callback) {

        // Passes the URL through prepareUrl and then sends it with getRaw, which does the same as
        // getDecoded on the bare URL.
        getRaw(callback, StringUtil.prepareUrl(baseUrl + "cr/api/credit/"), ScoreSumModel.class);
    }

    /**
     * 获得积分明细
     *
     * @param projectId 项目
     * @param pageNo    页
     */
    public void getScoreDetails(String projectId, String startTime, String endTime, int pageNo, Callback<ScoreDetailModel> callback) {
        // Each of projectId, startTime and endTime is skipped when null or empty. pageSize is
        // fixed at 15 and pageNo comes from the caller, added through addValue as an int.
        QueryUtil query = new QueryUtil();
        if (projectId != null && !"".equals(projectId)) {
            query.addParam("projectId", projectId);
        }
        if (startTime != null && !"".equals(startTime)) {
            query.addParam("startTime", startTime);
        }
        if (endTime != null && !"".equals(endTime)) {
            query.addParam("endTime", endTime);
        }

        query.addValue("pageNo", pageNo);
        query.addParam("pageSize", "15");
        getRaw(callback, query.toQueryUrl(baseUrl + "cr/api/credit/list"), ScoreDetailModel.class);
    }

    /**
     * 获得积分获取方式
     */
    public void getScoreGetWays(Callback<ScoreGetWayModel> callback) {
        // Always asks for page 1 with pageSize 100 and offers no paging parameter.
        QueryUtil query = new QueryUtil();
        query.addParam("pageNo", "1");
        query.addParam("pageSize", "100");
        getRaw(callback, query.toUrl(baseUrl + "cr/api/project/"), ScoreGetWayModel.class);
    }

    /**
     * Adds st, a signature built from st and the current access token, and ccapp_id to the
     * caller's builder and then builds it. The builder is modified, so reusing it for another call
     * adds these fields again. The signature is computed on the calling thread from the token
     * stored at that moment.
     */
    public void postSignedForm(Callback<?> callback, String url, FormEncodingBuilder builder, Class<?> respClazz) {
        String st = StringUtil.getSignTime();
        String signature = StringUtil.createSignature(st,StringUtil.getAccessToken());
        builder.add("st", st);
        builder.add("signature", signature);
        builder.add("ccapp_id", Constants.APP_PACKAGE_VERSION);
        executeAsync(callback, Method.POST, url, null, builder.build(), respClazz);
    }

    public void getEcToken(Callback<EcToken> callback) {
        QueryUtil query = new QueryUtil();
        // Reads login_access_token through PrefHelper from the app context rather than through
        // PrefUtil, and uses an empty string if nothing is stored.
        query.addParam("token", PrefHelper.getString(CCApplicationDelegate.getAppContext(), "login_access_token", ""));
        String geTokenUrl = query.toUrl(ecBaseUrl + "/mobile/login.json");
        Timber.i("DEFAULT_URL_EC： " + ecBaseUrl);
        // The logged URL leaves out the token query parameter that the real request carries.
        Timber.i("getInviteCode： " + ecBaseUrl + "/mobile/login.json");
        getRaw(callback, geTokenUrl, EcToken.class);
    }

    public void getEcCompanies(Callback<CompanyList> callback) {
        // The URL is built from ecBaseUrl and passed through StringUtil.wrapUrl before the GET.
        getRaw(callback, StringUtil.wrapUrl(ecBaseUrl + userCompanysPath), CompanyList.class);
    }

    public void getEcMemberInfo(String memberId, Callback<MinInfo> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("memberId", memberId);
        // Sends the stored ec_token as access_token in the form, or an empty value when none is
        // stored, so the call depends on an EC token having been saved beforehand.
        builder.add("access_token", PrefUtil.getString("ec_token", ""));
        String url = ecBaseUrl + "/mobile/member/getMemberInfo.json";
        postForm(callback, url, builder, MinInfo.class);
    }

    /**
     * 获得申请列表的信息
     *
     * @param queryType   查询类型
     * @param pageIndex   每页的数量
     * @param currentPage 当前页码
     * @param callback    回调
     */
    public void getApplyList(int queryType, int pageIndex, int currentPage, Callback<RequrtionModel> callback) {

        // The three ints are added as query values, and the finished URL is passed through
        // StringUtil.wrapUrl, as in getEcCompanies.
        QueryUtil query = new QueryUtil();

        query.addValue("queryType", queryType);
        query.addValue("pageSize", pageIndex);
        query.addValue("currentPage", currentPage);

        String url = query.toUrl(ecBaseUrl + "mobile/applyandaudit/getapplylist.json");
        getRaw(callback, StringUtil.wrapUrl(url), RequrtionModel.class);
    }

    //活体验证
    public void verifyLiveness(String url, String sign, String signVersion, String livenessType, int comparisonType, String name, String id, String uuid, byte[] content, Callback<String> callback) {
        // Everything goes into the query of a GET to the caller-supplied url, including the
        // image_ref1 bytes when comparisonType is 0. Any comparisonType other than 0 or 1 sends
        // only the four common fields. The url gets no root prefix, so token headers apply only if
        // it contains baseUrl.
        QueryUtil query = new QueryUtil();
        query.addParam("sign", sign);
        query.addParam("sign_version", signVersion);
        query.addParam("liveness_type", livenessType);
        query.addParam("comparison_type", comparisonType + "");
        if (comparisonType == 1) {//身份证比对
            query.addParam("idcard_name", name);
            query.addParam("idcard_number", id);
        } else if (comparisonType == 0) {//人脸比对
            query.addParam("uuid", uuid);
            query.addValue("image_ref1", content);
        }
        getRaw(callback, query.toUrl(url), String.class);
    }

    //上传人脸信息
    public void updateFace(String photo, String userFace, Callback<String> callback) {
        // photo is optional and skipped when null, while userFace is always sent.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (photo != null) {
            builder.add("photo", photo);
        }
        builder.add("userFace", userFace);
        postForm(callback, baseUrl + faceUpdatePath, builder, String.class);
    }

    //获得用户的face
    public void getFaces(String mobile, Callback<FaceModel> callback) {
        QueryUtil query = new QueryUtil();
        // The mobile argument is sent as number.
        query.addParam("number", mobile);
        getRaw(callback, query.toUrl(baseUrl + "/frs/userInfo/faces/list"), FaceModel.class);
    }

    //保存联系人
    public void saveContacts(String id, String name, String phone, String email, String remark, Callback<String> callback) {
        // The other fields are sent only when non-empty. A null id selects addSave, while any
        // non-null id, even an empty one, is added to the form and selects updateSave.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(name)) {
            builder.add("name", name);
        }
        if (!TextUtils.isEmpty(phone)) {
            builder.add("mobile", phone);
        }
        if (!TextUtils.isEmpty(email)) {
            builder.add("email", email);
        }
        if (!TextUtils.isEmpty(remark)) {
            builder.add("remark", remark);
        }
        if (id != null) {
            builder.add("id", id);
            postForm(callback, baseUrl + "basefunc/basfContacts/updateSave", builder, String.class);
        } else {
            postForm(callback, baseUrl + "basefunc/basfContacts/addSave", builder, String.class);
        }
    }

    //获得所有的联系人
    public void getMyContacts(String searchKeys, Callback<MySelfContactsModel> callback) {
        QueryUtil query = new QueryUtil();
        if (!TextUtils.isEmpty(searchKeys)) {
            query.addParam("searchKeys", searchKeys);
        }
        // pageSize is fixed at 500 and only one page is requested. If toUrl returns null, the bare
        // endpoint without parameters is used instead.
        query.addParam("pageSize", "500");
        String url = query.toUrl(baseUrl + "basefunc/basfContacts/myContactsList");
        getRaw(callback, url == null ? baseUrl + "basefunc/basfContacts/myContactsList" : url, MySelfContactsModel.class);
    }

    //删除联系人
    public void deleteContact(String id, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // With a null or empty id no request is made and the callback is never called.
        if (!TextUtils.isEmpty(id)) {
            builder.add("id", id);
            postForm(callback, baseUrl + "basefunc/basfContacts/logicDeleteById", builder, String.class);
        }
    }

    //获得单位通讯录
    public void getCompanyContacts(Callback<CompanyContactsModel> callback) {
        // Takes no parameters and relies on the Authorization header that execute adds for
        // baseUrl.
        getRaw(callback, baseUrl + "/authority/group/contactsOfUserOrg", CompanyContactsModel.class);
    }

    //创建并添加联系人到群组
    public void addContactsToGroup(String name, String conts, Callback<String> callback) {
        // Both fields are optional; conts is posted as contactsIds in whatever joined form the
        // caller built.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(name)) {
            builder.add("groupName", name);
        }
        if (!TextUtils.isEmpty(conts)) {
            builder.add("contactsIds", conts);
        }
        postForm(callback, baseUrl + "authority/group/saveUserGroupAddContacts", builder, String.class);
    }

    //更新群组并添加联系人
    public void updateGroup(String groupId, String conName, String conts, Callback<String> callback) {
        // groupId, groupName and contactsIds are each sent only when non-empty, and conName is
        // sent as groupName.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (!TextUtils.isEmpty(groupId)) {
            builder.add("groupId", groupId);
        }
        if (!TextUtils.isEmpty(conName)) {
            builder.add("groupName", conName);
        }
        if (!TextUtils.isEmpty(conts)) {
            builder.add("contactsIds", conts);
        }
        postForm(callback, baseUrl + "authority/group/updateUserGroupAddContacts", builder, String.class);
    }

    //获得用户群组
    public void getMyGroups(String searchKeys, Callback<MySelfGroupModel> callback) {
        QueryUtil query = new QueryUtil();
        if (!TextUtils.isEmpty(searchKeys)) {
            query.addParam("searchKeys", searchKeys);
        }
        // Uses the same null-URL fallback as getMyContacts but sets no pageSize.
        String url = query.toUrl(baseUrl + "authority/group/userGroupList");
        getRaw(callback, url == null ? baseUrl + "authority/group/userGroupList" : url, MySelfGroupModel.class);
    }

    //删除用户群组
    public void deleteGroup(String id, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // As in deleteContact, an empty id sends nothing and leaves the callback uncalled.
        if (!TextUtils.isEmpty(id)) {
            builder.add("groupId", id);
            postForm(callback, baseUrl + "authority/group/delUserGroupById", builder, String.class);
        }
    }

    //获得群组联系人
    public void getGroupContacts(String groupId, String searchKeys, Callback<MyGroupContactsModel> callback) {
        QueryUtil query = new QueryUtil();
        // groupId and searchKeys are each optional and skipped when empty.
        if (!TextUtils.isEmpty(groupId)) {
            query.addParam("groupId", groupId);
        }
        if (!TextUtils.isEmpty(searchKeys)) {
            query.addParam("searchKeys", searchKeys);
        }
        getRaw(callback, query.toUrl(baseUrl + "authority/group/contactsOfGroup"), MyGroupContactsModel.class);
    }

    //从群组移除联系人
    public void removeContactsFromGroup(String id, String mGroupId, Callback<String> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Nothing is sent unless both arguments are non-empty, and `&` evaluates both isEmpty
        // checks. The id argument is sent as groupId and mGroupId as contactsIds.
        if (!TextUtils.isEmpty(id) & !TextUtils.isEmpty(mGroupId)) {
            builder.add("groupId", id);
            builder.add("contactsIds", mGroupId);
            postForm(callback, baseUrl + "authority/group/removeContactsUserGroup", builder, String.class);
        }
    }

    //获取预览地址
    public void getLivePreviewUrl(Callback<LiveIscInfo> callback, String mIscId) {
        // Requests an rtsp preview for camera mIscId, and the URL goes through wrapUrl as in the
        // EC calls.
        QueryUtil query = new QueryUtil();
        query.addParam("id", mIscId);
        query.addParam("protocol", "rtsp");
        getRaw(callback, StringUtil.wrapUrl(query.toUrl(baseUrl + "pointnet/api/Camera/GetPreviewUrl")), LiveIscInfo.class);
    }

    //图像控制
    public void controlPtz(Callback<String> callback, String nPTZCommand, String mIscId) {
        // Sends the caller's nPTZCommand with fixed isStart, speed and isApp values of 0, 50 and
        // 1.
        QueryUtil query = new QueryUtil();
        query.addParam("id", mIscId);
        query.addParam("nPTZCommand", nPTZCommand);
        query.addParam("isStart", "0");
        query.addParam("speed", "50");
        query.addParam("isApp", "1");
        getRaw(callback, query.toUrl(baseUrl + "pointnet/api/Camera/PTZControl"), String.class);
    }


}
