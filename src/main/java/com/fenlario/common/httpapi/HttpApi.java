/*
 * Signs request URLs or form bodies, sends them synchronously through the application's shared
 * OkHttp client, and converts the JSON reply into a caller-chosen class, with a database cache
 * keyed by URL as fallback. Each request method adds access_token, a millisecond st value, a
 * signature and ccapp_id, then passes through sendRequest and parseResponse; exceptions go to
 * handleRequestError. A reply with errorCode 40001 or httpErrorCode 401 makes the main-thread
 * Handler start DialogActivity, and the call returns null. The token is chosen by the URL: EC base
 * URL, group request, or neither.
 */
package com.fenlario.common.httpapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.fenlario.Global;
import com.fenlario.common.entity.CacheTable;
import com.fenlario.common.entity.TokenErrorEntity;
import com.fenlario.common.utils.JSonUtils;
import com.fenlario.dao.CacheDao;
import com.fenlario.dao.DBHelper;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.ui.account.DialogActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;

public class HttpApi {

	private static final String SIGN_KEY = "smartiABC";
	private static HttpApi instance;
	/**
	 * Bound to the main looper, so toasts and the expiry dialog posted from request threads run on
	 * the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	private HttpApi(Context context) {
	}

	/**
	 * The constructor ignores its context, so every caller gets the same instance whatever context
	 * it passes.
	 */
	public static HttpApi getInstance(Context ctx) {
		if (instance == null) {
			synchronized (HttpApi.class) {
				if (instance == null) {
					instance = new HttpApi(ctx);
				}
			}
		}
		return instance;
	}

	public <T> T doGetRequest(String baseUrl, Class<T> resultType,
							  boolean isAsync, boolean cache, Object... params) {
		try {
			baseUrl = appendAuthParams(baseUrl);
			// The regex masks the token value up to the next & or the end, so
			// "?a=1&access_token=xyz&st=5" is logged as "?a=1&access_token=***&st=5".
			Timber.e("doGetRequest: " + baseUrl.replaceAll("access_token=[^&]*", "access_token=***"));
			return parseResponse(
					sendRequest(baseUrl, CCPlusAPI.Method.GET, null), baseUrl,
					resultType, cache);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while signing or parsing yields the cached copy when cache is true,
			// and null otherwise.
			return handleRequestError(e, baseUrl, resultType, cache);
		}
	}

	public <T> T doGetGroupRequest(String baseUrl, Class<T> resultType,
								   boolean isAsync, boolean cache, Object... params) {
		try {
			baseUrl = appendGroupAuthParams(baseUrl);
			Timber.e("doGetGroupRequest: " + baseUrl.replaceAll("access_token=[^&]*", "access_token=***"));
			return parseResponse(
					sendRequest(baseUrl, CCPlusAPI.Method.GET, null), baseUrl,
					resultType, cache);
		} catch (Exception e) {
			e.printStackTrace();
			return handleRequestError(e, baseUrl, resultType, cache);
		}
	}

