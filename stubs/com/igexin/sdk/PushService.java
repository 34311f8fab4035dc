package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushService (not served by any registry): the long-running
 * service the app declares and subclasses. With no push server there is no connection to keep: it
 * stays started, and a transmit message that reaches it (its payload in the extra "payload", as the
 * host plays the server) goes to the app's registered intent service as action 10001.
 */
public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("payload") && PushManager.intentService != null) {
            startService(new Intent(intent).setClass(this, PushManager.intentService).putExtra("action", 10001)
                    .putExtra("taskid", "task-" + startId).putExtra("messageid", UUID.randomUUID().toString())
                    .putExtra("clientid", PushManager.getInstance().getClientid(this)).putExtra("pkgname", getPackageName()));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
