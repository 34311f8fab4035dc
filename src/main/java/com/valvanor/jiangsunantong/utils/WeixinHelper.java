package com.valvanor.jiangsunantong.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvanor.jiangsunantong.R;

/**
 * Sign-in and sharing through WeChat. Without the WeChat app on the device each request only
 * says that it is not installed.
 */
public class WeixinHelper {
    private static WeixinHelper instance;
    private final IWXAPI api;

    private WeixinHelper(Context context) {
        String appId = context.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public static synchronized WeixinHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    /** Asks WeChat to sign the user in; the answer comes back to the app's WeChat entry screen. */
    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        send(req);
    }

    public void sendWXLaunchMiniProgram(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        send(req);
    }

    /** Shares a contact's card to a chat; the app opened from it gets the member and department. */
    public void sendReq(String memberId, String deptId, String title, String desc, byte[] thumbData) {
        WXAppExtendObject card = new WXAppExtendObject();
        card.extInfo = "memberId=" + memberId + "&deptId=" + deptId;
        share(card, title, desc, thumbData, SendMessageToWX.Req.WXSceneSession);
    }

    /** Shares a web page to a chat, or to the moments with toTimeline. */
    public void shareWebpage(String url, String title, String desc, byte[] thumbData, boolean toTimeline) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        share(page, title, desc, thumbData, toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    private void share(WXMediaMessage.IMediaObject object, String title, String desc, byte[] thumbData, int scene) {
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = desc;
        message.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        send(req);
    }

    private void send(BaseReq req) {
        if (!isInstalled()) {
            ToastUtil.show(R.string.weixin_error_tip);
            return;
        }
        api.sendReq(req);
    }
}
