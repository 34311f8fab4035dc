package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (not served by any registry). It keeps the push
 * on/off state and the client id in preferences and starts the app's push service. No push server
 * is reached, so the client id is made up once and kept.
 */
public class PushManager {
    private static final String PREFS = "getui_push";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String clientId(Context context) {
        SharedPreferences prefs = prefs(context);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    public void initialize(Context context, Class<? extends Service> serviceClass) {
        clientId(context);
        context.startService(new Intent(context, serviceClass));
    }

    /** The app's intent service, which PushService hands the messages to. */
    static Class<? extends GTIntentService> intentService;

    /** Hands the app's intent service the client id (action 10002), as the SDK does once it is registered. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        intentService = intentServiceClass;
        context.startService(new Intent(context, intentServiceClass)
                .putExtra("action", 10002).putExtra("clientid", clientId(context)));
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("on", false);
    }

    public void turnOnPush(Context context) {
        clientId(context);
        prefs(context).edit().putBoolean("on", true).apply();
    }

    /** The client id, or null before initialize or turnOnPush. */
    public String getClientid(Context context) {
        return prefs(context).getString("cid", null);
    }

    /** Takes a receipt for a delivered message; the SDK accepts action ids 90001 to 90999 only. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (TextUtils.isEmpty(taskid) || TextUtils.isEmpty(messageid) || actionid < 90001 || actionid > 90999) {
            return false;
        }
        Log.d("PushManager", "feedback " + actionid + " for task " + taskid + " message " + messageid);
        return true;
    }
}
