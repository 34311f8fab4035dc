/*
 * Handles callbacks from the push SDK's intent service. Only pass-through data messages do real
 * work: when a user is logged in, the message is acknowledged to the SDK, its payload is decoded
 * as UTF-8 JSON into a PushMsg1, and the result is handed to
 * NotificationUtil.showPushNotification, which picks the screen and posts the notification. The
 * client-id, online-state, command-result, notification-arrived and notification-clicked callbacks
 * only write to Logcat.
 */
package com.valvanor.jiangsunantong.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.valvanor.jiangsunantong.model.PushMsg1;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.io.UnsupportedEncodingException;

import timber.log.Timber;

public class CPushIntentService extends GTIntentService {
    /**
     * Log tag shared by every Log call in this class; the Timber and LogCatUtil calls do not use
     * it.
     */
    private static final String TAG = "GetuiSdkDemo";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The login gate comes first, so a message received while logged out is neither
        // acknowledged to the SDK nor shown.
        if (!PrefUtil.isLoggedIn()) {
            Timber.d("GetuiSdk CPushIntentService()  当前未登录 不继续执行Notify");
            return;
        }
        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        // Acknowledges receipt with action code 90001, using the message's task and message ids.
        // It runs before the payload is checked, so an empty or unparsable payload is still
        // acknowledged.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            try {
                // Every Java platform must support UTF-8, so the catch below exists only to
                // satisfy the checked exception.
                String data = new String(payload, "UTF-8");
                Log.d(TAG, "receiver payload = " + data);
                LogCatUtil.e("云谷透传消息=" + data);
                // The parsed object goes straight to showPushNotification, which returns without
                // posting when it is given null.
                PushMsg1 pushMsg1 = GsonUtil.fromJson(data, PushMsg1.class);
                NotificationUtil.showPushNotification(context, pushMsg1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // The id is only logged here; storing it and reporting it to the server happen in
        // CPushReceiver's client-id branch.
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientId);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        cmdMessage.getAction();
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }
}