	/** Like doGetRequest, but gives back the body as it came (resultType is String), or null. */
	public <T> T requestRaw(String baseUrl, Class<T> resultType, boolean isAsync, boolean cache) {
		// Only a successful reply with a body is returned, and the cast works only when resultType
		// is String or a supertype of it; a failed cast is caught and gives null. Other replies
		// have their body closed. No cache is read or written.
		try {
			Response response = sendRequest(appendAuthParams(baseUrl), CCPlusAPI.Method.GET, null);
			if (response != null && response.isSuccessful() && response.body() != null) {
				return resultType.cast(response.body().string());
			}
			if (response != null && response.body() != null) {
				response.body().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T> T doGetAddressRequest(String baseUrl, boolean isGroup,
									 Class<T> resultType, boolean isAsync, boolean cache, Object... params) {
		try {
			// isGroup selects group-token signing; otherwise the signing is the same as in
			// doGetRequest.
			if (isGroup) {
				baseUrl = appendGroupAuthParams(baseUrl);
			} else {
				baseUrl = appendAuthParams(baseUrl);
			}
			Timber.d("doGetAddressRequest: " + baseUrl.replaceAll("access_token=[^&]*", "access_token=***"));
			return parseResponse(
					sendRequest(baseUrl, CCPlusAPI.Method.GET, null), baseUrl,
					resultType, cache);
		} catch (Exception e) {
			e.printStackTrace();
			return handleRequestError(e, baseUrl, resultType, cache);
		}
	}

	// 发送 POST 请求
	public <T> T doPostRequest(String baseUrl, FormEncodingBuilder builder,
							   Class<T> resultType, boolean isAsync, boolean cache, Object... params) {
		try {
			Timber.i("ec-doPostRequest: " + baseUrl);
			// One st value feeds both the signature and the form field; calling currentTimestamp a
			// second time could give a different millisecond and no longer match the signed value.
			String stParams = currentTimestamp();
			// URLs containing CCPlusAPI.ecBaseUrl are signed with the ec_token preference; all
			// other URLs use Global's access token.
			String sign  = baseUrl.contains(CCPlusAPI.ecBaseUrl) ? computeEcSignature(stParams) : computeSignature(stParams);
			if(baseUrl.contains(CCPlusAPI.ecBaseUrl)){
				builder.add("access_token",PrefUtil.getString("ec_token",""));
			}else {
				builder.add("access_token",Global.getAccessToken());
			}
			builder.add("st",stParams);
			builder.add("signature",sign);
			builder.add("ccapp_id", Constants.APP_PACKAGE_VERSION);

			return parseResponse(
					sendRequest(baseUrl, CCPlusAPI.Method.POST, builder.build()),
					baseUrl, resultType, cache);
		} catch (Exception e) {
			e.printStackTrace();
			return handleRequestError(e, baseUrl, resultType, cache);
		}
	}


	private Response sendRequest(String baseUrl, CCPlusAPI.Method method,
								 RequestBody requestBody) {
		Request buildRequest = null;
		Response response = null;
		Request.Builder builder = new Request.Builder();
		LogCatUtil.e("EC每次网络访问链接==" + baseUrl.replaceAll("access_token=[^&]*", "access_token=***"));
		try {
			// GET ignores requestBody, and POST needs a non-null body. In any other case
			// buildRequest stays null, the call fails with an exception that is caught below, and
			// null is returned.
			if (CCPlusAPI.Method.GET == method) {
				buildRequest = builder.url(baseUrl).build();
			} else if (CCPlusAPI.Method.POST == method
					&& requestBody != null) {
				builder.header("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				buildRequest = builder.url(baseUrl)
						.post(requestBody).build();
				Timber.i(buildRequest.headers().toString());
			}
			// execute blocks until the reply arrives, so callers must stay off the main thread;
			// HttpApiHelper does this through its thread pool.
			response = CCApplicationDelegate.getInstance()
					.mHttpClient.newCall(buildRequest)
					.execute();

			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private String stripTokenParams(String baseUrl) {
		// The cache key drops everything from the first "?access_token=", "&access_token=", "?st="
		// or "&st=" onward, so a changing token or timestamp does not split entries. For example,
		// "api/x?id=3&access_token=a&st=9" is keyed as "api/x?id=3".
		return baseUrl.replaceFirst("[?&](access_token|st)=.*", "");
	}

	/**
	 * A 2xx body is read, checked for token expiry, converted with JSonUtils and cached when cache
	 * is true; a non-2xx body goes to handleResultBody. A null response or body, or an exception
	 * while reading, falls through to the cached copy when cache is set, and to null otherwise.
	 */
	public <T> T parseResponse(Response response, String baseUrl,
							   Class<T> resultType, boolean cache) {
		T result = null;
		if (response != null && response.body() != null) {
			try {
				if (response.isSuccessful()) {
					// A response body can be read only once, so this string is kept and reused for
					// both the expiry check and the conversion.
					String currentResult = response.body().string();
					LogCatUtil.e("EC每次网络请求返回==" + currentResult);
					try {
						long time = System.currentTimeMillis();
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(currentResult);
						// Only a JSON object can carry the error codes, so arrays and primitives
						// skip the check. If parsing throws JsonSyntaxException, the check is
						// skipped and the conversion below still runs.
						if(element.isJsonObject()){
							Timber.e("isJsonObject");
							BaseResult baseResult = GsonUtil.fromJson(currentResult,BaseResult.class);
							if (baseResult != null) {
								// On expiry nothing is cached, so any earlier cache entry for this
								// URL stays in place.
								if ("40001".equals(baseResult.errorCode) || "401".equals(baseResult.httpErrorCode)) {
									showTokenExpiredDialog();
									return null;
								}
							}
						}
						time = System.currentTimeMillis() - time;
						Timber.e("use time： " + time);
					}catch (JsonSyntaxException e){
						e.printStackTrace();
					}
					result = JSonUtils.fromJson(currentResult, resultType);
					// 这里更新缓存
					if (cache) {
						putCachedResult(baseUrl, resultType, result);
					}
					return result;

				} else {
					return handleResultBody(baseUrl, response.body().string(),
							cache, resultType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cache) {
			result = getCachedResult(baseUrl, resultType);
		}
		return result;
	}

	/**
	 * 拼接公用请求参数
	 *
	 * @param baseUrl
	 * @return
	 */
	public static String appendAuthParams(String baseUrl) {
		// The URL comes back unchanged when the user access token is empty, and this check applies
		// to EC URLs too. The token endpoint is never signed.
		if (TextUtils.isEmpty(getAccessToken())) {
			return baseUrl;
		}
		if(baseUrl.contains("auth/token.json")){
			return baseUrl;
		}
		String stParams = currentTimestamp();
		StringBuilder builder = new StringBuilder(baseUrl);
		// st and the signature are computed once, so the appended st is exactly the value that was
		// signed; the EC test selects both the token and the signing recipe.
		String sign  = baseUrl.contains(CCPlusAPI.ecBaseUrl) ? computeEcSignature(stParams) : computeSignature(stParams);
		if(baseUrl.contains(CCPlusAPI.ecBaseUrl)){
			// For example, "a/list" becomes "a/list?access_token=T&st=S&signature=G&ccapp_id=V",
			// while "a/list?page=2" gets the same four fields joined with "&".
			if (!baseUrl.contains("?")) {
				builder.append("?").append("access_token=").append(PrefUtil.getString("ec_token","")).append("&st=")
						.append(stParams).append("&signature=").append(sign).append("&ccapp_id=").append(Constants.APP_PACKAGE_VERSION);
			} else {
				builder.append("&access_token=").append(PrefUtil.getString("ec_token","")).append("&st=").append(stParams)
						.append("&signature=").append(sign).append("&ccapp_id=").append(Constants.APP_PACKAGE_VERSION);
			}
		}else {
			if (!baseUrl.contains("?")) {
				builder.append("?").append("access_token=").append(getAccessToken()).append("&st=")
						.append(stParams).append("&signature=").append(sign).append("&ccapp_id=").append(Constants.APP_PACKAGE_VERSION);
			} else {
				builder.append("&access_token=").append(getAccessToken()).append("&st=").append(stParams)
						.append("&signature=").append(sign).append("&ccapp_id=").append(Constants.APP_PACKAGE_VERSION);
			}
		}

		return builder.toString();
	}

	/**
	 * 拼接公用请求参数
	 *
	 * @param baseUrl
	 * @return
	 */
	public static String appendEcAuthParams(String baseUrl) {
		if (TextUtils.isEmpty(getAccessToken())) {
			return baseUrl;
		}
		if(baseUrl.contains("auth/token.json")){
			return baseUrl;
		}
		String stParams = currentTimestamp();
		StringBuilder builder = new StringBuilder(baseUrl);
		// Always signs with the ec_token preference and sends the fixed ccapp_id "CC001_301", yet
		// still depends on the user access token check above.
		String sign  = computeEcSignature(stParams);
			if (!baseUrl.contains("?")) {
				builder.append("?").append("access_token=").append(PrefUtil.getString("ec_token","")).append("&st=")
						.append(stParams).append("&signature=").append(sign).append("&ccapp_id=").append("CC001_301");
			} else {
				builder.append("&access_token=").append(PrefUtil.getString("ec_token","")).append("&st=").append(stParams)
						.append("&signature=").append(sign).append("&ccapp_id=").append("CC001_301");
			}
		return builder.toString();
	}
	/**
	 * 拼接公用请求参数
	 *
	 * @param baseUrl
	 * @return
	 */
	public static String appendGroupAuthParams(String baseUrl) {
		if (TextUtils.isEmpty(Global.getGroupAccessToken())) {
			return baseUrl;
		}
		if(baseUrl.contains("auth/token.json")){
			return baseUrl;
		}
		String stParams = currentTimestamp();
		StringBuilder builder = new StringBuilder(baseUrl);
		String sign  = computeGroupSignature(stParams);
		if (!baseUrl.contains("?")) {
			builder.append("?").append("access_token=").append(Global.getGroupAccessToken()).append("&st=")
					.append(stParams).append("&signature=").append(sign).append("&ccapp_id=").append(Constants.APP_PACKAGE_VERSION);
		} else {
			builder.append("&access_token=").append(Global.getGroupAccessToken()).append("&st=").append(stParams)
					.append("&signature=").append(sign).append("&ccapp_id=").append(Constants.APP_PACKAGE_VERSION);
		}
		return builder.toString();
	}

	private static String currentTimestamp() {
		return Long.toString(System.currentTimeMillis());
	}

	/**
	 * Returns "" for a null or empty Global token, so callers can concatenate the result without
	 * getting "null".
	 */
	private static String getAccessToken() {
		if (TextUtils.isEmpty(Global.getAccessToken())) {
			return "";
		}
		return Global.getAccessToken();
	}

	/**
	 * The digest input is SIGN_KEY, then st, then the token, joined with no separator; the EC and
	 * group variants differ only in the token at the end.
	 */
	private static String computeSignature(String st) {
		return StringUtil.digest(SIGN_KEY + st + getAccessToken());
	}

	private static String computeEcSignature(String st) {
		return StringUtil.digest(SIGN_KEY + st +
				PrefUtil.getString("ec_token",""));
	}
	private static String computeGroupSignature(String st) {
		return StringUtil.digest(SIGN_KEY + st + Global.getGroupAccessToken());
	}



	public <T> T handleRequestError(Exception e, String baseUrl,
									Class<T> resultType, boolean cache) {
		if (cache){
			return getCachedResult(baseUrl, resultType);
		}
		return null;
	}

	/**
	 * 根据body中的errorCode判断
	 *
	 * @param baseUrl
	 * @param body
	 * @param cache
	 * @param resultType
	 */
	private <T> T handleResultBody(String baseUrl, String body,
								   boolean cache, Class<T> resultType) {
		// A body that parses to a TokenErrorEntity with 401 or 40001 triggers the expiry dialog. A
		// result of "error" posts its errormsg as a toast and returns the cached copy or null.
		// Anything else is converted and cached like a success. If the parse yields null, the
		// method returns null without reading the cache.
		T result = null;
		TokenErrorEntity tokenError = JSonUtils
				.fromJson(body, TokenErrorEntity.class);
		if (tokenError != null) {
			if ("401".equals(tokenError.getHttpErrorCode())
					|| "40001".equals(tokenError.errorCode)) {
				showTokenExpiredDialog();
				return null;
			} else if ("error".equals(tokenError.getResult())) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(tokenError.getErrormsg())) {
							ToastUtil.show(tokenError.getErrormsg());
						}
					}
				});
				if (cache) {
					return getCachedResult(baseUrl, resultType);
				}
				return result;
			} else {
				result = JSonUtils.fromJson(body, resultType);
				if (cache) {
					putCachedResult(baseUrl, resultType, result);
				}
				return result;
			}
		}
		return result;
	}

	private void showTokenExpiredDialog() {
		// One start is posted for each expired reply, so several concurrent failures post several
		// starts.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DialogActivity.start();

			}
		});
	}

	/**
	 * The key passes through stripTokenParams, so differently signed forms of one URL share an
	 * entry; DAO errors are printed and treated as a miss.
	 */
	public <T> T getCachedResult(String baseUrl, Class<T> resultType) {
		try {
			return DBHelper.getInstance().<CacheDao, CacheTable>getDao(CacheTable.class).getCache(stripTokenParams(baseUrl), resultType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T> void putCachedResult(String baseUrl, Class<T> resultType,
									T result) {
		try {
			DBHelper.getInstance().<CacheDao, CacheTable>getDao(CacheTable.class).putCache(stripTokenParams(baseUrl), resultType, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
