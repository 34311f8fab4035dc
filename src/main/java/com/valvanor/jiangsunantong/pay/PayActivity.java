package com.valvanor.jiangsunantong.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.PayEvent;
import com.valvanor.jiangsunantong.utils.KeyGenerator;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays a WeChat prepaid order (extra "prePayId") in the WeChat app. WeChat answers to the app's
 * .wxapi.WXPayEntryActivity, an alias of this screen. The outcome goes out as a PayEvent of type
 * "wx" whose result is WeChat's error code ("0" when paid); without the WeChat app the order
 * stays unpaid.
 */
public class PayActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(this, appId, true);
        if (api.handleIntent(getIntent(), this))
            return;
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(R.string.weixin_error_tip);
            report(BaseResp.ErrCode.ERR_UNSUPPORT, getString(R.string.weixin_error_tip));
            return;
        }
        api.registerApp(appId);
        api.sendReq(buildRequest(appId, getIntent().getStringExtra("prePayId")));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /** The order signed with the partner's key, as WeChat checks it. */
    private PayReq buildRequest(String appId, String prePayId) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = Constants.THIRD_PARTY_APP_ID;
        req.prepayId = prePayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = StringUtil.getNonce();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.sign = KeyGenerator.md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + Constants.THIRD_PARTY_APP_KEY).toUpperCase();
        return req;
    }

    /** WeChat asks nothing of this screen. */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        report(resp.errCode, resp.errStr);
    }

    private void report(int errCode, String message) {
        PayEvent event = new PayEvent();
        event.type = "wx";
        event.result = String.valueOf(errCode);
        event.message = message;
        EventBus.getDefault().post(event);
        finish();
    }
}
