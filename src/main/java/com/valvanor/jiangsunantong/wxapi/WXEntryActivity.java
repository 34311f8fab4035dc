package com.valvanor.jiangsunantong.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ShareEvent;
import com.valvanor.jiangsunantong.model.WxUserInfo;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.QueryUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

/**
 * The screen WeChat answers the app's sign-in and share requests to. A sign-in's auth code is
 * traded at WeChat's sign-in server (the setting "wx_api_url") for the user's info, which goes out
 * as a WxUserInfo event (binding WeChat in MySmartiActivity) and into the "wx_userinfo" setting
 * (the profile MainActivity fills after a WeChat login). A share's outcome goes out as a ShareEvent
 * of type "wx", result "success" or "fail", to the page that asked for it.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String WX_API = "https://api.weixin.qq.com/";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        if (!api.handleIntent(getIntent(), this))
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /** WeChat asks nothing of this screen. */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            signIn(((SendAuth.Resp) resp).code);
            return;
        }
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            ShareEvent event = new ShareEvent();
            event.type = "wx";
            event.result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "success" : "fail";
            event.message = resp.errStr;
            EventBus.getDefault().post(event);
        }
        finish();
    }

    /** The access token for the code, then the user's info for the token. */
    private void signIn(String code) {
        final String server = PrefUtil.getString("wx_api_url", WX_API);
        String tokenUrl = new QueryUtil().add("appid", getString(R.string.wx_app_id)).add("code", code)
                .add("grant_type", "authorization_code").toUrl(server + "sns/oauth2/access_token");
        CCPlusAPI.getInstance().getRaw(new Callback<JsonObject>() {
            @Override
            public void success(JsonObject token, Response response) {
                if (token == null || !token.has("access_token")) {
                    fail(token);
                    return;
                }
                String infoUrl = new QueryUtil().add("access_token", token.get("access_token").getAsString())
                        .add("openid", token.get("openid").getAsString()).toUrl(server + "sns/userinfo");
                CCPlusAPI.getInstance().getRaw(new Callback<WxUserInfo>() {
                    @Override
                    public void success(WxUserInfo user, Response response) {
                        if (user == null || TextUtils.isEmpty(user.unionid)) {
                            fail(null);
                            return;
                        }
                        PrefUtil.putString("wx_userinfo", user.toJson());
                        EventBus.getDefault().post(user);
                        finish();
                    }

                    @Override
                    public void failure(HttpError error) {
                        fail(null);
                    }
                }, infoUrl, WxUserInfo.class);
            }

            @Override
            public void failure(HttpError error) {
                fail(null);
            }
        }, tokenUrl, JsonObject.class);
    }

    /** WeChat's error message, or the plain failure. */
    private void fail(JsonObject answer) {
        ToastUtil.showText(answer != null && answer.has("errmsg") ? answer.get("errmsg").getAsString() : getString(R.string.net_error_tip));
        finish();
    }
}
