/*
 * Broadcast receiver for the push SDK that dispatches on the integer "action" extra. Action 10001
 * carries a pass-through payload and follows the same path as the intent service: login check,
 * receipt acknowledgement, UTF-8 decode, JSON parse into PushMsg1, then
 * NotificationUtil.showPushNotification. Action 10002 delivers the client id, which is kept in
 * Constants.pushClientId and, when a user is logged in, reported through setPushClientId. Once the
 * server confirms a report, the shared Constants.isLoginChecked flag is set and later reports are
 * skipped.
 */
package com.valvanor.jiangsunantong.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.PushMsg1;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.io.UnsupportedEncodingException;

import okhttp3.Response;

import org.json.JSONObject;

import timber.log.Timber;

public class CPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without an "action" key yields 0 from getInt, which falls to the default
        // branch and does nothing.
        switch (bundle.getInt("action")) {

            // 透传消息
            case 10001:
                // The break leaves the switch, so nothing is acknowledged or shown while logged
                // out.
                if (!PrefUtil.isLoggedIn()) {
                    Timber.d("GetuiSdk onReceive()  当前未登录 不继续执行Notify");
                    break;
                }
                byte[] payload = bundle.getByteArray("payload");
                String appid = bundle.getString("appid");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                Timber.i("appid： " + appid + " taskid： " + taskid + " messageid： " + messageid);
                LogCatUtil.e("透传参数=appid： " + appid + " taskid： " + taskid + " messageid： " + messageid);
                // The boolean result is only logged; the payload is processed whether or not the
                // acknowledgement succeeded.
                boolean b = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                Timber.d("第三方回执接口调用" + (b ? "成功" : "失败"));
                if (payload != null) {
                    try {
                        String data = new String(payload, "UTF-8");
                        Timber.i("GetuiSdk receiver payload : " + data);
                        PushMsg1 pushMsg1 = GsonUtil.fromJson(data, PushMsg1.class);
                        NotificationUtil.showPushNotification(context, pushMsg1);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                break;

            // 获取到clientid
            case 10002:
                String cid = bundle.getString("clientid");
                Timber.i("PushConsts.GET_CLIENTID: " + cid);
                // The id is stored even when logged out, so code that reads Constants.pushClientId
                // later still has it; only the server report needs a login.
                Constants.pushClientId = cid;
                if (PrefUtil.isLoggedIn()) {
                    setPushClientId(cid);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 向服务器上报推送的clientId
     */
    public static void setPushClientId(String pushClientId) {
        // Skips null or empty ids, and skips every call once Constants.isLoginChecked is true, so
        // after a confirmed report further calls do nothing while the flag stays true.
        if (!TextUtils.isEmpty(pushClientId) && !Constants.isLoginChecked) {
            Timber.i("setPushClientId：" + pushClientId);
            DataApi.registerPushClient(pushClientId, new Callback<String>() {


                @Override
                public void success(String result, Response response) {
                    LogCatUtil.e("设置PushClientId返回： " + result);
                    if (result != null) {
                        try {
                            JSONObject jb = new JSONObject(result);
                            // getBoolean throws when "result" is missing or is not a boolean, and
                            // the catch then leaves the flag false. For example, {"result":true}
                            // sets the flag and stops later reports, while {"result":false} leaves
                            // it false so the next call reports again.
                            boolean b = jb.getBoolean("result");
                            if (b) {
                                Constants.isLoginChecked = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void failure(HttpError error) {
                    // A failed request leaves Constants.isLoginChecked unchanged, so a later call
                    // tries again.
                    Timber.i(error.getMessage());
                }
            });
        }
    }


}
