package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's GTIntentService (not served by any registry). The SDK hands
 * its events to the app's subclass; here an event is an Intent whose int extra "action" names it
 * (10001 message data and 10002 client id, as in the broadcasts CPushReceiver reads; the others
 * below) with the extras "appid", "taskid", "messageid", "payload", "clientid", "pkgname",
 * "title", "content", "online", "pid" and "cmdaction".
 */
public abstract class GTIntentService extends IntentService {
    private static final int MESSAGE_DATA = 10001;
    private static final int CLIENT_ID = 10002;
    private static final int ONLINE_STATE = 10007;
    private static final int SERVICE_PID = 10008;
    private static final int COMMAND_RESULT = 10010;
    private static final int NOTIFICATION_ARRIVED = 10011;
    private static final int NOTIFICATION_CLICKED = 10012;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        switch (extras.getInt("action")) {
            case MESSAGE_DATA:
                onReceiveMessageData(this, new GTTransmitMessage(extras));
                break;
            case CLIENT_ID:
                onReceiveClientId(this, extras.getString("clientid"));
                break;
            case ONLINE_STATE:
                onReceiveOnlineState(this, extras.getBoolean("online"));
                break;
            case SERVICE_PID:
                onReceiveServicePid(this, extras.getInt("pid"));
                break;
            case COMMAND_RESULT:
                onReceiveCommandResult(this, new GTCmdMessage(extras));
                break;
            case NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(this, new GTNotificationMessage(extras));
                break;
            case NOTIFICATION_CLICKED:
                onNotificationMessageClicked(this, new GTNotificationMessage(extras));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
